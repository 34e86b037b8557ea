/*
 * Checks the four-tab news screen, where every tab hosts a TestActivity. assertMarked walks all
 * four tab indicators and confirms each label. It also checks that only the chosen tab has crimson
 * text and a crimson bar, while the others have black text on a white bar. The return button must
 * finish the activity.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import jz.nfzx.R;
import jz.yd.view.NewsTabActivity;
import jz.yd.view.TestActivity;

import org.junit.Test;

public class NewsTabsTest extends TabTestCase {
	/**
	 * The same color is expected for both the chosen label's text and the background of its bar
	 * view.
	 */
	private static final int CHOSEN = Color.rgb(220, 20, 60);
	private static final String[] LABELS = { "最新资讯", "每日头条", "一周要闻", "当月时间" };

	@Test
	public void onlyTheChosenTabIsMarkedAndReturnCloses() {
		NewsTabActivity news = launch(NewsTabActivity.class);
		TabHost host = news.getTabHost();
		assertEquals(4, host.getTabWidget().getTabCount());
		assertTrue(news.getLocalActivityManager().getCurrentActivity() instanceof TestActivity);
		assertMarked(host, 0);
		// The tabs are visited out of order, so the marking must follow the current tab and not
		// simply advance one tab at a time.
		for (int tab : new int[] { 2, 3, 1 }) {
			host.setCurrentTab(tab);
			assertTrue(news.getLocalActivityManager().getCurrentActivity() instanceof TestActivity);
			assertMarked(host, tab);
		}

		news.findViewById(R.id.hm_return_btn).performClick();
		assertTrue(news.isFinishing());
	}

	private static void assertMarked(TabHost host, int chosen) {
		for (int i = 0; i < LABELS.length; i++) {
			View indicator = host.getTabWidget().getChildAt(i);
			TextView label = (TextView) indicator.findViewById(R.id.hometab_tv);
			assertEquals(LABELS[i], label.getText().toString());
			assertEquals(i == chosen ? CHOSEN : Color.BLACK, label.getCurrentTextColor());
			// The bar view's background must be a ColorDrawable for its color to be compared.
			assertEquals(i == chosen ? CHOSEN : Color.WHITE,
					((ColorDrawable) indicator.findViewById(R.id.hometab_tv2).getBackground()).getColor());
		}
	}
}
