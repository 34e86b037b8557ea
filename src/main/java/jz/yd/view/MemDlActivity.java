/*
 * Shows the member detail screen without a title bar. It sets the header title and turns the
 * header's left view into a back button that behaves like the system back key. Pause and resume
 * are also forwarded to JPushInterface.
 */
package jz.yd.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

/**
 * 会员详情, opened from a cell of MembersClub.
 */
public class MemDlActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the framework rejects window features that
		// are requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.memclub_detail);
		((TextView) findViewById(R.id.head_title)).setText("会员详情");
		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.myreturnbtn_selector);
		headBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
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
}
