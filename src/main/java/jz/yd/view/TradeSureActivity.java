/*
 * Shows the guaranteed-trade payment confirmation screen with a back button in its header, and
 * forwards lifecycle pauses and resumes to JPush.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class TradeSureActivity extends Activity {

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_sure);
		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.head_back);
		TextView headTitlte = (TextView) findViewById(R.id.head_title);
		headTitlte.setText("担保交易付款");
		((TextView) findViewById(R.id.head_right)).setText("");
		
	headBak.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			onBackPressed();
			
		}
	});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Public with a single View parameter, the form a layout onClick attribute needs. finish comes
	 * first so this screen leaves the back stack, and Back from SureByActivity skips it.
	 */
	public void sureBuy(View view) {
		finish();
		startActivity(new Intent(this, SureByActivity.class));
		
	}
}
