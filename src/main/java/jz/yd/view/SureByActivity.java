/*
 * Shows a payment-success screen with a header whose left and right views get the same background.
 * backTomain finishes this activity, then switches the tab host kept in galobalData to its first
 * tab.
 */
package jz.yd.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;
import jz.yd.util.galobalData;

public class SureByActivity extends Activity {
	private LayoutInflater inflater;
	private RelativeLayout functionintruce_rl;
	private RelativeLayout visionintruce_rl;
	private RelativeLayout gograde_rl;
	private TabHost tabhost;
	private ListView listView;
	private Button return_btn;
	private static int flagforshow;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(SureByActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(SureByActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_buy);
		TextView headBak=(TextView)findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.head_b);
		TextView title=(TextView)findViewById(R.id.head_title);
		title.setText("付款成功");
		TextView headSetUp=(TextView)findViewById(R.id.head_right);
		headSetUp.setText("");
		headSetUp.setBackgroundResource(R.drawable.head_b);
	}

	/**
	 * The View parameter fits the signature a layout onClick attribute requires; the view itself
	 * is not read.
	 */
	public void backTomain(View v) {
		finish();
		// The tab host comes from the galobalData singleton, so one must have been stored there
		// before this runs.
		galobalData.getInstance().getTab().setCurrentTab(0);
	}
}
