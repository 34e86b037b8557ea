/*
 * Shows the about screen from the aboutapp layout. Its return button finishes the activity, and
 * pause and resume are also passed to JPushInterface.
 */
package jz.yd.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

/**
 * 关于应用
 */
public class AboutAppActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutapp);
		Button return_btn = (Button) findViewById(R.id.aboutappreture_btn);
		return_btn.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		// Only the return button's id is handled, so any other click does nothing.
		switch (v.getId()) {
		case R.id.aboutappreture_btn:
			this.finish();
			break;
		}
	}
}
