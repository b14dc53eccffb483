/*
 * Reads the current display metrics on each call, so results follow the context's density and
 * screen size at that moment.
 */
package com.norvevia.vui.teacher.util;

import android.content.Context;

/**
 * Converts between dp and px with the screen density, and reports the screen size in pixels.
 */
public class DensityUtil {

	/**
	 * dp to px, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px to dp, rounded to the nearest dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 屏幕宽度(像素)
	 */
	public static int widthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public static int heightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
