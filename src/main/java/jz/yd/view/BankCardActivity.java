/*
 * First step of binding a bank card: the header's back arrow opens UserUnitActivity, the
 * right-hand header text opens mainActivity, and OnNextClick moves on to BankCardBandActivity.
 * Each path finishes this activity before starting the next, so it does not stay on the back
 * stack. JPushInterface is told of each resume and pause.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;
import jz.yd.view.main.mainActivity;

/**
 *  绑定银行卡  第一步
 *
 */
public class BankCardActivity extends Activity{

	private EditText bandCardNum;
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
		setContentView(R.layout.bank_card);
		
		bandCardNum = (EditText) findViewById(R.id.bandCardNum);
		
		TextView headBak = (TextView)findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.head_back);
		headBak.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// The previous screen is started explicitly instead of being reached by popping
				// the back stack.
				BankCardActivity.this.startActivity(new Intent().setClass(BankCardActivity.this, UserUnitActivity.class));
			}
		});
		
		TextView headTitle = (TextView)findViewById(R.id.head_title);
		headTitle.setText("绑定存蓄银行卡");
		
		TextView headSave = (TextView)findViewById(R.id.head_right);
		headSave.setText("跳过");
		headSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				BankCardActivity.this.startActivity(new Intent().setClass(BankCardActivity.this, mainActivity.class));
			}
		});
		
		
	}
	/**
	 * Public with a single View parameter, which is the signature Android requires for a handler
	 * named in a layout's android:onClick attribute.
	 */
	public void OnNextClick(View view){
		
		finish();
		startActivity(new Intent().setClass(this, BankCardBandActivity.class));
	}
}
