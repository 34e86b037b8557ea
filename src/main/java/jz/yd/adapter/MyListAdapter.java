/*
 * Feeds a list of four rows, backed by the values 0 to 3, inflating each row from the layout id
 * given to the constructor and reusing a recycled row when one is passed in. Every row gets the
 * same fixed name, job, company and three counts whatever its position, so the array only sets the
 * row count and what getItem returns.
 */
package jz.yd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jz.nfzx.R;

public class MyListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only its length, four, and its values reach the list, through getCount and getItem.
	 */
	private int count[] = { 0, 1, 2, 3 };
	private int resourceId;

	public MyListAdapter(int resourceId, Context context) {
		this.resourceId = resourceId;
		this.context = context;
	}

	@Override
	public int getCount() {
		return count.length;
	}

	@Override
	public Object getItem(int position) {
		return count[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resourceId,
					null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView job = (TextView) convertView.findViewById(R.id.job);
		TextView company = (TextView) convertView.findViewById(R.id.company);
		TextView famousWordsNum = (TextView) convertView
				.findViewById(R.id.famousWordsNum);
		TextView honourNum = (TextView) convertView
				.findViewById(R.id.honourNum);
		TextView brotherNum = (TextView) convertView
				.findViewById(R.id.brotherNum);

		name.setText("世贸大叔");
		job.setText("男/香港/集团董事长");
		company.setText("深圳市世贸大叔投资有限责任公司");
		famousWordsNum.setText("32");
		honourNum.setText("22");
		brotherNum.setText("9523");

		return convertView;
	}

}
