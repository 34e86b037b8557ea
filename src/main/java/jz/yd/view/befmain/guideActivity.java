/*
 * Shows a three-page full-screen image guide in a ViewPager with three dot indicators, and leaves
 * it in one of two ways. initData inflates one page per drawable, sizes each image to the screen
 * in pixels and hands the list to the adapter, which wires a tap handler onto the third page's
 * image. The page listener keeps currentPage and scrollState in fields, and selecting a page moves
 * the highlighted dot. A drag that starts on the third page opens loginActivity, while tapping
 * that page's image opens UserBaseActivity; both paths finish the guide first.
 */
package jz.yd.view.befmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import jz.nfzx.R;
import jz.yd.view.UserBaseActivity;

public class guideActivity extends Activity {
	private ViewPager viewPager;
	private List<TextView> textViews;
	private List<View> viewArray;
	private TextView point1_tv;
	private TextView point2_tv;
	private TextView point3_tv;
	private int currentPage;
	private int scrollState;
	private int[] imageIds;
	private boolean scrol = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, since Android rejects window features requested after
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.guid_main);
		initData();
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

	private void initData() {
		viewPager = (ViewPager) findViewById(R.id.guidmain_vpg);
		textViews = new ArrayList<TextView>();
		viewArray = new ArrayList<View>();
		point1_tv = (TextView) findViewById(R.id.guidpoint1_tv);
		point2_tv = (TextView) findViewById(R.id.guidpoint2_tv);
		point3_tv = (TextView) findViewById(R.id.guidpoint3_tv);
		textViews.add(point1_tv);
		textViews.add(point2_tv);
		textViews.add(point3_tv);
		imageIds = new int[3];
		imageIds[0] = R.drawable.open_one;
		imageIds[1] = R.drawable.open_two;
		imageIds[2] = R.drawable.open_three;
		LayoutInflater li = (LayoutInflater) getApplication()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		for (int i = 0; i < 3; i++) {
			// Inflated with no parent, so the image's size comes only from the explicit params
			// below: e.g. on a 1080×1920 display each image is set to 1080 by 1920 pixels.
			View v = li.inflate(R.layout.guid_vpgchild, null);
			ImageView img = (ImageView) v.findViewById(R.id.guidvpgchild_img);
			LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(width,
					height);
			img.setLayoutParams(rp);
			img.setImageResource(imageIds[i]);
			viewArray.add(v);
		}

		viewPager.setAdapter(new myPagerAdapter(viewArray));
		viewPager.setOnPageChangeListener(new myOnPageChangeListener());

	}

	private class myPagerAdapter extends PagerAdapter {
		private List<View> vwArray;

		public myPagerAdapter(List<View> viewArray) {
			// Keeps the activity's own list, so the three views live as long as the activity and
			// are re-added to the pager rather than re-inflated.
			vwArray = viewArray;
		}

		@Override
		public int getCount() {
			return vwArray.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a page matches only its
			// own view.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(vwArray.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view again; this relies on destroyItem having removed it first,
			// because a view that still has a parent can't be added to another.
			container.addView(vwArray.get(position));
			View myView = vwArray.get(position);
			// Position 2 is the last of the three pages; the tap listener is set again each time
			// that page is instantiated, replacing the earlier one.
			if (position == 2) {
				ImageView image = (ImageView) myView
						.findViewById(R.id.guidvpgchild_img);
				image.setOnClickListener(new myClicklistener());
			}
			return myView;

		}
	}

	private class myOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.v("ceshi", "stateChanged-----" + state);
			// Stored so onPageScrolled can tell a user drag from settling or idle.
			scrollState = state;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Dragging on the last page leaves the guide for the login screen
			if (currentPage == 2 && scrollState == ViewPager.SCROLL_STATE_DRAGGING && !isFinishing()) {
				Log.v("ceshi", "zheshier");
				// onPageScrolled fires many times during one drag; the isFinishing check above
				// lets only the first call finish and start the login screen.
				finish();
				startActivity(new Intent(guideActivity.this,loginActivity.class));
			}

		}

		@Override
		public void onPageSelected(int position) {
			// currentPage starts at 0 and is not set for the first page shown. Only a later
			// selection updates it.
			currentPage = position;
			// Highlights only the dot at the selected index: e.g. position 1 gives the second dot
			// new_qh_y and the first and third new_qh_y_h.
			for (int i = 0; i < textViews.size(); i++) {
				if (i == position) {
					textViews.get(i).setBackgroundResource(
							R.drawable.new_qh_y);
				} else {
					textViews.get(i).setBackgroundResource(
							R.drawable.new_qh_y_h);
				}
			}

		}

	}

	private final class myClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Log.v("ceshi", "hahaChenggongle");
			// finish only marks the activity to close, so the startActivity below still runs from
			// it, and the guide is then gone from the back stack.
			finish();
			Log.v("ceshi", "zheshiyi");
			startActivity(new Intent(guideActivity.this,
					UserBaseActivity.class));
		}
	}
}
