/*
 * Turns JPush broadcasts into app actions. Each broadcast first has its custom extras JSON parsed
 * into pushBean, and then the code branches on the intent action. A custom message becomes a
 * status-bar notification built in processCustomMessage, which reads the same pushBean field, so
 * parsing has to happen before dispatch. When a notification is opened, type 0 starts the main
 * screen and then the item detail screen, while types 1 and 2 only show a toast. The other actions
 * read a value from the intent and do nothing more.
 */
package jz.yd.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import jz.nfzx.R;
import jz.yd.entity.JpushBean;
import jz.yd.view.NewDetailActivity;
import jz.yd.view.main.mainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Replaced at the start of every onReceive call and read by processCustomMessage; it is null
	 * when the extras could not be parsed.
	 */
	private JpushBean pushBean;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		StringBuilder sb = new StringBuilder();
		// Wrapping the extras in brackets lets initJpushData parse them as a one-element
		// JSONArray. A missing extra becomes "[null]", whose element is not an object, so the
		// parse yields a null bean.
		sb.append("[").append(extras).append("]");
		// Parsed before the action check, so the message branch and the opened branch both see the
		// same bean.
		pushBean=initJpushData(sb.toString());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {

			// 自定义消息到达处理
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {// 接收到推送通知

			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {// 用户点击打开了通知
			Bundle bund = new Bundle();
			try {
				if(pushBean!=null){
					if(pushBean.getType() !=null){

						// Example: extras {"n_type":"0","n_key":"12","n_user":"u"} open the detail
						// screen with newsId 12. A non-numeric type or key throws
						// NumberFormatException, which the catch below logs, and nothing is
						// opened.
						if (Integer.parseInt(pushBean.getType()) == 0) {
							bund.putInt("newsId", Integer.parseInt(pushBean.getKey()));// 文章编号id
							bund.putString("newUrl", null);

							// 点击通知栏启动自己activity
							Intent detailIntent = new Intent();
							detailIntent.setClass(context, NewDetailActivity.class);
							detailIntent.putExtras(bund);
							detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The main screen is started first so that the detail screen lands on
							// top of it. Both intents need FLAG_ACTIVITY_NEW_TASK because a
							// receiver's context is not an activity.
							context.startActivity(new Intent(context,
									mainActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							context.startActivity(detailIntent); // 两个intent
						}
						// Types 1 and 2 only show a toast, and any other number does nothing; the
						// type string is parsed again for each check.
						if (1 == Integer.parseInt(pushBean.getType())) {
							Toast.makeText(context, "暂未开发出来", Toast.LENGTH_SHORT)
									.show();
						}
						if (2 == Integer.parseInt(pushBean.getType())) {
							Toast.makeText(context, "暂未开发出来", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			} catch (Exception e) {
				Log.e("ceshi", "MyReceiver出错了！！！");
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}

	}
	//解析json数据
	private JpushBean initJpushData(String extras) {
		// From onReceive this is never null, since it always passes a bracketed string.
		if (extras!=null) {
			try {
				JpushBean push = new JpushBean();
				JSONArray jsonArr = new JSONArray(extras);
				// An empty array "[]" falls through and returns null.
				if (jsonArr.length() != 0) {
					JSONObject jsonObj = jsonArr.getJSONObject(0);
					// getString throws when a key is absent, so a bean comes back only if n_type,
					// n_key and n_user are all present; otherwise the catch leads to null.
					push.setType(jsonObj.getString("n_type"));
					push.setKey(jsonObj.getString("n_key"));
					push.setUserId(jsonObj.getString("n_user"));
					return push;
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		return null;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is read as an int and the connection flag as a boolean, and every
		// other key as a string; each entry starts on a new line.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getBoolean(key));
			} else  {
				sb.append("\nkey:" + key + ", value:"
							+ bundle.getString(key));
			} 
		}
		return sb.toString();
	}


	// 将自定义消息显示为通知栏通知
	private void processCustomMessage(Context context, Bundle bundle) {
		PendingIntent pendingIntent = null;
		Notification notification = null;
		Intent notificationIntent = null;
		Bundle bund = new Bundle();
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// This constructor only carries the icon, ticker text and time into the builder below,
		// which replaces the object.
		notification = new Notification(R.drawable.ic_launcher,"南方e家",System.currentTimeMillis());
		// A non-numeric type or key only logs, as an opened notification's does; the message is still shown.
		try {
		if(pushBean!=null){
			if (pushBean.getType() != null) {
				// Unlike the opened branch, the item id goes under "tuiSong" and is also stored in
				// galobalData.newsId for other screens to read.
				if (Integer.parseInt(pushBean.getType()) == 0) {
					bund.putInt("tuiSong",
							Integer.parseInt(pushBean.getKey()));// 文章编号id
					bund.putString("newUrl", null);
	
					// 点击通知栏启动自己activity
					notificationIntent = new Intent();
					notificationIntent.setClass(context, NewDetailActivity.class);
					notificationIntent.putExtras(bund);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					galobalData.getInstance().newsId=Integer.parseInt(pushBean.getKey());
				}
				if (1 == Integer.parseInt(pushBean.getType())) {
					Toast.makeText(context, "暂未开发出来", Toast.LENGTH_SHORT)
							.show();
				}
				if (2 == Integer.parseInt(pushBean.getType())) {
					Toast.makeText(context, "暂未开发出来", Toast.LENGTH_SHORT)
							.show();
				}
			}
		
		}	
		} catch (NumberFormatException e) {
			Log.e("ceshi", "MyReceiver出错了！！！");
		}
		// Only an item (type 0) has a screen to open; other messages are shown without one.
		if (notificationIntent != null) {
			pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);	
		}
		notification = new Notification.Builder(context).setSmallIcon(notification.icon)
				.setTicker(notification.tickerText).setWhen(notification.when)
				.setContentTitle("南方e家").setContentText(message)
				.setContentIntent(pendingIntent).build();
		// Plain assignment leaves auto-cancel as the only flag, so the notification is removed
		// when it is tapped.
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		// Every message uses id 1, so each new one replaces the notification shown before it.
		nm.notify(1, notification);
	}

}
