// Stand-in for com.tencent.bugly.crashreport.CrashReport (Tencent Bugly crash reporting, an
// Android AAR that reports to a remote service): records the app id and user id it is given and
// logs them; it sends nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	private static final String TAG = "CrashReport";
	private static String appId;
	private static boolean isDebug;
	private static String userId;

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		CrashReport.appId = appId;
		CrashReport.isDebug = isDebug;
		Log.d(TAG, "init appId=" + appId + " debug=" + isDebug);
	}

	public static void setUserId(String userId) {
		CrashReport.userId = userId;
		Log.d(TAG, "userId=" + userId);
	}
}
