/*
 * Downloads an update file in the background, shows its progress in a custom notification and then
 * replaces that notification with a result one. onStartCommand builds the progress notification
 * and starts a worker thread. The worker runs download, which posts percent updates to the main
 * thread, then posts a Finish that shows an install notification or a failure one and stops the
 * service.
 */
package jz.yd.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jz.nfzx.R;

/**
 * 下载新版本: downloads the file at the "Key_Down_Url" extra, showing its progress in a
 * notification built on notification_item, then a done notification that installs it, or a
 * failed one.
 */
public class UpdateService extends Service {
	/**
	 * One id for every notification of this service, so each notify replaces the previous one
	 * instead of adding another.
	 */
	private static final int NOTIFY_ID = 0x7f;
	private NotificationManager manager;
	private RemoteViews views;
	private Notification notification;
	private String appName;
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The worker thread posts all progress and finish work here, so the shared views and
		// notification are changed only on the main thread.
		handler = new Handler(Looper.getMainLooper());
		views = new RemoteViews(getPackageName(), R.layout.notification_item);
		views.setImageViewResource(R.id.notificationImage, R.drawable.ic_launcher);
		views.setTextViewText(R.id.notificationTitle, appName + getString(R.string.is_downing));
		views.setTextViewText(R.id.notificationPercent, "0%");
		views.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(appName + getString(R.string.is_downing)).setContent(views)
				.setOngoing(true).build();
		manager.notify(NOTIFY_ID, notification);
		// Saved in the app's external downloads folder under the app name; for example, a name of
		// Foo gives Foo.apk.
		final File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = download(downUrl, apk);
				handler.post(done ? new Finish(apk) : new Finish(null));
			}
		}).start();
		// The system does not restart the service if it kills it, so an interrupted download is
		// not resumed.
		return START_NOT_STICKY;
	}

	private boolean download(String downUrl, File apk) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
			conn.setConnectTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// The content length is -1 when the server sends none; percent then stays 0 and the
			// bar does not move.
			long total = conn.getContentLength();
			long read = 0;
			int shown = 0;
			apk.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					read += n;
					// Example: a total of 200000 bytes with 50000 read gives 50000*100/200000 =
					// 25; the long arithmetic keeps large files from overflowing an int.
					final int percent = total > 0 ? (int) (read * 100 / total) : 0;
					// Posting only when the whole percent grows limits updates to about 100,
					// instead of one for each 4 KB buffer.
					if (percent > shown) {
						shown = percent;
						handler.post(new Runnable() {
							@Override
							public void run() {
								views.setTextViewText(R.id.notificationPercent, percent + "%");
								views.setProgressBar(R.id.notificationProgress, 100, percent, false);
								manager.notify(NOTIFY_ID, notification);
							}
						});
					}
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Replaces the progress notification with the done one (apk given) or the failed one. */
	private final class Finish implements Runnable {
		private File apk;

		Finish(File apk) {
			this.apk = apk;
		}

		@Override
		public void run() {
			Notification.Builder builder = new Notification.Builder(UpdateService.this)
					.setSmallIcon(R.drawable.ic_launcher).setContentTitle(appName)
					.setAutoCancel(true);
			// A null file marks failure; a file means the download completed, and the file is
			// handed to the package installer.
			if (apk != null) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				builder.setContentText(getString(R.string.down_sucess)).setContentIntent(
						PendingIntent.getActivity(UpdateService.this, 0, install, 0));
			} else {
				builder.setContentText(getString(R.string.down_fail));
			}
			manager.notify(NOTIFY_ID, builder.build());
			stopSelf();
		}
	}
}
