/*
 * Builds a four-tab trading hall screen with a custom header. The first tab hosts the paged
 * product list and the other three host TestActivity. Each tab indicator is inflated by
 * getchild_view, and a coloured bar in it marks the selected tab. flagforshow holds the previously
 * selected index, so the tab-change listener can turn that bar back to light grey and the new one
 * to red before recording the new index.
 */
package jz.yd.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class TradeHallActivity extends TabActivity{
	private ListView listView;
	private TabHost tabhost;
	/**
	 * Static, so the value is shared by every instance of this activity rather than kept per
	 * screen.
	 */
	private static int flagforshow;
	private LayoutInflater inflater;

	@Override
	protected void onPause()
	{
	 super.onPause();
	 JPushInterface.onPause(this);
	}

	@Override
	protected void onResume()
	{
	 super.onResume();
	 JPushInterface.onResume(this);
	}

	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_hall);
		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.head_back);
		TextView headTitlte = (TextView) findViewById(R.id.head_title);
		headTitlte.setText("企业交易厅");
		TextView headSetUp = (TextView) findViewById(R.id.head_right);
		headSetUp.setText("");
		headSetUp.setBackgroundResource(R.drawable.head_setup);
		tabhost=getTabHost();
		

		
		InitView();
		// Tab 0 is also the one InitView marks as current, so the red bar drawn when it was
		// inflated matches the starting selection.
		tabhost.setCurrentTab(0);
		flagforshow= tabhost.getCurrentTab();
	// Move the highlight bar from the previously selected tab to the current one
	tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{

			@Override
			public void onTabChanged(String tabId)
			{
				View view = tabhost.getTabWidget().getChildAt(
						flagforshow);
				TextView textview = (TextView) view.findViewById(R.id.dise);
				textview.setBackgroundColor(Color.rgb(246, 246, 246));
				TextView textview1 = (TextView) tabhost.getTabWidget()
						.getChildAt(tabhost.getCurrentTab())
						.findViewById(R.id.dise);
				textview1.setBackgroundColor(Color.rgb(220, 20, 60));
				flagforshow = tabhost.getCurrentTab();
			}

		});
	headBak.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			onBackPressed();
			
		}
	});
	}
	
	private void InitView() {
		// Must be assigned before any getchild_view call, which inflates through it.
		inflater=LayoutInflater.from(this);
		tabhost.addTab(tabhost.newTabSpec("default").setIndicator(getchild_view("默认",true)).setContent(new Intent(this,TdListActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("sale").setIndicator(getchild_view("销量",false)).setContent(new Intent(this,TestActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("price").setIndicator(getchild_view("价格",false)).setContent(new Intent(this,TestActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("jundge").setIndicator(getchild_view("评价",false)).setContent(new Intent(this,TestActivity.class)));
		
		
	}

	private View getchild_view(String string,boolean isCurrent) {
		View myview=inflater.inflate(R.layout.tradtb, null);
		TextView textView=(TextView)myview.findViewById(R.id.textTitle);
		ImageView imageView=(ImageView)myview.findViewById(R.id.textBtn);
		textView.setText(string);
		if(isCurrent){
			TextView bottom_col=(TextView)myview.findViewById(R.id.dise);
			bottom_col.setBackgroundColor(Color.rgb(220, 20, 60));
		}
		// Icons are chosen by matching the label text, so renaming a tab label also drops its
		// icon; the other tabs keep the layout's default image.
		if("价格".equals(string)){
			imageView.setBackgroundResource(R.drawable.price_selector);
		}
		if("销量".equals(string)){
			imageView.setBackgroundResource(R.drawable.sale_selector);
		}
		
		return myview;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	
}
