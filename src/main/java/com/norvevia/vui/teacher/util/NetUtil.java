/*
 * Forwards both checks unchanged to NetConnectivityUtil, so either class gives callers the same
 * answer.
 */
package com.norvevia.vui.teacher.util;

import android.content.Context;

/**
 * The same checks as NetConnectivityUtil, which does the work.
 */
public class NetUtil {

	public static boolean isConnectivity(Context context) {
		return NetConnectivityUtil.isConnectivity(context);
	}

	public static boolean isWifiConnectivity(Context context) {
		return NetConnectivityUtil.isWifiConnectivity(context);
	}
}
