/*
 * Lets the user switch six push-notification categories on or off and keeps each choice in the
 * "login" shared preferences. onCreate reads each stored int before initview, which binds each
 * checkbox through checbocset. checbocset sets the box from the stored value (2 checked, otherwise
 * unchecked) and calls JPush resume or stop to match. It then attaches a listener that writes 2 or
 * 1 back under the same key on every toggle, and the next onCreate reads those values.
 */
package jz.yd.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class PushsetActivity extends Activity implements OnClickListener {
	private Button return_btn;
	private SharedPreferences sharepreference;
	private CheckBox solftupdate_cb;
	private CheckBox news_cb;
	private CheckBox activity_cb;
	private CheckBox friendquest_cb;
	private CheckBox joinclub_cb;
	private CheckBox other_cb;
	private int newsnotifystate;
	private int softupdatestate;
	private int activitynotifystate;
	private int friendqueststate;
	private int joinclubstate;
	private int otherstate;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(PushsetActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(PushsetActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushset);
		sharepreference = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// A missing key yields 2, so every category starts checked on first use.
		newsnotifystate = sharepreference.getInt("newsnotify", 2);
		softupdatestate = sharepreference.getInt("softupdate", 2);
		activitynotifystate = sharepreference.getInt("activitynotify", 2);
		friendqueststate = sharepreference.getInt("friendquest", 2);
		// The same "joidclub" key string is used in initview; both places must match for the saved
		// value to be read back.
		joinclubstate = sharepreference.getInt("joidclub", 2);
		otherstate = sharepreference.getInt("other", 2);
		initview();

	}

	private void initview() {
		return_btn = (Button) findViewById(R.id.pubsetreture_btn);
		return_btn.setOnClickListener(this);
		solftupdate_cb = (CheckBox) findViewById(R.id.solftupdate_cb);
		// Each checbocset call also resumes or stops JPush, so the push state left after initview
		// is the one set by the last call, for "other".
		checbocset(softupdatestate, solftupdate_cb, "softupdate");
		news_cb = (CheckBox) findViewById(R.id.newsnotifyset_cb);
		checbocset(newsnotifystate, news_cb, "newsnotify");
		activity_cb = (CheckBox) findViewById(R.id.activitynotifyset_cb);
		checbocset(activitynotifystate, activity_cb, "activitynotify");
		friendquest_cb = (CheckBox) findViewById(R.id.friendquestnotifyset_cb);
		checbocset(friendqueststate, friendquest_cb, "friendquest");
		joinclub_cb = (CheckBox) findViewById(R.id.joinclubnotifyset_cb);
		checbocset(joinclubstate, joinclub_cb, "joidclub");
		other_cb = (CheckBox) findViewById(R.id.othernotifyset_cb);
		checbocset(otherstate, other_cb, "other");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubsetreture_btn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);

	}
	/**
	 * @param stat 初始选中值
	 * @param cb  推送项的复选框
	 * @param setname  推送项值的存储名
	 */
	private void checbocset(int stat, CheckBox cb, final String setname) {
		// Any value other than 2, whether 1 or an unexpected number, shows the box unchecked and
		// stops push.
		if (stat == 2) {
			cb.setChecked(true);
			JPushInterface.resumePush(getApplicationContext());
		} else {
			cb.setChecked(false);
			JPushInterface.stopPush(getApplicationContext());
		}
		// The listener is attached after setChecked, so setting the initial state writes nothing
		// back.
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int value;
				if (isChecked) {
					value = 2;
				} else {
					value = 1;
				}
				Editor edit = sharepreference.edit();
				edit.putInt(setname, value);
				// commit writes the preference synchronously on the UI thread before returning.
				edit.commit();
			}
		});

	}
}
