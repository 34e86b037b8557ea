package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;
import jz.yd.util.galobalData;
import jz.yd.view.NewDetailActivity;
import jz.yd.view.main.mainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aCustomMessageShowsANotificationThatOpensItsItem() {
		// Type "0" with key "9" is the case that should lead to news item 9.
		receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "0", "9");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver is expected to post under notification id 1.
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("南方e家", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("新资讯到了", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		// FLAG_AUTO_CANCEL means a tap also dismisses the notification.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The key is stored as newsId in the galobalData singleton as well as carried by the
		// intent.
		assertEquals(9, galobalData.getInstance().newsId);

		// getSavedIntent gives the intent the PendingIntent would fire, so it can be followed into
		// the detail screen.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		NewDetailActivity detail = follow(open, NewDetailActivity.class);
		// The item loads asynchronously, so the title view is polled until it shows the title
		// expected for id 9.
		waitFor(() -> "水产养殖示范基地建成".equals(((TextView) detail.findViewById(R.id.newDetail_ID)).getText().toString()));
	}

	@Test
	public void aCustomMessageOfAnotherOrABadTypeIsShownWithoutAnItem() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "1", "9");
		assertEquals("暂未开发出来", ShadowToast.getTextOfLatestToast());
		// A null content intent means tapping this notification opens nothing.
		assertNull(shadowOf(manager).getNotification(1).contentIntent);
		manager.cancelAll();
		// A non-numeric type must still post a notification without an item rather than fail.
		receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "新闻", "9");
		assertNull(shadowOf(manager).getNotification(1).contentIntent);
	}

	@Test
	public void anOpenedNotificationStartsTheMainScreenThenItsItem() {
		receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "0", "9");
		// The most recent start comes first: the item, on top of the main screen started before it.
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The newsId extra carries the n_key value, 9.
		assertEquals(9, detail.getIntExtra("newsId", 0));
		assertEquals(mainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherTypesOnlySayTheyAreNotReady() {
		receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "2", "9");
		assertEquals("暂未开发出来", ShadowToast.getTextOfLatestToast());
		// A type other than "0" starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * The JSON is built by concatenation without escaping, so type and key must not contain
	 * quotes.
	 */
	private void receive(String action, String type, String key) {
		app.sendBroadcast(new Intent(action)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"n_type\":\"" + type + "\",\"n_key\":\"" + key + "\",\"n_user\":\"1\"}")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "新资讯到了"));
		// sendBroadcast only queues delivery on the main looper; idling it runs the receiver
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
