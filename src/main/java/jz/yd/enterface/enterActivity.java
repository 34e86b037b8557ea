/*
 * Splash screen that checks the network, reads the app's version name and asks the update server
 * whether an upgrade is needed. It then either offers a download through UpdateService or routes
 * on to the guide, login or main screen. doNext does the routing and is reached from every outcome
 * of the server request except accepting the download, which finishes the activity instead. With
 * the network off, or with a version name that is missing, empty or zero, no request is sent and
 * doNext is never called.
 */
package jz.yd.enterface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import jz.yd.service.UpdateService;
import jz.yd.util.NetUtlis;
import jz.yd.util.galobalData;
import jz.yd.view.befmain.guideActivity;
import jz.yd.view.befmain.loginActivity;
import jz.yd.view.main.mainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始欢迎界面
 * */
 public class enterActivity extends InstrumentedActivity  {
	/**
	 * Holds the "isfirst" marker that separates the first launch from later ones.
	 */
	private SharedPreferences  applicatinPfs;
	private String versionName;
	private String needUp;
	private SharedPreferences share;
	private String alreadyUpdate;
	
	private static final int CWJ_HEAP_SIZE = 6 * 1024* 1024 ;
	
	@Override
	protected void onPause() {
		 JPushInterface.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		 JPushInterface.onResume(this);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so these calls come before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 this.getWindow().setFlags(WindowManager .LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);

		if(!NetUtlis.isNetOpen(enterActivity.this)){
			Toast.makeText(this.getApplicationContext(), "网络不可用，请打开网络连接,稍后尝试！！", Toast.LENGTH_LONG).show();
			return;
		}
		
		applicatinPfs=getSharedPreferences("guidepfs", MODE_PRIVATE);
		
		PackageManager manager=getPackageManager();
		try {
			// If the lookup fails, versionName stays null and checkUpadte sends nothing.
			PackageInfo info=manager.getPackageInfo(getPackageName(), 0);
			versionName=info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		checkUpadte();
}
	//进入下一个页面
	private void doNext(){
		
		// On first launch "isfirst" is empty, so it is set to "no" and the guide opens. Later
		// launches fall through to the login check. commit writes the value synchronously.
		if((applicatinPfs.getString( "isfirst", "")==null)||( applicatinPfs.getString( "isfirst", "").trim().equalsIgnoreCase(""))){
			Editor editor=applicatinPfs.edit();
			editor.putString("isfirst","no" );
			editor.commit();
			startActivity(new Intent(this, guideActivity.class));
			finish();
		}else{
				//第一步先判单是否登入
			String  hasLogin=getApplicationContext().getSharedPreferences("LoginInfor", MODE_PRIVATE).getString("hasLogin", "hehe");
			// Only the default "hehe" leads to the login screen, and only "yes" leads to the main
			// screen. Any other stored value starts no screen.
			if((hasLogin==null)&&("".equals(hasLogin))||("hehe".equals(hasLogin))){
				startActivity(new Intent(this, loginActivity.class));
				finish();
			}if(hasLogin.equals("yes")){
				startActivity(new Intent(this, mainActivity.class));
				finish();
			}
			
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu( menu);
	}
	
	
	//检查更新
	private void checkUpadte(){
		// versionName must parse as a nonzero integer. For example, "3" posts version=3 along with
		// the fixed sign field.
		if (!((versionName == null)|| ("".endsWith(versionName)))&&(0!=(Integer.parseInt(versionName)))) {
			HttpUtils http = new HttpUtils();

			RequestParams params = new RequestParams();
			params.addBodyParameter("sign","youdao");
			params.addBodyParameter("version", ""+Integer.parseInt(versionName));

			http.send(HttpRequest.HttpMethod.POST,
					"http://203.0.113.10:88/users.asmx/upgrade?", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(enterActivity.this, "获取更新版本号失败", Toast.LENGTH_LONG)
									.show();
							doNext();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo == null || "".equals(responseInfo.result)) {
								Toast.makeText(enterActivity.this, "获取更新版本号失败", Toast.LENGTH_LONG)
										.show();
								doNext();
								return;
							}

							try {
								String result = responseInfo.result;
								// 提取json数据，去掉json前面异常数据
								result=result.substring(result.indexOf('['),result.indexOf(']')+1);
							    JSONArray jsArr=new JSONArray(result);
							   // The last element's "upgrade" value wins. An empty array leaves
							   // needUp unchanged, which is null before any earlier answer.
							   for(int i=0;i<jsArr.length();i++){
								   JSONObject jso=jsArr.getJSONObject(i);
								    needUp = jso.getString("upgrade");
							   }
							  
								 share = getSharedPreferences("UpdateInfo",MODE_PRIVATE);
								 alreadyUpdate = share.getString("hasDown", "hehe");
								// Only the exact string "TRUE" offers an update, so any other
								// value counts as already current.
								if ("TRUE".equals(needUp)) {
									AlertDialog.Builder mydialog = new AlertDialog.Builder(enterActivity.this);
									mydialog.setTitle("提示");
									mydialog.setMessage("发现新版本，是否更新?");
									// The positive slot carries the cancel label: it closes the
									// dialog and continues routing. The negative slot, labelled
									// confirm, starts the download.
									mydialog.setPositiveButton("取消",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										doNext();
										}
									});
									mydialog.setNegativeButton("确定",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											// Stores hasDown=yes, then starts UpdateService with
											// an app name and a download URL. The activity
											// finishes and leaves the download to the service.
											share.edit().putString("hasDown", "yes").commit();
											Intent intent =new Intent(enterActivity.this,UpdateService.class);
											intent.putExtra("Key_App_Name", "示例商城");
											intent.putExtra("Key_Down_Url","http://www.shop.example/nfej.apk");
											enterActivity.this.startService(intent);
											// 结束掉当前的Activity
											enterActivity.this.finish();
										}
									});
									mydialog.show();

								} else {
									// 说明最新版本
									galobalData.getInstance().theNewest=true;
									doNext();
								}
							} catch (JSONException | StringIndexOutOfBoundsException e) {
								e.printStackTrace();
								Toast.makeText(enterActivity.this, "获取更新版本号失败", Toast.LENGTH_LONG)
										.show();
								doNext();
							}

						}
					});
		}
		
	}

	
}
