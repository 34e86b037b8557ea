/*
 * Shows a four-tab product detail screen. The tabs are basic info (BaseInforActivity, given the
 * product position), two TestActivity tabs, and a picture-and-text tab hosting
 * ProductDetailActivity. onCreate reads "productID" from the launching intent, sets up the header,
 * builds the tabs, selects tab 0, and stores its index in the static flagforshow. On each tab
 * change, the listener turns the previous tab's title black and hides its two marker lines. It
 * then colours the new tab's title orange, shows its lines, and stores the new index.
 */
package jz.yd.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class TdDetailActivity extends TabActivity {
	private LayoutInflater inflater;
	private TabHost tabhost;
	/**
	 * Static, so it is shared by every instance of this class; each onCreate resets it to the
	 * current tab.
	 */
	private static int flagforshow;
	private int productPosition;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(TdDetailActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(TdDetailActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed before setContentView, which is the ordering the framework enforces for window
		// feature requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_detail);
		// Defaults to -1 when the extra is missing, and is forwarded unchanged to the first tab.
		productPosition = this.getIntent().getIntExtra("productID", -1);
		Log.v("ceshi", "newsID======"+productPosition);
		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.head_back);
		headBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("企业交易厅");
		TextView headSetUp = (TextView) findViewById(R.id.head_right);
		headSetUp.setText("");
		tabhost = getTabHost();
		// Must run after productPosition is read, because the first tab's intent is built from it.
		InitView();
		tabhost.setCurrentTab(0);
		flagforshow = tabhost.getCurrentTab();
		tabhost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// reset the previous tab, then highlight the current one
				View view = tabhost.getTabWidget().getChildAt(flagforshow);
				TextView textview = (TextView) view
						.findViewById(R.id.mytextTitle);
				textview.setTextColor(Color.BLACK);
				ImageView imageUp = (ImageView) view.findViewById(R.id.vsXianUp);
				ImageView imageDn = (ImageView) view.findViewById(R.id.vsXianDn);
				imageUp.setVisibility(View.INVISIBLE);
				imageDn.setVisibility(View.INVISIBLE);
				
				view = tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab());
				TextView textview1 = (TextView) view
						.findViewById(R.id.mytextTitle);
				textview1.setTextColor(Color.rgb(244, 101, 57));
				ImageView imageUp1 = (ImageView) view.findViewById(R.id.vsXianUp);
				ImageView imageDn1 = (ImageView) view.findViewById(R.id.vsXianDn);
				imageUp1.setVisibility(View.VISIBLE);
				imageDn1.setVisibility(View.VISIBLE);
				// Example: switching from tab 0 to tab 3 hides tab 0's lines, shows tab 3's lines,
				// and stores 3 for the next change.
				flagforshow = tabhost.getCurrentTab();
			}
		});
	}

	private void InitView() {

		inflater = LayoutInflater.from(this);
		Intent intent = new Intent(this,BaseInforActivity.class);
		// The value read from "productID" is passed on under the key "newsID".
		intent.putExtra("newsID", productPosition);
		tabhost.addTab(tabhost.newTabSpec("default")
				.setIndicator(getchild_view("基本信息", true)).setContent(intent));
		tabhost.addTab(tabhost
				.newTabSpec("someDatas")
				.setIndicator(getchild_view("相关参数", false))
				.setContent(new Intent(TdDetailActivity.this, TestActivity.class)));
		// Each tab has a tag of its own: the tag is the id of the tab's activity, so a shared tag
		// would end one tab's activity whenever another tab with it is shown.
		tabhost.addTab(tabhost
				.newTabSpec("comments")
				.setIndicator(getchild_view("评论(199)", false))
				.setContent(new Intent(TdDetailActivity.this, TestActivity.class)));
		// ProductDetailActivity gets no extras here; it finds its product through galobalData's
		// stored position instead.
		tabhost.addTab(tabhost
				.newTabSpec("pictureDetail")
				.setIndicator(getchild_view("图文详情", false))
				.setContent(new Intent(TdDetailActivity.this, ProductDetailActivity.class)));
	}

	/**
	 * isCurrent true shows the two marker lines. The title colour stays the layout default until the
	 * first tab change turns it orange.
	 */
	private View getchild_view(String string, boolean isCurrent) {
		// The trad_detailtb layout must provide mytextTitle, vsXianUp and vsXianDn. Unless
		// isCurrent is true, the marker lines keep the layout's default visibility.
		View myview = inflater.inflate(R.layout.trad_detailtb, null);
		TextView textView = (TextView) myview.findViewById(R.id.mytextTitle);
		textView.setText(string);
		if (isCurrent) {
			ImageView imageUp =(ImageView)myview.findViewById(R.id.vsXianUp);
			ImageView imageDn =(ImageView)myview.findViewById(R.id.vsXianDn);
			imageUp.setVisibility(View.VISIBLE);
			imageDn.setVisibility(View.VISIBLE);
		}

		return myview;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
