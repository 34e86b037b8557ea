package jz.yd.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

/**
 * 会员详情, opened from a cell of MembersClub.
 */
public class MemDlActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.memclub_detail);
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
