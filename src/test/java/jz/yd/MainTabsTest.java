/*
 * Checks the five-tab main screen. Each tab hosts its own activity. The chosen tab shows a black
 * label and its highlighted icon, while the tab just left returns to a light label and its normal
 * icon. Both drawable tables are indexed by tab position, so their order must match the tab order.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import jz.nfzx.R;
import jz.yd.view.main.homePageActivity;
import jz.yd.view.main.mainActivity;
import jz.yd.view.main.myInfoActivity;
import jz.yd.view.main.newsPageActivity;
import jz.yd.view.main.publishPageActivity;
import jz.yd.view.main.searchActivity;

import org.junit.Test;

public class MainTabsTest extends TabTestCase {
	private static final int[] HIGHLIGHTED = { R.drawable.icon_home, R.drawable.icon_selfinfo,
			R.drawable.icon_meassage, R.drawable.icon_square, R.drawable.icon_more };
	private static final int[] NORMAL = { R.drawable.y_home, R.drawable.y_news, R.drawable.y_release,
			R.drawable.y_search, R.drawable.y_my };

	@Test
	public void fiveTabsHostTheScreensAndTheChosenOneIsHighlighted() {
		mainActivity main = launch(mainActivity.class);
		TabHost host = main.getTabHost();
		assertEquals(5, host.getTabWidget().getTabCount());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof homePageActivity);
		assertEquals(Color.BLACK, text(host, 0).getCurrentTextColor());
		assertEquals(HIGHLIGHTED[0], icon(host, 0));

		Class<?>[] screens = { homePageActivity.class, newsPageActivity.class, publishPageActivity.class,
				searchActivity.class, myInfoActivity.class };
		int previous = 0;
		// Tabs are visited out of order (0, 3, 2, 4, 1), so each step checks a different pair of
		// current and previous tabs. previous starts at 0 because the home tab is current on
		// launch.
		for (int tab : new int[] { 3, 2, 4, 1 }) {
			host.setCurrentTab(tab);
			assertEquals(screens[tab], main.getLocalActivityManager().getCurrentActivity().getClass());
			assertEquals(Color.BLACK, text(host, tab).getCurrentTextColor());
			assertEquals(HIGHLIGHTED[tab], icon(host, tab));
			assertEquals(Color.rgb(255, 250, 240), text(host, previous).getCurrentTextColor());
			assertEquals(NORMAL[previous], icon(host, previous));
			previous = tab;
		}
		// Returning to the search tab checks the header title that its screen shows.
		host.setCurrentTab(3);
		assertEquals("搜索", ((TextView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.head_title)).getText().toString());
	}

	private static TextView text(TabHost host, int tab) {
		return (TextView) host.getTabWidget().getChildAt(tab).findViewById(R.id.tc_tv);
	}

	private static int icon(TabHost host, int tab) {
		ImageView icon = (ImageView) host.getTabWidget().getChildAt(tab).findViewById(R.id.tc_img);
		return shadowOf(icon.getBackground()).getCreatedFromResId();
	}
}
