/*
 * Runs once at application start. It configures the global ImageLoader that the adapters use, then
 * starts a background task that initialises JPush. If a user name was saved at login, the task
 * registers it as the device's push alias and records the outcome in the global successSubID flag.
 */
package jz.yd.enterface;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Set;

import jz.yd.util.JPushUtil;
import jz.yd.util.galobalData;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Loader threads run two steps below normal priority, and the disk cache holds 50 × 1024 ×
		// 1024 = 52,428,800 bytes under MD5 file names. LIFO order loads the most recently
		// requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// The loader must be initialised before any displayImage call, so this happens first in
		// onCreate.
		ImageLoader.getInstance().init(config);

		// 设置别名
		new AscLogin().execute(0);

	}

	/**
	 * The Integer argument passed to execute is not read, and the task always returns 0.
	 */
	private final class AscLogin extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			{
				JPushInterface.setDebugMode(true);
				JPushInterface.init(MyApplication.this);
				// "hehe" is the default when no user name is stored. The alias is set only when a
				// real name exists and passes the JPushUtil check.
				final String userName = getSharedPreferences("LoginInfor", MODE_PRIVATE)
						.getString("userName", "hehe");
				if (!"hehe".equals(userName) && JPushUtil.isValidTagAndAlias(userName)) {
					JPushInterface.setAliasAndTags(getApplicationContext(), userName,
							null, new TagAliasCallback() {
								@Override
								public void gotResult(int code, String alias,
										Set<String> tags) {
									String logs;
									// Code 0 sets successSubID to true, while 6002, the timeout
									// code, and every other code set it to false. The flag stays
									// as it was until this callback runs.
									switch (code) {
									case 0:
										Log.v("ceshi", "登录时候设置设备别名成功!!");
										galobalData.getInstance().successSubID = true;
										break;
									case 6002:
										logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
										galobalData.getInstance().successSubID = false;
										Log.i("ceshi", logs);
										break;
									default:
										logs = "Failed with errorCode = " + code;
										galobalData.getInstance().successSubID = false;
										Log.e("ceshi", logs);
									}
								}
							});
				}
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}

	}
}
