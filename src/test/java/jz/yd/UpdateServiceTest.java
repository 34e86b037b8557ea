/*
 * Starts UpdateService with an app name and download URL in its intent, then watches the first
 * notification it posts. A download first shows progress through the notification_item layout.
 * Success is shown when the notification text changes to the install text, and the saved file must
 * then match the served bytes. A download that fails must end with the failure text instead.
 */
package jz.yd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import jz.nfzx.R;
import jz.yd.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpdateServiceTest extends AppTestCase {
	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void theUpdateIsDownloadedWithProgressThenDone() throws Exception {
		start("http://www.shop.example/nfej.apk");
		Notification progress = shadowOf(notifications).getAllNotifications().get(0);
		// The progress notification uses a custom content view built from notification_item.
		assertEquals(R.layout.notification_item, progress.contentView.getLayoutId());

		// The download runs in the background, so the text is polled until it reports completion.
		waitFor(() -> "下载完成，点击安装".equals(text(latest())));
		assertEquals("示例商城", latest().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The file is named after the app name extra and saved in the app's external downloads
		// directory.
		File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "示例商城.apk");
		byte[] served = getClass().getResourceAsStream("/stub/update.apk").readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aFailedDownloadSaysSo() {
		// A URL that does not lead to the file makes the download fail.
		start("http://www.shop.example/missing/");
		waitFor(() -> "下载失败".equals(text(latest())));
	}

	private void start(String url) {
		Intent intent = new Intent(app, UpdateService.class).putExtra("Key_App_Name", "示例商城")
				.putExtra("Key_Down_Url", url);
		// Creates the service and delivers one start with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
	}

	private Notification latest() {
		// Read afresh on each call so polling sees the notification's latest state.
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	private static String text(Notification notification) {
		CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
		// A missing text yields null, so the polled equals check returns false instead of
		// throwing.
		return text == null ? null : text.toString();
	}
}
