/*
 * Detail page opened from a BrotherHouseActivity list row: Init sets the header and makes this
 * activity the click listener for four rows. The news row opens NewsManageActivity, while the
 * club, activity and products rows each show the same long toast. The header's left button calls
 * onBackPressed, and JPushInterface is told of each resume and pause.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class BrDetlActivity extends Activity implements OnClickListener {

	private RelativeLayout hisNews, hisClub, hisActivity, hisProducts;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brothers_detail);
		Init();
	}

	private void Init() {

		TextView headBak = (TextView) findViewById(R.id.head_left);
		headBak.setBackgroundResource(R.drawable.myreturnbtn_selector);
		headBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delegating to onBackPressed makes the header button and the system Back key
				// behave the same; this class does not override that method, so the activity
				// finishes.
				onBackPressed();
			}
		});

		hisNews = (RelativeLayout) findViewById(R.id.hisNews);
		hisClub = (RelativeLayout) findViewById(R.id.hisClub);
		hisActivity = (RelativeLayout) findViewById(R.id.hisActivity);
		hisProducts = (RelativeLayout) findViewById(R.id.hisProducts);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("我的资讯");

		TextView headSave = (TextView) findViewById(R.id.head_right);
		// The right header text is cleared, and no listener is attached to it.
		headSave.setText("");
		hisNews.setOnClickListener(this);
		hisClub.setOnClickListener(this);
		hisActivity.setOnClickListener(this);
		hisProducts.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.hisNews:
			Intent i = new Intent(this, NewsManageActivity.class);
			startActivity(i);
			break;

		case R.id.hisClub:
			Toast.makeText(BrDetlActivity.this, "偶偶偶，正在开发中~~\t",
					Toast.LENGTH_LONG).show();
			break;

		case R.id.hisActivity:
			Toast.makeText(BrDetlActivity.this, "偶偶偶，正在开发中~~\t",
					Toast.LENGTH_LONG).show();
			break;
		case R.id.hisProducts:
			Toast.makeText(BrDetlActivity.this, "偶偶偶，正在开发中~~\t",
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
