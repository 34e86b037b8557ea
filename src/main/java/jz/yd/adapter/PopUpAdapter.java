/*
 * Feeds an array of suggestion strings to a popup list, and tapping a row copies its text into the
 * given EditText and closes the popup. One shared instance serves every caller, so initData must
 * run before the list asks for rows, because getCount and getView read the array, context,
 * EditText and popup it stores.
 */
package jz.yd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import jz.nfzx.R;

public class PopUpAdapter extends BaseAdapter {
	/**
	 * Created eagerly and handed out by getInstance, so each initData call replaces the state for
	 * every user of the adapter.
	 */
	private static PopUpAdapter popAdapter =new PopUpAdapter();
	 private String[] emailSuggestions;
	 private Context context;
	 private EditText editText;
	 private PopupWindow pop;
	 private PopUpAdapter(){};
	 public static PopUpAdapter getInstance(){
		 return popAdapter;
	 }
	 /**
	  * Keeps the references as given, and a null array makes getCount throw a
	  * NullPointerException.
	  */
	 public void initData(String[] strings,Context activity,EditText editText,PopupWindow pop) {
		this.emailSuggestions = strings;
		this.context = activity;
		this.editText = editText;
		this.pop =pop;
	}
	@Override
	public int getCount() {
		return emailSuggestions.length;
	}

	@Override
	public Object getItem(int position) {
		return emailSuggestions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
		convertView=LayoutInflater.from(context).
				      inflate(R.layout.email_popup_item, null);
		}
		TextView textView=(TextView) convertView.findViewById(R.id.pop_item);
		textView.setText(emailSuggestions[position]);
		// The listener is re-attached on every bind and reads the text from the clicked view
		// itself, so a recycled row always writes the text it currently shows.
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.v("ceshi", "tiaomuBeiDianJi");
				TextView textView=(TextView)v;
				editText.setText(textView.getText().toString());
				pop.dismiss();
				Log.v("ceshi", "zhishi=="+textView.getText().toString());
			}
		});
		 return convertView;
	}

}
