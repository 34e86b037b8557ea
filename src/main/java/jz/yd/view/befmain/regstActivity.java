/*
 * Registration form with a user name, a password typed twice and a phone number. Each focus change
 * on the confirmation field compares it with the first password. submitRegest re-checks everything
 * before filling a VipMember and passing it, with a cancelable progress dialog, to
 * RegistService.regist. The other click handlers clear the user name, act as back, or swap this
 * screen for loginActivity.
 */
package jz.yd.view.befmain;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;
import jz.yd.entity.VipMember;
import jz.yd.service.RegistService;

public class regstActivity extends Activity {

	private EditText rgUserName_edt, rgFirstPassword_edt, userphone_edt;
	private EditText rgConfirePassword;
	private TextView rgProtocol_tv;
	private ProgressDialog dialog;
	private VipMember vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		InitView();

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
	private void InitView() {
		vip = new VipMember();
		rgUserName_edt = (EditText) findViewById(R.id.rgUserName_edt);
		rgFirstPassword_edt = (EditText) findViewById(R.id.rgFirstPassword_edt);
		rgConfirePassword = (EditText) findViewById(R.id.rgConfirePassword);
		userphone_edt = (EditText) findViewById(R.id.userphone_edt);
		rgProtocol_tv = (TextView) findViewById(R.id.rgProtocol_tv);
		// setFlags replaces all existing paint flags, leaving only underline and
		// anti-aliasing.
		rgProtocol_tv.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		rgConfirePassword.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus; an empty confirmation is skipped, so
				// entering the blank field raises no warning. E.g. first "abc" and confirmation
				// "abd" give a toast and clear the confirmation.
				String first = rgFirstPassword_edt.getText().toString();
				String next = rgConfirePassword.getText().toString();
				Log.v("ceshi", "haha---" + next);
				if (!first.equals(next) && !next.equals("")) {
					Toast.makeText(regstActivity.this, "两次输入的密码不一样，请重新输入!",
							Toast.LENGTH_LONG).show();
					rgConfirePassword.setText("");
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void submitRegest(View view) {
		// Checks run in order and stop at the first failure: all four fields filled, passwords
		// equal, then phone length. Values are read untrimmed, so a single space counts as filled.
		String firstPass = rgFirstPassword_edt.getText().toString();
		String confireP = rgConfirePassword.getText().toString();
		if (rgUserName_edt.getText().toString().equals("") || firstPass.equals("")
				|| confireP.equals("") || userphone_edt.getText().toString().equals("")) {
			Toast.makeText(this, "请将信息填写完全!", Toast.LENGTH_LONG).show();
		} else {
			if (!firstPass.equals(confireP)) {
				Toast.makeText(this, "两次输入的密码不一样，请重新输入!", Toast.LENGTH_LONG)
						.show();
				rgConfirePassword.setText("");
			} else if (!userphone_edt.getText().toString().equals("")
					&& userphone_edt.getText().length() < 11) {
				// Only a length under 11 is rejected: e.g. a 7-character number gives this toast
				// and clears the field.
				Toast.makeText(this, "手机号码必须是11位!",
						Toast.LENGTH_LONG).show();
				userphone_edt.setText("");
			} else {
				// Stored as typed, without trimming.
				vip.setUserName(rgUserName_edt.getText().toString());
				vip.setUserPassword(rgFirstPassword_edt.getText()
						.toString());
				vip.setUserMobile(userphone_edt.getText().toString());
				dialog = ProgressDialog.show(this, null, "注册中，请稍后...",
						false, true);
				// The dialog is handed to RegistService; nothing in this class dismisses it,
				// though the back key can cancel it.
				RegistService.regist(vip, this, dialog);
			}
		}

	}

	public void clear(View view) {
		// Clears only the user name; the password, confirmation and phone fields keep their text.
		rgUserName_edt.setText("");

	}

	public void returnBac(View view) {
		onBackPressed();

	}

	public void loginNow(View view) {
		// Finished first, so going back from the login screen does not return to this form.
		finish();
		startActivity(new Intent(regstActivity.this, loginActivity.class));

	}

}
