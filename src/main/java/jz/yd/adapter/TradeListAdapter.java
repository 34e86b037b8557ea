/*
 * Binds a list of Product records to trade_item rows. Text fields come straight from each product,
 * and the image is loaded asynchronously by the global Universal Image Loader from a fixed host
 * prefix plus the product's image path. A holder kept in each row's tag lets recycled rows skip
 * the view lookups. The display options are built once in the constructor, and a shared listener
 * fades each image in only the first time its URI finishes loading in the process.
 */
package jz.yd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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
import jz.yd.entity.Product;

public class TradeListAdapter extends BaseAdapter {

	private BitmapUtils bitmapUtil;

	/**
	 * Reassigned on every getView call, so it only carries the current row's holder for the length
	 * of that call.
	 */
	private Holder hold;
	/**
	 * Held by reference rather than copied, so every getCount, getItem and getView call reads the
	 * caller's current list.
	 */
	private ArrayList<Product> products;
	private Context context;

	public TradeListAdapter(Context context, ArrayList<Product> products) {
		super();
		this.context = context;
		this.products = products;
		bitmapUtil = new BitmapUtils(context);
		// Shows the jz drawable while loading, pro_none when the URI is empty and ic_error on
		// failure, and caches results both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.jz)
		.showImageForEmptyUri(R.drawable.pro_none)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets a new holder, because a recycled row already carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.trade_item, null);
			hold = new Holder();
			hold.p_image = (ImageView) convertView.findViewById(R.id.tradeImage);
			hold.p_title = (TextView) convertView.findViewById(R.id.trade_title);
			hold.P_xinJia = (TextView) convertView.findViewById(R.id.xinJiaGe);
			hold.buyNum=(TextView)convertView.findViewById(R.id.buyNum);
			hold.buyName = (TextView)convertView.findViewById(R.id.byName);
			convertView.setTag(hold);
		}
		  // Read back from the tag in both cases, so the fields below always target the views of
		  // this row.
		  hold= (Holder) convertView.getTag();
		Log.v("ceshi","position===="+position+"id======"+products.get(position).getP_ID());
		// The request is asynchronous: the ImageView shows the loading placeholder until the
		// loader finishes and calls animateFirstListener.
		ImageLoader.getInstance().displayImage("http://image.shop.example/90_90/"+products.get(position).getP_ImgUrl(), hold.p_image, options,animateFirstListener);
		hold.p_title.setText(products.get(position).getP_Title());
		hold.P_xinJia.setText(products.get(position).getP_Price());
		// The product's click count is shown as the number of buyers.
		hold.buyNum.setText(products.get(position).getP_Click()+"人购买");
		hold.buyName.setText(products.get(position).getUB_TrueName());
		return convertView;
	}
	
	private static final class Holder {
		public ImageView p_image;
		public TextView p_title;
		public TextView P_xinJia;
		public TextView buyNum;
		public TextView buyName;
	}

	private DisplayImageOptions options;
	  
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the list is shared by all adapters and by loader callbacks
		 * on any thread. It grows by one entry per distinct URI, and nothing in this code clears
		 * it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, the first time URI X completes, X is not in the list, so the image
				// fades in over 500 ms and X is added. A later load of X displays without the
				// fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
