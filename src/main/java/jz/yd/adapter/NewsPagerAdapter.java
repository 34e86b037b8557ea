/*
 * Pages through a fixed list of prepared ImageViews. instantiateItem adds the view at a position
 * to the pager's container and returns that same view as the page key, which isViewFromObject
 * matches by identity. destroyItem removes the view at that position again.
 */
package jz.yd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 新闻头条banner的适配器, one page for each banner image view.
 */
public class NewsPagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> images;

	public NewsPagerAdapter(ArrayList<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(images.get(position));
	}
}
