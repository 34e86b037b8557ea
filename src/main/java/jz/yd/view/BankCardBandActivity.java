/*
 * Second bank card step, opened by BankCardActivity: onCreate sets up the header, and OnNextClick
 * finishes this screen and opens mainActivity. The back arrow finishes this screen and starts
 * BankCardActivity again rather than popping the stack. JPushInterface is told of each resume and
 * pause.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;
import jz.yd.view.main.mainActivity;

public class BankCardBandActivity extends Activity{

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

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_band);
		
		TextView headBak = (TextView)findViewById(R.id.head_left);
		// The text is cleared so only the back drawable shows.
		headBak.setText("");
		headBak.setBackgroundResource(R.drawable.head_back);
		headBak.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				BankCardBandActivity.this.startActivity(new Intent().setClass(BankCardBandActivity.this, BankCardActivity.class));
			}
		});
		
		TextView headTitle = (TextView)findViewById(R.id.head_title);
		headTitle.setText("填写银行卡信息");
		
		// The right header slot only shows the head_b background and has no click listener.
		TextView headSave = (TextView)findViewById(R.id.head_right);
		headSave.setText("");
		headSave.setBackgroundResource(R.drawable.head_b);
	}
	public void OnNextClick(View view){
		finish();
		startActivity(new Intent().setClass(this, mainActivity.class));
	}
}
