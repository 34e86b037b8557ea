/*
 * Shows a news list whose position 0 is a header, while each later position maps to mylistNews
 * index position minus 1, so four news items give five rows. The header takes its title from the
 * first banner item in the galobalData singleton and stores its text views and five dot images in
 * that singleton. Item rows keep a view holder in the row tag and load each item's first image URL
 * through Universal Image Loader with the options built in the constructor. The listener fades an
 * image in only the first time its URL loads.
 */
package jz.yd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jz.nfzx.R;
import jz.yd.entity.NewsForList;
import jz.yd.util.galobalData;

public class NewsListAdapter extends BaseAdapter {

	private Context context;
	private Holder hold;
	private BitmapUtils bitMapUtil;
	private LinkedList<NewsForList> mylistNews;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public NewsListAdapter(Context context, LinkedList<NewsForList> mylistNews) {
		this.context = context;
		this.mylistNews = mylistNews;
		galobalData.getInstance().bitmapUtils = bitMapUtil;
		// Loading, empty-URI and failure drawables are set here, with memory and disk caching, so
		// a recycled row shows a placeholder until its own image arrives.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jz)
				// 加载图片时会显示这张
				.showImageForEmptyUri(R.drawable.mr)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		// One extra row for the header at position 0; an empty list still yields the header alone.
		return mylistNews.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return null;
		} else {
			return mylistNews.get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		if (position == 0) {
			return 0;
		} else {
			return position - 1;
		}
	}

	/**
	 * Two view types keep the header layout and the item layout from being recycled into each
	 * other: item positions report type 0 and the header type 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position > 0)
			return 0;
		else
			return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The header is only built when no recycled view is passed in; if the banner list is still
		// null it returns the bare layout before any of the setup below.
		if (position == 0 && convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_item_two, null);
			TextView newslvheadtitlt_tv = (TextView) convertView
					.findViewById(R.id.newslvheadtitlt_tv);
			TextView newslvheadcontent_tv = (TextView) convertView
					.findViewById(R.id.newslvheadcontent_tv);

			if (galobalData.getInstance().getBanNews() == null)
				return convertView;

			// Reads element 0 of the banner list, so a non-null but empty list throws here.
			newslvheadtitlt_tv.setText(galobalData.getInstance().getBanNews()
					.get(0).getNewTitle());

			newslvheadcontent_tv.setText("获取当前的值");

			// The header views go into the singleton, not into this adapter, so whatever reads
			// galobalData reaches these exact view instances.
			galobalData
					.getInstance()
					.setNewstv_tv(
							(TextView) convertView.findViewById(R.id.newstv_tv));
			galobalData.getInstance().setNewslvheadtitlt_tv(newslvheadtitlt_tv);
			galobalData.getInstance().setNewslvheadcontent_tv(
					newslvheadcontent_tv);

			ArrayList<ImageView> images = new ArrayList<ImageView>();
			images.add((ImageView) convertView.findViewById(R.id.point1_img));
			images.add((ImageView) convertView.findViewById(R.id.point2_img));
			images.add((ImageView) convertView.findViewById(R.id.point3_img));
			images.add((ImageView) convertView.findViewById(R.id.point4_img));
			images.add((ImageView) convertView.findViewById(R.id.point5_img));
			galobalData.getInstance().setImages(images);
		}

		// For position 0 convertView is set by now, so only item rows reach this inflation, and
		// the holder is kept as the view tag for reuse.
		if (convertView == null) {
			hold = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_item, null);
			hold.image = (ImageView) convertView.findViewById(R.id.news_image);
			hold.n_title = (TextView) convertView.findViewById(R.id.n_title);
			hold.n_l_r_n = (TextView) convertView.findViewById(R.id.n_l_r_n);
			hold.n_l_k_n = (TextView) convertView.findViewById(R.id.n_l_k_n);
			hold.n_l_day = (TextView) convertView.findViewById(R.id.n_l_day);
			convertView.setTag(hold);
		}

		if (position != 0) {

			TextView tv = (TextView) convertView.findViewById(R.id.n_title);
			tv.setText(mylistNews.get(position - 1).getNewTitle());

			TextView tv2 = (TextView) convertView.findViewById(R.id.n_l_r_n);
			tv2.setText(mylistNews.get(position - 1).getNewClick());

			hold = (Holder) convertView.getTag();

			// Only path[0] is displayed, so each item needs at least one image entry; an empty
			// array throws.
			String[] path = mylistNews.get(position - 1).getNewImg();

			ImageLoader.getInstance().displayImage(path[0], hold.image,
					options, animateFirstListener);

			hold.n_title.setText(mylistNews.get(position - 1).getNewTitle());

			// With a click count present, n_l_r_n shows it and n_l_k_n shows 0; otherwise n_l_r_n
			// shows 0.
			String s = mylistNews.get(position - 1).getNewClick();
			if (s != null) {
				hold.n_l_r_n.setText(s);
				hold.n_l_k_n.setText("0");
			} else {
				hold.n_l_r_n.setText("0");
				hold.n_l_k_n.setText(mylistNews.get(position - 1).getNewClick());
			}

			// Shows the characters at indexes 5 to 10 of the edit time, since the end index is
			// exclusive; a string shorter than 11 characters throws.
			hold.n_l_day.setText(mylistNews.get(position - 1).getEditTime()
					.substring(5, 11));

		}
		return convertView;

	}

	private static class Holder {
		public ImageView image;
		public TextView n_title;
		public TextView n_desc;
		public TextView n_l_r_n;
		public TextView n_l_k_n;
		public TextView n_l_day;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so every adapter instance shares one record of URLs already shown; the
		 * synchronized wrapper serialises each contains and add call.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				int w = loadedImage.getWidth();
				int h = loadedImage.getHeight();
				// A URL fades in over 500 ms only on its first successful load in the process;
				// later loads of it appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
