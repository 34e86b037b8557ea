/*
 * Shows the search screen, sets its header title to 搜索 and forwards pause and resume to
 * JPushInterface.
 */
package jz.yd.view.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

/**
 * 搜索, the fourth tab of mainActivity.
 */
public class searchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		((TextView) findViewById(R.id.head_title)).setText("搜索");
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
