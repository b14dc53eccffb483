/*
 * Receives location callbacks and copies latitude, longitude and address into LocationClientUtil's
 * static fields. It also saves the address in shared preferences under "location".
 */
package com.norvevia.vui.launcher.util;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norvevia.vui.launcher.VHApplication;

public class DistanceListener implements BDLocationListener {
	private static final String TAG = "DistanceListener";
	@Override
	public void onReceiveLocation(BDLocation location) {
		/** 得到当前纬度、经度和地址 */
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		String addr = location.getAddrStr();

		LocationClientUtil.latitude = latitude;
		LocationClientUtil.longitude = longitude;
		LocationClientUtil.addr = addr;
		// commit writes the preference synchronously, before the log line runs.
		VHApplication.editor.putString("location", addr).commit();
		Log.d(TAG, "维度："+latitude+"经度："+longitude);
	}
}
