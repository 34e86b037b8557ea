/*
 * Reports whether the device has a connected active network by asking the system connectivity
 * service; a missing service or no active network both give false.
 */
package jz.yd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtlis {
	/**
	 * True when a network is connected.
	 */
	public static boolean isNetOpen(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
