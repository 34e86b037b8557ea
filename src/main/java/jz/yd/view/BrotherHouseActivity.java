/*
 * List screen with a province spinner, a city spinner and a list. init sets the header and builds
 * both fixed spinner lists, then onCreate attaches the adapters and selects each spinner's first
 * entry. Tapping any list row opens BrDetlActivity. Back finishes the activity, and JPushInterface
 * is told of each resume and pause.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.adapter.MyListAdapter;

/**
 * 百万家庭类
 * 
 */
public class BrotherHouseActivity extends Activity {

	private ArrayList<String> provincesData;// 省份数据源
	private ArrayList<String> citiesData;// 城市数据源
	private Spinner province;// 选择省份
	private Spinner cities;// 选择城市
	private ListView listView;// 列表

	@Override
	public void onBackPressed() {
		// Back ends the activity by calling finish directly instead of super.onBackPressed.
		this.finish();
	};

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brother_house);

		// init must run before the adapters below are built, because it creates provincesData and
		// citiesData; if it ran later, the ArrayAdapters would get null lists.
		init();

		listView = (ListView) findViewById(R.id.myListView);
		province = (Spinner) findViewById(R.id.provience);
		cities = (Spinner) findViewById(R.id.cities);

		province.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, provincesData));
		cities.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, citiesData));
		listView.setAdapter(new MyListAdapter(R.layout.brotherhs_item,
				getApplicationContext()));
		// Index 0 in each list is a heading label rather than a place, so both spinners start on
		// it; true requests an animated change.
		province.setSelection(0, true);
		cities.setSelection(0, true);

		// The row position is not used, so every row opens the same BrDetlActivity screen.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.v("ceshi", "-----------clickListener---------");
				Intent showBrDetl = new Intent(BrotherHouseActivity.this,
						BrDetlActivity.class);
				startActivity(showBrDetl);
			}
		});

	}

	private void init() {
		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.head_my);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("百万大家庭");

		TextView headSetUp = (TextView) findViewById(R.id.head_right);
		headSetUp.setText("");
		headSetUp.setBackgroundResource(R.drawable.head_setup);
		provincesData = new ArrayList<String>();
		provincesData.add("省份");
		provincesData.add("湖北省");
		provincesData.add("湖南省");

		// The city list is fixed and does not depend on the chosen province; no selection listener
		// links the two spinners.
		citiesData = new ArrayList<String>();
		citiesData.add("城市");
		citiesData.add("武汉");
		citiesData.add("黄石");
		citiesData.add("襄阳");
		citiesData.add("凤凰");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

}
