/*
 * Feedback entry screen: the return button finishes the activity. A TextWatcher on the content
 * field keeps a remaining-characters counter in step with the text and trims input past 1000
 * characters. The counter row is hidden while the field is empty, and JPushInterface is told of
 * each resume and pause.
 */
package jz.yd.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;

public class AdviseActivity extends Activity implements OnClickListener {

	private Button return_btn;
	private TextView submit_tv, fontnumber_tv;

	private LinearLayout shownumber3_ll;
	private EditText advicecontent_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.advise);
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
		return_btn = (Button) findViewById(R.id.advicereture_btn);
		return_btn.setOnClickListener(this);
		submit_tv = (TextView) findViewById(R.id.advisesubmit_tv);
		submit_tv.setOnClickListener(this);

		fontnumber_tv = (TextView) findViewById(R.id.advicefontnumber_tv);
		shownumber3_ll = (LinearLayout) findViewById(R.id.shownumber3_ll);

		advicecontent_et = (EditText) findViewById(R.id.advicecontent_et);
		advicecontent_et.addTextChangedListener(new TextWatcher() {
			private CharSequence currentText;
			private int selectionStart, selectionEnd, contentnumber;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// currentText holds the latest text, which afterTextChanged checks against the limit.
				currentText = s;
			}

			public void afterTextChanged(Editable s) {
				// The counter row is shown only while there is text, so an empty field shows no
				// count.
				if (s.length() > 0) {
					shownumber3_ll.setVisibility(View.VISIBLE);
				} else {
					shownumber3_ll.setVisibility(View.GONE);
				}
				// This is the remaining count: with 950 characters typed, the label shows 50.
				int number = 1000 - s.length();
				fontnumber_tv.setText(number + "");
				selectionStart = advicecontent_et.getSelectionStart();
				selectionEnd = advicecontent_et.getSelectionEnd();
				// Over the limit, the text from one before the cursor to the selection end is
				// removed. For example, typing one character at the end of 1000 puts the cursor at
				// 1001, so index 1000 is deleted and 1000 remain. setText runs this watcher again,
				// and it stops there because the length is no longer over 1000.
				if (currentText.length() > 1000) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					advicecontent_et.setText(s);
					advicecontent_et.setSelection(tempSelection);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advicereture_btn:
			this.finish();
			break;
		}
	}

}
