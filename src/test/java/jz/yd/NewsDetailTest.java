/*
 * Tests the news detail screen against the test server with a logged-in user. open builds the
 * screen from an intent carrying the news id and waits until the title is filled. replies reads
 * the reply rows added to the scroll area, and loadMore takes the area's last child as the
 * load-more control. The tests cover the header fields and images, reply paging by twenty, an
 * unparsable reply page, posting a reply, and the edit header shown with edit rights.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jz.nfzx.R;
import jz.yd.util.galobalData;
import jz.yd.view.NewDetailActivity;
import jz.yd.view.main.publishPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.News;
import stub.User;

public class NewsDetailTest extends AppTestCase {
	private User lily;

	@Before
	public void logInLily() {
		lily = server.addUser("lily", "secret", "13800000001");
		logIn("lily", "secret");
	}

	@Test
	public void theItemIsShownWithItsPicturesAndReplies() {
		// Item 9 already exists on the server, with the fixed title, time and text checked below.
		News item = server.news(9);
		server.addReply(item, lily, "13800000001", "写得好");
		NewDetailActivity detail = open(item.id);
		assertEquals("水产养殖示范基地建成", text(detail, R.id.newDetail_ID));
		assertEquals(item.editUser, text(detail, R.id.newDetailFrom));
		assertEquals("2015-03-17 09:10", text(detail, R.id.newDetailTime));
		assertEquals(item.clicks + "阅读", text(detail, R.id.newJudgeNum));
		assertEquals("基地占地三百亩，带动周边农户发展生态养殖。", text(detail, R.id.newDetailText).trim());
		// Both images are awaited until each drawable is set, rather than checked at once.
		waitFor(() -> ((ImageView) detail.findViewById(R.id.detailImage2)).getDrawable() != null);
		waitFor(() -> ((ImageView) detail.findViewById(R.id.decodeImage)).getDrawable() != null);

		waitFor(() -> replies(detail).size() == 1);
		assertEquals("lily 写得好", replies(detail).get(0));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.hotPoints).getVisibility());
	}

	@Test
	public void moreRepliesArePagedInAfterTheFirstTwenty() {
		News item = server.news(3);
		// 21 replies make a full first page of 20 plus a second page holding one; a third request
		// finds nothing and shows the end toast.
		for (int i = 1; i <= 21; i++) {
			server.addReply(item, lily, "13800000001", "回复" + i);
		}
		NewDetailActivity detail = open(item.id);
		waitFor(() -> replies(detail).size() == 20);
		loadMore(detail).performClick();
		waitFor(() -> replies(detail).size() == 21);
		assertEquals("lily 回复21", replies(detail).get(20));
		assertEquals("2", server.lastParams("newReplyList").get("page"));

		loadMore(detail).performClick();
		waitForToast("到底啦!!");
		assertEquals(21, replies(detail).size());
	}

	@Test
	public void anUnparsableReplyPageShowsNoReplies() {
		// The reply-list request is answered with malformed JSON; the screen still shows its
		// hot-points area, with no reply rows.
		server.setReply("newReplyList", "[{回复丢失]");
		NewDetailActivity detail = open(9);
		waitFor(() -> detail.findViewById(R.id.hotPoints).getVisibility() == View.VISIBLE);
		assertTrue(replies(detail).isEmpty());
	}

	@Test
	public void aReplyIsStoredAndShownButAnEmptyOneIsRefused() {
		NewDetailActivity detail = open(8);
		// With the talk field empty, the reply is refused with a toast.
		detail.findViewById(R.id.reply).performClick();
		assertEquals("亲，请填写内容啊！", ShadowToast.getTextOfLatestToast());

		EditText talk = (EditText) detail.findViewById(R.id.talkId);
		talk.setText("支持一下");
		detail.findViewById(R.id.reply).performClick();
		waitFor(() -> replies(detail).size() == 1);
		assertEquals("lily 支持一下", replies(detail).get(0));
		assertEquals("", talk.getText().toString());
		assertEquals("支持一下", server.replies(8).get(0).desc);
		assertEquals(lily.userId, server.replies(8).get(0).userId);
		assertNotNull(detail.findViewById(R.id.hotPoints));

		// After paging has reached the end, a new reply is appended after the two existing ones
		// rather than replacing them.
		News item = server.news(3);
		server.addReply(item, lily, "13800000001", "第一");
		server.addReply(item, lily, "13800000001", "第二");
		NewDetailActivity paged = open(item.id);
		waitFor(() -> replies(paged).size() == 2);
		loadMore(paged).performClick();
		waitForToast("到底啦!!");
		((EditText) paged.findViewById(R.id.talkId)).setText("第三");
		paged.findViewById(R.id.reply).performClick();
		waitFor(() -> replies(paged).size() == 3);
		assertEquals("lily 第二", replies(paged).get(1));
		assertEquals("lily 第三", replies(paged).get(2));
	}

	@Test
	public void withEditRightsTheHeaderOpensTheEditor() {
		News mine = server.addNews(lily, "我的新闻", "<p>正文</p>");
		// Without edit rights in the global object, the right header has no click listener.
		assertFalse(open(mine.id).findViewById(R.id.head_right).hasOnClickListeners());

		galobalData.getInstance().canEdit = true;
		NewDetailActivity detail = open(mine.id);
		detail.findViewById(R.id.head_right).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(publishPageActivity.class.getName(), edit.getComponent().getClassName());
		// The intent hands the item's id, title and raw HTML content to the publish screen.
		assertEquals(mine.id, edit.getIntExtra("newId", 0));
		assertEquals("我的新闻", edit.getStringExtra("newsTitle"));
		assertEquals("<p>正文</p>", edit.getStringExtra("newsContent"));
		assertTrue(galobalData.getInstance().fromEdit);
	}

	private static NewDetailActivity open(int newsId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class).putExtra("newsId", newsId);
		NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.newDetail_ID).length() > 0);
		return detail;
	}

	/** The replies shown, as "name content". */
	private static List<String> replies(NewDetailActivity detail) {
		ViewGroup area = (ViewGroup) detail.findViewById(R.id.scrollArea);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < area.getChildCount(); i++) {
			View row = area.getChildAt(i);
			// Only children that hold a reply name are counted, which skips the load-more control
			// and any other views.
			if (row.findViewById(R.id.replyName) != null) {
				shown.add(((TextView) row.findViewById(R.id.replyName)).getText() + " "
						+ ((TextView) row.findViewById(R.id.newsDesc)).getText());
			}
		}
		return shown;
	}

	private static View loadMore(NewDetailActivity detail) {
		ViewGroup area = (ViewGroup) detail.findViewById(R.id.scrollArea);
		// Relies on the load-more control being the last child of the scroll area.
		return area.getChildAt(area.getChildCount() - 1);
	}

	private static String text(NewDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
