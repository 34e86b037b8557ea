/*
 * Shows a four-tab trade hall. The first tab hosts TdListActivity, and the other three host
 * TestActivity under a header with a back control. onCreate configures the header, builds the tabs
 * in InitView, selects tab 0, and records that index in the static flagforshow. The tab-change
 * listener uses flagforshow to clear the previous tab's marker bar, paint the new tab's bar
 * crimson, and store the new index. flagforshow must therefore always hold the index of the tab
 * last marked.
 */
package jz.yd.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class SureActivity extends TabActivity {
	private LayoutInflater inflater;
	private RelativeLayout functionintruce_rl;
	private RelativeLayout visionintruce_rl;
	private RelativeLayout gograde_rl;
	private TabHost tabhost;
	private ListView listView;
	private Button return_btn;
	/**
	 * Static, so it is shared by every instance of this class; each onCreate resets it to the
	 * current tab.
	 */
	private static int flagforshow;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(SureActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(SureActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_hall);
		TextView headBak=(TextView)findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.head_back);
		TextView title=(TextView)findViewById(R.id.head_title);
		title.setText("担保交易产品");
		TextView headSetUp=(TextView)findViewById(R.id.head_right);
		headSetUp.setText("");
		headSetUp.setBackgroundResource(R.drawable.head_setup);
		tabhost = getTabHost();
		InitView();
		// Tab 0 is selected before the listener is attached, so flagforshow starts at 0 without
		// the listener firing.
		tabhost.setCurrentTab(0);
		flagforshow=tabhost.getCurrentTab();
		tabhost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// clear the marker of the previous tab, mark the current one
				View view = tabhost.getTabWidget().getChildAt(
						flagforshow);
				TextView textview = (TextView) view.findViewById(R.id.dise);
				textview.setBackgroundColor(Color.rgb(246, 246, 246));
				// Example: moving from tab 0 to tab 2 turns child 0's "dise" bar light grey,
				// paints child 2's crimson, and then stores 2.
				TextView textview1 = (TextView) (tabhost.getTabWidget()
						.getChildAt(tabhost.getCurrentTab())).findViewById(R.id.dise);
				textview1.setBackgroundColor(Color.rgb(220, 20, 60));
				flagforshow=tabhost.getCurrentTab();
			}
		});
		headBak.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	private void InitView() {

		inflater = LayoutInflater.from(this);

		tabhost.addTab(tabhost
				.newTabSpec("default")
				.setIndicator(getchild_view("默认", true))
				.setContent(new Intent(this, TdListActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("sale")
				.setIndicator(getchild_view("销量", false))
				.setContent(new Intent(SureActivity.this, TestActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("price")
				.setIndicator(getchild_view("价格", false))
				.setContent(new Intent(SureActivity.this, TestActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("jundge")
				.setIndicator(getchild_view("评价", false))
				.setContent(new Intent(SureActivity.this, TestActivity.class)));
		
	}

	private View getchild_view(String string,boolean isCurrent) {
		// Every indicator inflates tradtb, which must provide textTitle, textBtn and dise.
		View myview = inflater.inflate(R.layout.tradtb, null);
		TextView textView = (TextView) myview.findViewById(R.id.textTitle);
		ImageView imageView =(ImageView)myview.findViewById(R.id.textBtn);
		textView.setText(string);
		if(isCurrent)
		{
			TextView bottom_col=(TextView)myview.findViewById(R.id.dise);
			bottom_col.setBackgroundColor(Color.rgb(220, 20, 60));
		}
		// Only the price and sales tabs get a selector image. The match is on the exact label
		// text, so changing a label here also drops its image.
		if("价格".equals(string))
		{
			imageView.setBackgroundResource(R.drawable.price_selector);
		}
		if("销量".equals(string))
		{
			imageView.setBackgroundResource(R.drawable.sale_selector);
		}
		return myview;	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
