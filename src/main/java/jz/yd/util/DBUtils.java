/*
 * Keeps one shared instance that wraps a SQLiteOpenHelper. createDataBase builds the helper with
 * schema version 1 and stores a readable database in a field. The helper's onCreate runs only when
 * the database file is first created, and it uses the database name as the table name. open and
 * close do nothing.
 */
package jz.yd.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 数据库操作类
 * 
 */
public class DBUtils {
	private SQLiteDatabase database;

	private static DBUtils utils = new DBUtils();
	private MyDBHelper help;

	public static DBUtils getInstance() {
		return utils;
	}
   private DBUtils(){}
	public void open(Context context, String name){
	}

	public void createDataBase(Context context, String str) {
		// Version 1 is passed, so onUpgrade runs only if this number is raised.
		help = new MyDBHelper(context, str, null, 1);
		database = help.getReadableDatabase();
	}

	public void close(){
		
	}

	private final class MyDBHelper extends SQLiteOpenHelper {

		private String databaseName;

		public MyDBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory cursorFactory, int version) {
			super(context, name, cursorFactory, version);
			// The name is kept so onCreate can reuse it as the table name.
			this.databaseName = name;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table" + databaseName + "()");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
