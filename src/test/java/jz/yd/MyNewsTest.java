/*
 * Covers the screen where a logged-in user manages her own news items, backed by the test server.
 * open seeds her items plus one item of another user, logs in, launches the list and waits for the
 * first page. row, box and title reach rows through the visible children, so the row must be on
 * screen. The tests cover paging by 20, selection mode, deletion on the server, and ticks that
 * survive scrolling and new pages. The last test drives NewsManagerAdapter on a bare activity.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jz.nfzx.R;
import jz.yd.adapter.NewsManagerAdapter;
import jz.yd.entity.NewsForList;
import jz.yd.util.galobalData;
import jz.yd.view.NewDetailActivity;
import jz.yd.view.NewsManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.News;
import stub.User;

public class MyNewsTest extends AppTestCase {
	private NewsManageActivity manage;
	private ListView list;
	/** The user's items, oldest first. */
	private final List<News> mine = new ArrayList<>();
	/**
	 * The other user's item, which shows that a delete leaves items of others in place.
	 */
	private News theirs;

	/** Logs lily in with that many items of hers (and one of someone else's) and opens her list. */
	private User open(int items) {
		User lily = server.addUser("lily", "secret", "13800000001");
		User rose = server.addUser("rose", "secret", "13800000002");
		for (int i = 1; i <= items; i++) {
			mine.add(server.addNews(lily, "我的资讯" + i, "<p>内容</p>"));
		}
		theirs = server.addNews(rose, "别人的资讯", "<p>内容</p>");
		logIn("lily", "secret");
		manage = launch(NewsManageActivity.class);
		list = (ListView) manage.findViewById(R.id.list);
		if (items > 0) {
			waitFor(() -> list.getAdapter() != null);
		}
		if (items > 0 && items < 20) {
			// A list shorter than a page asks for page 2 at once; a user sees its end answer first.
			waitForToast("到达末尾啦!!");
		}
		return lily;
	}

	@Test
	public void theListShowsTheUsersNewestItemsAndATapOpensOne() {
		User lily = open(25);
		// With 25 items and a page size of 20, the first page holds 20 rows, newest first, so row
		// 0 is item 25.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals(String.valueOf(lily.userId), server.lastParams("userNews").get("userID"));
		assertEquals("20", server.lastParams("userNews").get("size"));
		assertEquals("我的资讯25", title(0));
		assertEquals("0", ((TextView) row(0).findViewById(R.id.talkNum)).getText().toString());
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.checkBox1).getVisibility());
		assertEquals(View.GONE, manage.findViewById(R.id.relative).getVisibility());

		row(1).performClick();
		Intent detail = shadowOf(manage).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 1 is the second newest, item 24, which sits at index 23 of the oldest-first list.
		assertEquals(mine.get(23).id, galobalData.getInstance().newsId);
		assertTrue(galobalData.getInstance().canEdit);
	}

	@Test
	public void theEndOfTheListLoadsTheNextPageUntilThereIsNone() {
		open(25);
		scrollToEnd();
		waitFor(() -> list.getAdapter().getCount() == 25);
		assertEquals("2", server.lastParams("userNews").get("page"));
		assertEquals("我的资讯1", ((NewsForList) list.getAdapter().getItem(24)).getNewTitle());

		// Page 3 comes back empty: the end toast shows and no footer view is left on the list.
		scrollToEnd();
		waitForToast("到达末尾啦!!");
		assertEquals("3", server.lastParams("userNews").get("page"));
		assertEquals(0, list.getFooterViewsCount());
		// The recorded parameters are cleared so that any further request would show up. After
		// half a second none has, so a list that has reached its end stops asking.
		server.lastParams("userNews").clear();
		scrollToEnd();
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertTrue(server.lastParams("userNews").isEmpty());
	}

	@Test
	public void aLongPressSelectsRowsByTapsAndCancelLeaves() {
		open(3);
		// A long press enters selection mode: the bottom bar shows, the header offers select-all,
		// and each row's check box becomes visible.
		row(0).performLongClick();
		frames();
		assertEquals(View.VISIBLE, manage.findViewById(R.id.relative).getVisibility());
		assertEquals("全选", text(R.id.head_right));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.checkBox1).getVisibility());

		// In selection mode a tap toggles the row's tick instead of opening the item. Tapping rows
		// 0 and 2 gives a count of two, tapping row 2 again gives one, and no activity starts.
		row(0).performClick();
		row(2).performClick();
		assertEquals("共选择了2项", text(R.id.txtcount));
		assertTrue(box(2).isChecked());
		row(2).performClick();
		assertEquals("共选择了1项", text(R.id.txtcount));
		assertFalse(box(2).isChecked());
		assertNull(shadowOf(manage).getNextStartedActivity());

		manage.findViewById(R.id.cancle).performClick();
		frames();
		assertEquals(View.GONE, manage.findViewById(R.id.relative).getVisibility());
		assertEquals("", text(R.id.head_right));
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.checkBox1).getVisibility());
		row(0).performClick();
		assertNotNull(shadowOf(manage).getNextStartedActivity());
	}

	@Test
	public void selectAllAndDeleteRemovesTheItemsFromTheServer() {
		User lily = open(3);
		row(0).performLongClick();
		frames();
		manage.findViewById(R.id.head_right).performClick();
		frames();
		for (int i = 0; i < 3; i++) {
			assertTrue(box(i).isChecked());
		}
		manage.findViewById(R.id.delete).performClick();
		// Here the negative button is the one that confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitForToast("删除成功");

		assertEquals(mine.get(2).id + "," + mine.get(1).id + "," + mine.get(0).id, server.lastParams("userDelNews").get("key"));
		assertEquals(String.valueOf(lily.userId), server.lastParams("userDelNews").get("userID"));
		mine.forEach(n -> assertNull(server.news(n.id)));
		assertNotNull(server.news(theirs.id));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, manage.findViewById(R.id.relative).getVisibility());
	}

	@Test
	public void selectAllCountsEachRowOnceSoAnUntickedRowStays() {
		open(3);
		row(0).performLongClick();
		frames();
		row(0).performClick();
		// Row 0 is ticked by hand before select-all. The count of 3 shows it is not counted twice,
		// and unticking it afterwards leaves two rows to delete, so the newest item stays on the
		// server.
		manage.findViewById(R.id.head_right).performClick();
		frames();
		assertEquals("共选择了3项", text(R.id.txtcount));
		row(0).performClick();
		assertEquals("共选择了2项", text(R.id.txtcount));
		manage.findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitForToast("删除成功");
		assertNotNull(server.news(mine.get(2).id));
		assertNull(server.news(mine.get(1).id));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aTickSurvivesScrollingAway() {
		// Exactly 20 items fill one page, so scrolling to the end fetches an empty page 2 and
		// shows the end toast. Returning to the top must redraw row 0 still ticked and row 1
		// unticked.
		open(20);
		row(0).performLongClick();
		frames();
		row(0).performClick();
		scrollToEnd();
		waitForToast("到达末尾啦!!");
		list.setSelection(0);
		frames();
		assertTrue(box(0).isChecked());
		assertFalse(box(1).isChecked());
	}

	@Test
	public void aTickSurvivesTheNextPage() {
		// Here the scroll loads a real second page of five items, which changes the adapter's
		// data; the tick on row 0 must outlive that reload.
		open(25);
		row(0).performLongClick();
		frames();
		row(0).performClick();
		scrollToEnd();
		waitFor(() -> list.getAdapter().getCount() == 25);
		list.setSelection(0);
		frames();
		assertTrue(box(0).isChecked());
		assertFalse(box(1).isChecked());
	}

	@Test
	public void theAdapterDeletesTheRowsTickedAndNoOthers() {
		// A plain activity hosts the adapter with its own buttons, count label and bar, so the
		// adapter is checked apart from the management screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LinkedList<NewsForList> data = new LinkedList<>();
		for (int i = 0; i < 3; i++) {
			data.add(new NewsForList());
			data.get(i).setNewTitle("资讯" + i);
		}
		Button selectAll = new Button(host), delete = new Button(host);
		list = new ListView(host);
		host.setContentView(list);
		list.setAdapter(new NewsManagerAdapter(host, data, selectAll, delete, new TextView(host), new LinearLayout(host)));
		frames();
		// Long-pressing row 0 enters selection, tapping rows 0 and 1 ticks them, and delete
		// removes them from the backing list, leaving item 2.
		row(0).performLongClick();
		row(0).performClick();
		row(1).performClick();
		delete.performClick();
		frames();
		assertEquals(1, data.size());
		assertEquals("资讯2", data.get(0).getNewTitle());

		selectAll.performClick();
		delete.performClick();
		assertTrue(data.isEmpty());
	}

	private void scrollToEnd() {
		list.setSelection(list.getCount() - 1);
		frames();
	}

	private static void frames() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int position) {
		// Child views cover only the visible window, so the position is offset by the first
		// visible one; a row scrolled out of view gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private CheckBox box(int position) {
		return (CheckBox) row(position).findViewById(R.id.checkBox1);
	}

	private String title(int position) {
		return ((TextView) row(position).findViewById(R.id.newTitle)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) manage.findViewById(id)).getText().toString();
	}
}
