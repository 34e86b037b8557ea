/*
 * Feeds a grid from an array of drawable ids, one cell per id, with the id as the item and the
 * position as the item id. getView inflates the layout only when no recycled view arrives, and it
 * sets the picture every time, so a reused cell shows the right image.
 */
package jz.yd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 会员俱乐部网格的适配器: one cell for each picture, inflated from a layout whose root is an
 * ImageView.
 */
public class MyGridViewAdapter extends BaseAdapter {
	private Context context;
	private int resourceId;
	private int[] images;

	public MyGridViewAdapter(Context context, int resourceId, int[] images) {
		this.context = context;
		this.resourceId = resourceId;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root must be an ImageView, or the cast below throws ClassCastException.
			convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
		}
		((ImageView) convertView).setImageResource(images[position]);
		return convertView;
	}
}
