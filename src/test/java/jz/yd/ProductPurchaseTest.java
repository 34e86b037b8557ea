/*
 * Exercises the shopping flow. openProduct launches the trade list, waits for its 15 rows, taps
 * one, and follows the started intent into TdDetailActivity, whose tab 0 hosts BaseInforActivity
 * and tab 3 hosts ProductDetailActivity. The tests check the shown fields, the description fetch,
 * the quantity limits, the area picker popup, and the purchase chain from TdDetail to TradeSure to
 * SureBy and back to the main screen's first tab. Picker columns are moved with drag, which turns
 * a row count into a vertical drag from y=500 using a 40dp row height. press finds a button by its
 * label and requires exactly one match.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import jz.nfzx.R;
import jz.yd.view.BaseInforActivity;
import jz.yd.view.ProductDetailActivity;
import jz.yd.view.SureByActivity;
import jz.yd.view.TdDetailActivity;
import jz.yd.view.TdListActivity;
import jz.yd.view.TradeSureActivity;
import jz.yd.view.defineView.ScrollerNumberPicker;
import jz.yd.view.main.mainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProductPurchaseTest extends TabTestCase {

	@Test
	public void theDetailShowsTheTappedProductAndItsDescription() {
		TdDetailActivity detail = openProduct(2);
		BaseInforActivity base = (BaseInforActivity) detail.getLocalActivityManager().getCurrentActivity();
		// These values are the fields of the product in row 2 of the list's first page; the
		// quantity starts at 1.
		assertEquals("赣南脐橙", text(base, R.id.thingTitle));
		assertEquals("121.39", text(base, R.id.price));
		assertEquals("87", text(base, R.id.monthSaleNum));
		assertEquals("刘芳", text(base, R.id.productPerson));
		assertEquals("1", text(base, R.id.num));

		detail.getTabHost().setCurrentTab(3);
		ProductDetailActivity description = (ProductDetailActivity) detail.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> text(description, R.id.detailInfo).contains("赣南脐橙，10斤 现摘现发，产地直发。"));
		// Row 2 requests its description with key "3", so the key sent is not the row position.
		assertEquals("3", server.lastParams("productDesc").get("key"));
		// The description's HTML is rendered rather than shown as tags, and its image becomes an
		// ImageSpan that keeps the source URL.
		assertFalse(text(description, R.id.detailInfo).contains("<p>"));
		Spanned shown = (Spanned) ((TextView) description.findViewById(R.id.detailInfo)).getText();
		assertEquals("http://images.example/desc/p3.png", shown.getSpans(0, shown.length(), ImageSpan.class)[0].getSource());

		// Switching away and back must give the same activity instances, so the tabs keep their
		// activities instead of creating new ones.
		detail.getTabHost().setCurrentTab(2);
		detail.getTabHost().setCurrentTab(3);
		assertSame(description, detail.getLocalActivityManager().getCurrentActivity());
		detail.getTabHost().setCurrentTab(0);
		assertSame(base, detail.getLocalActivityManager().getCurrentActivity());
	}

	@Test
	public void aProductGoneFromTheServerSaysSo() {
		TdDetailActivity detail = openProduct(2);
		// The product is removed after the detail screen opens, so only the description tab's
		// request finds it gone.
		server.products().remove(2);
		detail.getTabHost().setCurrentTab(3);
		waitForToast("偶偶偶，联网的返回的值为空吧！");
	}

	@Test
	public void anUnreadableDescriptionSaysSo() {
		// A malformed JSON reply produces both the empty-value toast and the network-error toast.
		server.setReply("productDesc", "[{坏]");
		openProduct(1).getTabHost().setCurrentTab(3);
		waitForToast("偶偶偶，联网的返回的值为空吧！");
		assertTrue(ShadowToast.showedToast("偶偶偶，联网错误！！"));
	}

	@Test
	public void theAreaPickerFillsTheAddress() {
		BaseInforActivity base = baseOf(openProduct(0));
		base.findViewById(R.id.moreLocation).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		View content = picker.getContentView();
		// Province row 3, city row 1 and county row 2 give the address asserted below.
		drag(column(content, R.id.province), 3);
		drag(column(content, R.id.city), 1);
		drag(column(content, R.id.couny), 2);
		content.findViewById(R.id.sure).performClick();
		assertFalse(picker.isShowing());
		assertEquals("湖北省 黄石市 下陆区", text(base, R.id.address));
	}

	@Test
	public void backClosesThePickerWithWhatIsChosen() {
		BaseInforActivity base = baseOf(openProduct(0));
		base.findViewById(R.id.moreLocation).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		drag(column(picker.getContentView(), R.id.province), 1);
		// Back with the popup open closes only the popup, keeps the activity, and writes the
		// current choice: province row 1 with the first city and county.
		base.onBackPressed();
		assertFalse(picker.isShowing());
		assertFalse(base.isFinishing());
		assertEquals("上海市 上海市 黄浦区", text(base, R.id.address));
	}

	@Test
	public void buyingNeedsAStreetAddressThenPaysAndReturnsToTheHomeTab() {
		mainActivity main = launch(mainActivity.class);
		// The main screen is moved to tab 2 first, so the final assertion shows that "返回首页"
		// switches it back to tab 0.
		main.getTabHost().setCurrentTab(2);
		BaseInforActivity base = baseOf(openProduct(1));
		// With the street field empty the purchase is refused with a toast and the screen stays
		// open.
		press(base, "立即购买");
		assertEquals("请填写详细地址!!", ShadowToast.getTextOfLatestToast());
		assertFalse(base.isFinishing());

		((EditText) base.findViewById(R.id.JieDaoAddress)).setText("江汉路 8 号");
		press(base, "立即购买");
		// Each step finishes its own screen when it starts the next one; follow brings up the
		// started activity.
		assertTrue(base.isFinishing());
		TradeSureActivity sure = follow(shadowOf(base).getNextStartedActivity(), TradeSureActivity.class);
		assertEquals("担保交易付款", text(sure, R.id.head_title));
		press(sure, "确认付款");
		assertTrue(sure.isFinishing());
		SureByActivity paid = follow(shadowOf(sure).getNextStartedActivity(), SureByActivity.class);
		assertEquals("付款成功", text(paid, R.id.head_title));
		press(paid, "返回首页");
		assertTrue(paid.isFinishing());
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	// ---- the rules those rest on

	@Test
	public void theQuantityStaysBetweenOneAndAHundred() {
		BaseInforActivity base = baseOf(openProduct(0));
		// Pressing minus at 1 leaves 1, so the lower bound holds.
		base.findViewById(R.id.leaveOne).performClick();
		assertEquals("1", text(base, R.id.num));
		// 99 presses take the quantity from 1 to 100.
		for (int i = 0; i < 99; i++) {
			base.findViewById(R.id.addOne).performClick();
		}
		assertEquals("100", text(base, R.id.num));
		// At 100 a further add is refused with a toast and the value is unchanged.
		base.findViewById(R.id.addOne).performClick();
		assertEquals("没货哦，亲！！！", ShadowToast.getTextOfLatestToast());
		assertEquals("100", text(base, R.id.num));
		base.findViewById(R.id.leaveOne).performClick();
		assertEquals("99", text(base, R.id.num));
	}

	@Test
	public void aDragMovesByWholeRowsAndStopsAtTheEnds() {
		ScrollerNumberPicker provinces = column(picker(), R.id.province);
		assertEquals("北京市", provinces.getSelectedText());
		drag(provinces, 1);
		assertEquals("上海市", provinces.getSelectedText());
		// A drag of less than half a row snaps back to the current row, and a drag of more than
		// half a row moves one row forward; each drag starts from the row already selected.
		drag(provinces, 0.4f);
		assertEquals("上海市", provinces.getSelectedText());
		drag(provinces, 0.6f);
		assertEquals("广东省", provinces.getSelectedText());
		// Drags past either end stop there: 10 rows up stops at 湖南省, the last row, which a 4-row
		// drag also reaches, and 10 rows down stops at 北京市.
		drag(provinces, 10);
		assertEquals("湖南省", provinces.getSelectedText());
		drag(provinces, -10);
		assertEquals("北京市", provinces.getSelectedText());
	}

	@Test
	public void aNewProvinceOrCityRefillsTheColumnsAfterItOnRelease() {
		View picker = picker();
		ScrollerNumberPicker provinces = column(picker, R.id.province), cities = column(picker, R.id.city),
				counties = column(picker, R.id.couny);
		assertEquals("北京市 东城区", cities.getSelectedText() + " " + counties.getSelectedText());

		// The row height is in pixels, so 4 rows up from y=500 reaches row 4.
		float row = rowHeight(provinces);
		provinces.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 500));
		provinces.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 500 - 4 * row));
		assertEquals("湖南省", provinces.getSelectedText());
		assertEquals("北京市", cities.getSelectedText()); // not yet: only on release
		provinces.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 500 - 4 * row));
		assertEquals("长沙市 芙蓉区", cities.getSelectedText() + " " + counties.getSelectedText());

		// One row in the city column picks 湘西州 and refills the county column, starting at its
		// first row, 吉首市.
		drag(cities, 1);
		assertEquals("湘西州 吉首市", cities.getSelectedText() + " " + counties.getSelectedText());
		// This leaves the county column on 凤凰县, the second county of 湘西州.
		drag(counties, 1);
		// A drag that ends where it began changes nothing after it.
		provinces.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 500));
		// The finger moves one row down but is released at its starting point, so the net movement
		// is zero.
		provinces.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 500 + row));
		provinces.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 500));
		assertEquals("湖南省 湘西州 凤凰县",
				provinces.getSelectedText() + " " + cities.getSelectedText() + " " + counties.getSelectedText());

		// One row down from 湖南省 is 湖北省, and the city and county columns are refilled from their
		// first rows.
		drag(provinces, -1);
		assertEquals("湖北省 武汉市 江岸区",
				provinces.getSelectedText() + " " + cities.getSelectedText() + " " + counties.getSelectedText());
	}

	// ---- helpers

	/** Opens the product at that row of the trade list's first page, as a tap does. */
	private TdDetailActivity openProduct(int position) {
		TdListActivity list = launch(TdListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.tradeList);
		// The list's first page has 15 rows; tapping before they arrive would find no row.
		waitFor(() -> rows.getCount() == 15);
		// The same number is passed as the view's row, its position and its id.
		rows.performItemClick(rows.getChildAt(position), position, position);
		return follow(shadowOf(list).getNextStartedActivity(), TdDetailActivity.class);
	}

	private static BaseInforActivity baseOf(TdDetailActivity detail) {
		return (BaseInforActivity) detail.getLocalActivityManager().getCurrentActivity();
	}

	private static View picker() {
		return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.location_picker, null);
	}

	private static ScrollerNumberPicker column(View picker, int id) {
		return (ScrollerNumberPicker) picker.findViewById(id);
	}

	/** A row of the picker is 40dp high. */
	private static float rowHeight(View column) {
		// For example, a density of 1.5 gives 40 × 1.5 = 60 pixels.
		return 40 * column.getResources().getDisplayMetrics().density;
	}

	/** Drags the column up by that many rows (down if negative) and lets go. */
	private static void drag(ScrollerNumberPicker column, float rows) {
		// For example, 3 rows at density 1 gives 500 − 3 × 40 = 380, an upward drag; a negative
		// count gives a target above 500, a downward drag.
		float to = 500 - rows * rowHeight(column);
		column.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 500));
		column.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, to));
		column.dispatchTouchEvent(event(MotionEvent.ACTION_UP, to));
	}

	private static MotionEvent event(int action, float y) {
		// Every event uses time 0 and a fixed X of 50; only the action and Y change.
		return MotionEvent.obtain(0, 0, action, 50, y, 0);
	}

	/** Presses the button with that label (the layouts bind these through android:onClick). */
	private static void press(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view must carry the label, so an ambiguous or missing label fails the test
		// instead of pressing the wrong button.
		assertEquals(1, found.size());
		found.get(0).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
