/*
 * Each check fetches ConnectivityManager from the context and asks it afresh, so the answer
 * reflects the network at the moment of the call.
 */
package com.norvevia.vui.teacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks through ConnectivityManager.
 */
public class NetConnectivityUtil {

	/**
	 * 是否有可用网络(移动数据或wifi)
	 */
	public static boolean isConnectivity(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts as not connected; a
		// network still connecting does not count either.
		return info != null && info.isConnected();
	}

	/**
	 * 是否已连接wifi
	 */
	public static boolean isWifiConnectivity(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetInfo != null && wifiNetInfo.isConnected();
	}
}
