/*
 * Drives the news feed screen against the stub server. openFeed launches the activity, takes the
 * inner ListView out of the pull-to-refresh wrapper, and waits until both the list adapter and the
 * banner news in the shared galobalData singleton are set. The tests read the loaded items through
 * galobalData's mylistNews list and act on the view in three ways: an item click, a selection
 * followed by an idle scroll state for paging, or a synthesized touch drag for refresh. frames
 * advances the main looper's clock and also sleeps briefly, so both scheduled and wall-clock work
 * can move on.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.LinkedList;

import jz.nfzx.R;
import jz.yd.entity.NewsForList;
import jz.yd.util.galobalData;
import jz.yd.view.NewDetailActivity;
import jz.yd.view.main.newsPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.News;
import stub.User;

public class NewsFeedTest extends AppTestCase {
	private newsPageActivity feed;
	private ListView list;

	private void openFeed() {
		feed = launch(newsPageActivity.class);
		list = ((PullToRefreshListView) feed.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Both conditions are required because the banner and the list are set separately; waiting
		// on the adapter alone could let the banner assertions run before the banner exists.
		waitFor(() -> list.getAdapter() != null && galobalData.getInstance().getBanNews() != null);
	}

	/**
	 * This is the shared list itself, so each call sees items that later pages and refreshes have
	 * added.
	 */
	private static LinkedList<NewsForList> shown() {
		return galobalData.getInstance().mylistNews;
	}

	@Test
	public void theBannerAndTheListComeFromTheServerAndATapOpensTheItem() {
		openFeed();
		assertEquals(5, galobalData.getInstance().getBanNews().size());
		assertEquals(6, galobalData.getInstance().getBanNews().get(0).getNewId());
		assertEquals(10, shown().size());
		assertEquals(server.news(10).title, shown().get(0).getNewTitle());

		// The test expects list position 3 to open the first shown item, so three rows come before
		// the items in this list.
		list.performItemClick(null, 3, 0);
		Intent detail = shadowOf(feed).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(shown().get(0).getNewId(), detail.getIntExtra("newsId", -1));
	}

	@Test
	public void reachingTheEndLoadsTheNextPage() {
		User lily = server.addUser("lily", "secret", "13800000001");
		for (int i = 0; i < 5; i++) {
			server.addNews(lily, "新消息" + i, "<p>内容</p>");
		}
		openFeed();
		assertEquals(10, shown().size());
		// Selecting the second-to-last row brings the end of the list into view, and the frames
		// let layout settle before the idle event is sent.
		list.setSelection(list.getCount() - 2);
		frames(10);
		// The list tells the pull-to-refresh view that the scroll has come to rest at the end.
		pullToRefresh().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> shown().size() == 15);
		// The first page held 10 items and the next one adds the 5 news created above, so the
		// count reaches 10 + 5 = 15 and the request names page "2".
		assertEquals("2", server.lastParams("newList").get("page"));
		assertEquals(1, shown().get(14).getNewId());
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		openFeed();
		User lily = server.addUser("lily", "secret", "13800000001");
		News fresh = server.addNews(lily, "刚发布", "<p>内容</p>");
		pullDown();
		waitFor(() -> shown().get(0).getNewId() == fresh.id);
		// The item that the new one pushed off the first page is still shown below.
		assertEquals(11, shown().size());
		// getChildAt counts only the rows on screen, so adapter position 3, the first item row, is
		// offset by the first visible position.
		assertEquals("刚发布", ((TextView) list.getChildAt(3 - list.getFirstVisiblePosition()).findViewById(R.id.n_title)).getText().toString());
	}

	@Test
	public void anAnswerWithoutAListFailsTheLoad() {
		// A reply that holds no list makes the load fail with a toast, and the loading dialog must
		// not be left showing.
		server.setReply("newList", "服务器错误");
		launch(newsPageActivity.class);
		waitForToast("获取新闻数据失败，请稍候尝试!!");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private void pullDown() {
		// These are the Y positions of the touch: down at 10, moves to 30, 40 and 400, then up at
		// 400, a drag of 390 pixels downward.
		float[] pull = { 10, 30, 40, 400, 400 };
		for (int i = 0; i < pull.length; i++) {
			// The first event is DOWN, the last is UP, and every one in between is MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pull.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times step 20 ms apart, from 0 to 80, at a fixed X of 100.
			pullToRefresh().dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, 100, pull[i], 0));
		}
	}

	private PullToRefreshListView pullToRefresh() {
		return (PullToRefreshListView) feed.findViewById(R.id.pull_refresh_list);
	}

	/** Lets a few frames pass, in the app's clock and in real time, for layout and animations. */
	private static void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Each frame moves looper time forward by 16 ms and real time by 8 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			try {
				Thread.sleep(8);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being ignored.
				throw new AssertionError(e);
			}
		}
	}
}
