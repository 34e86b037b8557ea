/*
 * Lists news items with a selection mode: a long press on a row reveals the select bar and the
 * check boxes, after which taps tick boxes instead of opening the detail screen. Select-all ticks
 * every collected box, and delete removes the items behind ticked boxes from the shared list and
 * leaves selection mode. Rows are recycled, so the map from row view to its current position is
 * refreshed on every getView call and is what links a box back to its item.
 */
package jz.yd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import jz.nfzx.R;
import jz.yd.entity.NewsForList;
import jz.yd.view.NewDetailActivity;

public class NewsManagerAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<NewsForList> data;
	private Button selectAll;
	private Button delete;
	private TextView selectNum;
	private boolean isShowing;
	private LinearLayout selectPos;
	/**
	 * Gains the row's box on every getView call, recycled rows included; select-all, delete and
	 * the long press walk this list.
	 */
	private ArrayList<CheckBox> checkBoxs;
	private boolean isMul;
	/**
	 * Row view to the position it currently shows, overwritten when the row is rebound, so lookups
	 * follow recycling.
	 */
	private HashMap<View, Integer> postions;
	private int count;

	public NewsManagerAdapter(Context context,
			LinkedList<NewsForList> data, Button selectAll,
			Button delete, TextView total, LinearLayout selectPos) {

		this.context = context;
		this.data = data;

		this.selectAll = selectAll;
		this.delete = delete;
		this.selectNum = total;
		this.selectPos = selectPos;
		this.checkBoxs = new ArrayList<CheckBox>();
		postions = new HashMap<View, Integer>();

		selectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Iterator<CheckBox> it = checkBoxs.iterator();
				while (it.hasNext()) {
					CheckBox ch = it.next();
					ch.setChecked(true);
				}
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A box stands for the item its row shows now, and only while that row is in the
				// list; the items are removed after the loop so no position shifts under it.
				LinkedList<NewsForList> checked = new LinkedList<NewsForList>();
				for (int i = 0; i < checkBoxs.size(); i++) {
					CheckBox cho = checkBoxs.get(i);
					// The box's direct parent is taken to be the row view, which is the key used
					// in postions.
					View row = (View) cho.getParent();
					if (cho.isChecked() && row.getParent() != null) {
						checked.add(data.get(postions.get(row)));
						cho.setChecked(false);
					}
				}
				NewsManagerAdapter.this.data.removeAll(checked);
				notifyDataSetChanged();

				// Only the flag is reset here; the boxes and the select bar keep whatever
				// visibility they have.
				isShowing = false;
			}
		});
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_item, null);
		}

		postions.put(convertView, position);

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Selection mode is entered once; later long presses are consumed without change,
				// and returning true keeps a click from following the long press.
				if (!isShowing) {
					isMul = true;
					isShowing = true;
					selectPos.setVisibility(View.VISIBLE);
					for (CheckBox ch : checkBoxs) {
						ch.setVisibility(View.VISIBLE);
					}
				} else {
					return true;
				}
				return true;
			}

		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the tapped view's current position from the map rather than from the
				// captured position.
				int pos = postions.get(v);
				Log.v("ceshi", "pos======" + pos);
				if (isShowing) {
					((CheckBox) v.findViewById(R.id.checkBox1)).setChecked(true);
				} else {
					// Outside selection mode the detail screen receives the item id under "id" and
					// its image URLs under "newUrl".
					Intent intent = new Intent();
					Bundle bund = new Bundle();
					bund.putInt("id", data.get(pos).getNewId());
					bund.putStringArray("newUrl", data.get(pos).getNewImg());
					intent.putExtras(bund);
					intent.setClass(context, NewDetailActivity.class);
					context.startActivity(intent);
				}
			}
		});

		TextView title = (TextView) convertView.findViewById(R.id.newTitle);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView talkNum = (TextView) convertView.findViewById(R.id.talkNum);
		TextView replyNum = (TextView) convertView.findViewById(R.id.replyNum);
		final CheckBox check = (CheckBox) convertView
				.findViewById(R.id.checkBox1);

		checkBoxs.add(check);

		String titleText = data.get(position).getNewTitle();
		title.setText(titleText);
		time.setText(data.get(position).getEditTime());
		talkNum.setText(data.get(position).getNewClick());
		replyNum.setText(data.get(position).getNewClick());

		return convertView;
	}

}
