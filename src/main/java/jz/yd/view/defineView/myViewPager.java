/*
 * Subclasses ViewPager with just the two standard constructors and no added behaviour, so layouts
 * can name it for the headline banner.
 */
package jz.yd.view.defineView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 新闻头条banner的ViewPager
 */
public class myViewPager extends ViewPager {

	public myViewPager(Context context) {
		super(context);
	}

	public myViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
