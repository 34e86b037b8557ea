/*
 * Tests the two tabbed halls, TradeHallActivity and SureActivity, and the TdListActivity product
 * list they host. The halls are checked for their title, tab labels, hosted activities and the
 * coloured bar under the chosen tab. The list asks productList for pages of 15 starting at page 1.
 * With the 40 products the server holds after reset, the row count goes 15, 30, 40. A third page
 * of only 10 rows, or an empty page, ends loading. The list keeps the loaded products in
 * galobalData so a tapped row's index can identify the product.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import jz.nfzx.R;
import jz.yd.entity.Product;
import jz.yd.util.galobalData;
import jz.yd.view.SureActivity;
import jz.yd.view.TdDetailActivity;
import jz.yd.view.TdListActivity;
import jz.yd.view.TestActivity;
import jz.yd.view.TradeHallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TradeHallTest extends TabTestCase {
	/**
	 * Bar colours expected under the selected and unselected tabs.
	 */
	private static final int CHOSEN = Color.rgb(220, 20, 60), UNCHOSEN = Color.rgb(246, 246, 246);

	@Test
	public void bothHallsHostTheListFirstAndTheBarFollowsTheChosenTab() {
		// Both halls run through the same checks, with titles in matching order.
		List<Class<? extends TabActivity>> halls = List.of(TradeHallActivity.class, SureActivity.class);
		List<String> titles = List.of("企业交易厅", "担保交易产品");
		for (int i = 0; i < halls.size(); i++) {
			TabActivity hall = launch(halls.get(i));
			TabHost host = hall.getTabHost();
			assertEquals(titles.get(i), ((TextView) hall.findViewById(R.id.head_title)).getText().toString());
			assertEquals(List.of("默认", "销量", "价格", "评价"), labels(host));
			assertTrue(hall.getLocalActivityManager().getCurrentActivity() instanceof TdListActivity);
			assertEquals(CHOSEN, bar(host, 0));

			// Moving from tab 0 to 2 and then to 1 checks that the old bar is reset as the new one
			// is set.
			host.setCurrentTab(2);
			assertTrue(hall.getLocalActivityManager().getCurrentActivity() instanceof TestActivity);
			assertEquals(CHOSEN, bar(host, 2));
			assertEquals(UNCHOSEN, bar(host, 0));
			host.setCurrentTab(1);
			assertEquals(CHOSEN, bar(host, 1));
			assertEquals(UNCHOSEN, bar(host, 2));
		}
	}

	@Test
	public void theListShowsAPageOfProductsAndATapOpensTheProduct() {
		TradeHallActivity hall = launch(TradeHallActivity.class);
		TdListActivity list = (TdListActivity) hall.getLocalActivityManager().getCurrentActivity();
		ListView rows = (ListView) list.findViewById(R.id.tradeList);
		// Rows arrive asynchronously; 15 is one full page.
		waitFor(() -> rows.getCount() == 15);
		assertEquals("1", server.lastParams("productList").get("page"));
		assertEquals("15", server.lastParams("productList").get("size"));
		View first = rows.getChildAt(0);
		assertEquals("五常大米", text(first, R.id.trade_title));
		assertEquals("47.13", text(first, R.id.xinJiaGe));
		assertEquals("29人购买", text(first, R.id.buyNum));
		assertEquals("李秀英", text(first, R.id.byName));

		// Row position 2 is passed as both position and id, and it becomes the productID extra.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(TdDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("productID", -1));
		// The whole page is shared through galobalData, so index 2 of it matches productID 2.
		List<Product> shared = galobalData.getInstance().products;
		assertEquals(15, shared.size());
		assertEquals("赣南脐橙", shared.get(2).getP_Title());
	}

	@Test
	public void reachingTheEndLoadsTheNextPageUpToThree() {
		ListView rows = firstPage();
		scrollToEnd(rows);
		// Page 2 adds 15, giving 30.
		waitFor(() -> rows.getCount() == 30);
		assertEquals("2", server.lastParams("productList").get("page"));
		scrollToEnd(rows);
		// Page 3 holds only the last 10 of 40 products, giving 40.
		waitFor(() -> rows.getCount() == 40);
		assertEquals("3", server.lastParams("productList").get("page"));

		// After three pages a scroll to the end asks for nothing more, so the last page requested
		// stays 3.
		scrollToEnd(rows);
		settle();
		assertEquals("3", server.lastParams("productList").get("page"));
		assertEquals(40, rows.getCount());
	}

	@Test
	public void anEmptyPageEndsTheListForGood() {
		// Leaving 30 products makes page 3 come back empty.
		server.products().subList(30, 40).clear();
		ListView rows = firstPage();
		scrollToEnd(rows);
		waitFor(() -> rows.getCount() == 30);
		scrollToEnd(rows);
		waitForToast("到达末尾啦!!");
		assertEquals("3", server.lastParams("productList").get("page"));
		// An empty page also removes the list's footer.
		assertEquals(0, rows.getFooterViewsCount());

		// With products available again and no calls recorded, a null lastParams proves the list
		// has stopped asking for good.
		server.reset(); // 40 products again, and no call recorded
		scrollToEnd(rows);
		settle();
		assertNull(server.lastParams("productList"));
		assertEquals(30, rows.getCount());
	}

	@Test
	public void aFirstPageThatFailedIsAskedForAgainWhenTheListIsShownAgain() {
		// The untitled product makes the first request fail, so the error toast is awaited.
		stub.Product broken = new stub.Product(); // no title: the server answers the list with an error
		server.products().add(broken);
		ActivityController<TdListActivity> list = Robolectric.buildActivity(TdListActivity.class).setup();
		waitForToast("获取失败,请稍后再次尝试!!");
		server.products().remove(broken);
		// Pausing and resuming the standalone list triggers the first-page request again, which
		// now succeeds.
		list.pause().resume();
		ListView rows = (ListView) list.get().findViewById(R.id.tradeList);
		waitFor(() -> rows.getCount() == 15);
	}

	private ListView firstPage() {
		// The list is launched on its own, outside any hall.
		TdListActivity list = launch(TdListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.tradeList);
		waitFor(() -> rows.getCount() == 15);
		return rows;
	}

	/** Shows the last row, as a fling to the bottom does; the layout that follows calls onScroll. */
	private static void scrollToEnd(ListView rows) {
		// Selecting the last row and idling runs the layout in which the list sees it has reached
		// its end.
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives a request the list may have made time to come back. */
	private static void settle() {
		// Waits at least 500 ms of wall time, so a request made by the scroll would have had time
		// to be recorded.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Tab labels are read in tab order from each indicator's textTitle view.
	 */
	private static List<String> labels(TabHost host) {
		return java.util.stream.IntStream.range(0, host.getTabWidget().getTabCount())
				.mapToObj(i -> text(host.getTabWidget().getChildAt(i), R.id.textTitle)).toList();
	}

	private static int bar(TabHost host, int tab) {
		// The bar colour is read from the ColorDrawable background of the dise view in a tab's
		// indicator.
		return ((ColorDrawable) host.getTabWidget().getChildAt(tab).findViewById(R.id.dise).getBackground()).getColor();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
