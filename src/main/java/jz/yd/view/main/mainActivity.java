/*
 * Root screen of the app: a TabActivity that builds five bottom tabs, each hosting one activity,
 * from parallel arrays filled in initData. It publishes itself and its TabHost through galobalData
 * so other screens, such as the home page, can switch tabs. A tab-change listener moves the
 * highlight, using flagforshow to remember which tab to set back to its normal icon and text
 * colour. initData must run before the tab loop.
 */
package jz.yd.view.main;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;
import jz.yd.util.galobalData;

public class mainActivity extends TabActivity {
	public LayoutInflater inflater;
	private TabHost tabhost;
	private String[] tabLabels;
	private Intent[] intents;
	private String[] tabTags;
	private int[] selectedIcons;
	private int[] normalIcons;
	/**
	 * Index of the highlighted tab, which the listener un-highlights before moving to the new tab.
	 */
	private int flagforshow;
	private int[] imagesId;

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
	protected void
	onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		galobalData.getInstance().mainActivity = this;
		
		initView();

	}

	private void initView() {
		initData();
		inflater = LayoutInflater.from(this);
		tabhost = getTabHost();
		galobalData.getInstance().setTab(tabhost);

		if (tabhost == null) {
			Log.v("ceshi", "-----------------");
		} else {
			Log.v("ceshi", "" + tabhost);
		}
		// Assumes every array from initData has at least five entries, with index i in each
		// describing the same tab; adding a tab means extending all five arrays and this bound.
		for (int i = 0; i < 5; i++) {
			tabhost.addTab(tabhost
					.newTabSpec(tabTags[i])
					.setIndicator(gettc_view(normalIcons[i], tabLabels[i], i == 0))
					.setContent(intents[i]));

		}
		tabhost.setCurrentTab(0);

		// Starts at 0, matching the highlight gettc_view drew for tab 0; the listener is attached
		// only afterwards.
		flagforshow = tabhost.getCurrentTab();
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// 之前选中的tab恢复常态
				View view = tabhost.getTabWidget().getChildAt(flagforshow);
				TextView textview = (TextView) view.findViewById(R.id.tc_tv);
				ImageView image = (ImageView) view.findViewById(R.id.tc_img);
				// Example: moving from tab 0 to tab 3 gives child 0 the light text and y_home
				// again, then paints child 3 black with icon_square.
				textview.setTextColor(Color.rgb(255, 250, 240));
				image.setBackgroundResource(normalIcons[flagforshow]);

				// 当前tab高亮显示
				view = tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab());
				TextView textview1 = (TextView) view.findViewById(R.id.tc_tv);
				ImageView image1 = (ImageView) view.findViewById(R.id.tc_img);
				textview1.setTextColor(Color.BLACK);
				// flagforshow is updated before selectedIcons is read, so the highlighted icon comes
				// from the new tab's index.
				flagforshow = tabhost.getCurrentTab();
				Log.v("ceshi", flagforshow + "flagforshow"
					);
				image1.setBackgroundResource(selectedIcons[flagforshow]);
				Log.v("ceshi", flagforshow + "hehe");
			}

		});
	}

	// 初始化所有数据
	private void initData() {

		intents = new Intent[5];
		intents[0] = new Intent(this, homePageActivity.class);
		intents[1] = new Intent(this, newsPageActivity.class);
		intents[2] = new Intent(this, publishPageActivity.class);
		intents[3] = new Intent(this, searchActivity.class);
		intents[4] = new Intent(this, myInfoActivity.class);
		tabLabels = new String[] { "首页",  "资讯", "发布", "搜索",  "我的" };
		tabTags = new String[] { "home", "news", "publish",
				"search", "my" };
		selectedIcons = new int[] { R.drawable.icon_home,
				 R.drawable.icon_selfinfo, R.drawable.icon_meassage,
				R.drawable.icon_square, R.drawable.icon_more };

		normalIcons = new int[] { R.drawable.y_home, 
				R.drawable.y_news, R.drawable.y_release,
				R.drawable.y_search, R.drawable.y_my };
	}

	/**
	 * 设置各个底部tap的样式
	 */
	private View gettc_view(int pic, CharSequence label, boolean selected) {
		// Inflated without a parent; the listener later finds tc_tv and tc_img in it by id, so
		// table_child must keep both ids.
		View tabicon = inflater.inflate(R.layout.table_child, null);
		ImageView tc_imge = (ImageView) tabicon.findViewById(R.id.tc_img);
		tc_imge.setBackgroundResource(pic);
		TextView tc_tv = (TextView) tabicon.findViewById(R.id.tc_tv);
		if (selected) {
			tc_tv.setTextColor(Color.BLACK);
			// This overrides pic with selectedIcons[0], so selected is only valid for tab 0.
			tc_imge.setBackgroundResource(selectedIcons[0]);
		} // 第一个改变样式
		tc_tv.setText(label);
		return tabicon;
	}
}
