/*
 * Home screen shown as the first tab's content: it sizes six full-width rows of the home_page
 * layout, fills the header, and sends row clicks either to another tab of the shared TabHost or to
 * a separate activity. Row clicks reach onClick because initView makes the activity each row's
 * listener. Back opens a confirmation dialog whose confirm button, through ExitListener, clears
 * the image caches, shows the launcher and then kills the process. JPush is notified on every
 * pause and resume.
 */
package jz.yd.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import jz.nfzx.R;
import jz.yd.util.galobalData;
import jz.yd.view.BrotherHouseActivity;
import jz.yd.view.MembersClub;
import jz.yd.view.SureActivity;
import jz.yd.view.TradeHallActivity;

public class homePageActivity extends Activity implements View.OnClickListener{
	private LinearLayout linlayoutll0,linlayoutll1,linlayoutll2,linlayoutll3,linlayoutll4,linlayoutll5,linlayoutll6;
	private Button return_btn;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.home_page);
	        initView();
	    }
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
private void initView() {
	// Rows are sized in pixels from the display, not from the layout file: each gets the full
	// screen width and one eighth of the height, so on a 1080×1920 screen every row is 1080×240
	// px.
	DisplayMetrics dm=getResources().getDisplayMetrics();
	int screenwidth=dm.widthPixels;
	int screenheight=dm.heightPixels;
	linlayoutll1=(LinearLayout)findViewById(R.id.homelll);
	LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
	lp1.width=screenwidth;
	lp1.height=(int)(screenheight*0.125);
	linlayoutll1.setLayoutParams(lp1);
	linlayoutll1.setOnClickListener(this);
	
	linlayoutll2=(LinearLayout)findViewById(R.id.homell2);
	LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
	lp2.width=screenwidth;
	lp2.height=(int)(screenheight*0.125);
	linlayoutll2.setLayoutParams(lp2);
	linlayoutll2.setOnClickListener(this);
	
	linlayoutll3=(LinearLayout)findViewById(R.id.homell3);
	LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
	lp3.width=screenwidth;
	lp3.height=(int)(screenheight*0.125);
	linlayoutll3.setLayoutParams(lp3);
	linlayoutll3.setOnClickListener(this);
	
	linlayoutll4=(LinearLayout)findViewById(R.id.homell4);
	LinearLayout.LayoutParams lp4=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
	lp4.width=screenwidth;
	lp4.height=(int)(screenheight*0.125);
	linlayoutll4.setLayoutParams(lp4);
	linlayoutll4.setOnClickListener(this);
	
	linlayoutll5=(LinearLayout)findViewById(R.id.homell5);
	LinearLayout.LayoutParams lp5=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
	lp5.width=screenwidth;
	lp5.height=(int)(screenheight*0.125);
	linlayoutll5.setLayoutParams(lp5);
	linlayoutll5.setOnClickListener(this);
	
	linlayoutll6=(LinearLayout)findViewById(R.id.homell6);
	LinearLayout.LayoutParams lp6=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
	lp6.width=screenwidth;
	lp6.height=(int)(screenheight*0.125);
	linlayoutll6.setLayoutParams(lp6);
	linlayoutll6.setOnClickListener(this);
	
	TextView headBak=(TextView)findViewById(R.id.head_left);
	headBak.setBackgroundResource(R.drawable.head_my);
	TextView headTitle=(TextView)findViewById(R.id.head_title);
	headTitle.setText("南方e家");
	// Its text is emptied so only the head_setup background image shows.
	TextView headSetUp=(TextView)findViewById(R.id.head_right);
	headSetUp.setText("");
	headSetUp.setBackgroundResource(R.drawable.head_setup);
	
}
@Override
public void onClick(View v) {
	switch(v.getId())
	{
		case R.id.homelll:
			// Switches to index 1 of the TabHost held in galobalData; mainActivity stores its host
			// there with newsPageActivity at index 1, so this shows the news tab without starting
			// a new activity.
			galobalData.getInstance().getTab().setCurrentTab(1);
			break;
		case R.id.homell2:
		{
			Intent intent=new Intent();
			intent.setClass(homePageActivity.this, TradeHallActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.homell3:
			startActivity(new Intent(homePageActivity.this,SureActivity.class));
			break;
		case R.id.homell4:
		{
			Log.v("ceshi","home112");
			startActivity(new Intent(homePageActivity.this,BrotherHouseActivity.class));
		}
			break;
		case R.id.homell5:
		{
			Log.v("ceshi","shenme");
			startActivity(new Intent(homePageActivity.this,MembersClub.class));
		}
			break;
		default:
			break;
	}
}

@Override
public void onBackPressed() {
		
		Log.v("ceshi", "退出");
		//退出对话框
		AlertDialog.Builder dialog = new AlertDialog.Builder(isChild() ? getParent() : this);
		dialog.setTitle("安全退出");
		dialog.setMessage("你确定要退出吗?");
		// The positive button is labelled "取消" and just closes the dialog. The negative "确定"
		// button runs ExitListener.
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("确定", new ExitListener());
		dialog.show();	

}

/**
 * Runs only from the confirm button; every step sits in one try block, so an exception from any
 * cache call skips both the launch of the home screen and the process kill, and the app keeps
 * running.
 */
private final class ExitListener implements
		DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {

			// 回到桌面
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// 结束进程之前清理图片缓存
			ImageLoader.getInstance().clearMemoryCache();// 删除缓存
			ImageLoader.getInstance().clearDiskCache();
			// The BitmapUtils in galobalData can be null, so its cache calls run only when it is
			// set; the path-based call clears that directory as well as the default disk cache.
			BitmapUtils bit = galobalData.getInstance().bitmapUtils;
			if (bit != null) {
				bit.clearDiskCache("/sdcard/jz.yd.youdao/cache/xBitmapCache");
				bit.clearCache();
				// 清除文件缓存
				bit.clearDiskCache();
				// 清除内存缓存
				bit.clearMemoryCache();
				bit.closeCache();
			}
			// The launcher runs in another process, so it still appears after the next step kills
			// this one; anything placed after the kill would never run, which is why the cache
			// clearing comes first.
			startActivity(i);
			// 销毁进程
			android.os.Process
					.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			// Failures are only printed; the user gets no message.
			e.printStackTrace();
		}
	}
}
}
