// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK, not served by a registry): the
// stand-in map and geocoder need no key check or engine, so initialising only records the
// application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context applicationContext;

	public static void initialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
