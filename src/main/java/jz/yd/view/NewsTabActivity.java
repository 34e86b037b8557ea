/*
 * Builds a four-tab news screen in which every tab hosts TestActivity, and recolours the tab
 * labels as the selection moves. onCreate hides the title bar and sets the layout. initView then
 * creates the inflater, adds the tabs with indicators from getchild_view, and attaches the
 * tab-change and return-button listeners. The inflater must exist before any indicator is built.
 * JPush is told about every pause and resume.
 */
package jz.yd.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class NewsTabActivity extends TabActivity implements OnClickListener {
	private Button return_btn;
	public LayoutInflater inflater;
	private TabHost tabhost;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(NewsTabActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(NewsTabActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-bar request has to come before setContentView, because the framework rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brother_news);
		initView();
	}

	private void initView() {
		// Set before the tabs are added, since every getchild_view call inflates its indicator
		// with this inflater.
		inflater = LayoutInflater.from(this);
		tabhost = getTabHost();
		// Only this indicator is built with the selected look, because the first tab added becomes
		// the current one.
		tabhost.addTab(tabhost
				.newTabSpec("news")
				.setIndicator(getchild_view("最新资讯", true))
				.setContent(new Intent(NewsTabActivity.this, TestActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("title")
				.setIndicator(getchild_view("每日头条", false))
				.setContent(new Intent(NewsTabActivity.this, TestActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("weeknews")
				.setIndicator(getchild_view("一周要闻", false))
				.setContent(new Intent(NewsTabActivity.this, TestActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("monthtime")
				.setIndicator(getchild_view("当月时间", false))
				.setContent(new Intent(NewsTabActivity.this, TestActivity.class)));
		tabhost.setOnTabChangedListener(new OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// highlight the selected tab, reset the others
				for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
					View curview = tabhost.getTabWidget().getChildAt(i);
					TextView tv=(TextView)curview.findViewById(R.id.hometab_tv);
					TextView tv2 = (TextView) curview.findViewById(R.id.hometab_tv2);
					// Every indicator must contain both hometab_tv and hometab_tv2. The crimson
					// used here matches what getchild_view gives a selected tab.
					if (tabhost.getCurrentTab() == i) {
						tv.setTextColor(Color.rgb(220, 20, 60));
						tv2.setBackgroundColor(Color.rgb(220, 20, 60));
						
					} else {
						tv.setTextColor(Color.BLACK);
						tv2.setBackgroundColor(Color.WHITE);
					}
				}
			}
		});
		
		// The button comes from the brother_news layout, and its clicks are routed to onClick
		// below.
		return_btn = (Button) findViewById(R.id.hm_return_btn);
		return_btn.setOnClickListener(this);
	}
	
	/**
	 * isCurrent true gives the selected look (crimson text and bar). Unselected indicators keep the
	 * layout defaults until the first tab change sets them to black and white.
	 */
	private View getchild_view(final CharSequence label,boolean isCurrent) {
		View view = inflater.inflate(R.layout.hometab_child, null);
		TextView hometab_tv = (TextView) view.findViewById(R.id.hometab_tv);
		hometab_tv.setText(label);
		TextView tv2=(TextView)view.findViewById(R.id.hometab_tv2);
		if(isCurrent)
		{
			hometab_tv.setTextColor(Color.rgb(220, 20, 60));
			tv2.setBackgroundColor(Color.rgb(220, 20, 60));
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled, and it closes the screen. Any other view reaching
		// this listener is ignored.
		switch (v.getId()) {
		case R.id.hm_return_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
