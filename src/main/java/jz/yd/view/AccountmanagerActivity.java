/*
 * Account management screen: onCreate inflates the layout, then initview finds the four option
 * rows, the return button and the account label. It registers this activity as their click
 * listener and shows the saved user name from the "LoginInfor" preferences. onResume and onPause
 * forward to JPushInterface so the push library sees the activity's lifecycle.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class AccountmanagerActivity extends Activity implements
		OnClickListener {

	private RelativeLayout loginaccount_rl, crectpassword_rl,
			retrievepassword_rl, accountchange_rl;
	private Button return_btn;

	private SharedPreferences share;

	private TextView accountId;

	private String currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountmanager);

		initview();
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

	private void initview() {

		loginaccount_rl = (RelativeLayout) findViewById(R.id.loginaccount_rl);
		loginaccount_rl.setOnClickListener(this);
		crectpassword_rl = (RelativeLayout) findViewById(R.id.crectpassword_rl);
		crectpassword_rl.setOnClickListener(this);
		retrievepassword_rl = (RelativeLayout) findViewById(R.id.retrievepassword_rl);
		retrievepassword_rl.setOnClickListener(this);
		accountchange_rl = (RelativeLayout) findViewById(R.id.accountchange_rl);
		accountchange_rl.setOnClickListener(this);

		return_btn = (Button) findViewById(R.id.accountsetreture_btn);
		accountId = (TextView) findViewById(R.id.accountId);

		return_btn.setOnClickListener(this);
		// MODE_PRIVATE keeps the preferences file readable only by this app. "haha" is the
		// fallback when no "userName" is stored, and in that case the label keeps its layout text.
		share = this.getSharedPreferences("LoginInfor", Context.MODE_PRIVATE);
		currentUser = share.getString("userName", "haha");
		if(!"haha".equals(currentUser)){
			accountId.setText(currentUser);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the return button has a case here; clicks from the four rows also reach this method
		// and fall to default.
		switch (v.getId()) {
		case R.id.accountsetreture_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

}
