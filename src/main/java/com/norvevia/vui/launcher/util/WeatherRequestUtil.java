/*
 * Sends asynchronous GET requests for weather data through one shared AsyncHttpClient. Each method
 * appends the caller's text to a fixed base URL and passes the response to the handler it was
 * given.
 */
package com.norvevia.vui.launcher.util;

import async.http.client.frame.AsyncHttpClient;
import async.http.client.frame.AsyncHttpResponseHandler;

import com.norvevia.vui.launcher.entity.WeatherInfoAll;
import com.norvevia.vui.launcher.entity.WeatherInfoToday;

public class WeatherRequestUtil {
	private static final String TODAY_TEMP_URL = "http://www.weather.com.cn/data/cityinfo/";
	private static final String CURRENT_TEMP_URL = "http://www.weather.com.cn/data/sk/";
	private static String LATELY = "http://api.map.baidu.com/telematics/v3/weather";
	
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static WeatherInfoAll weatherInfo;
	public static WeatherInfoToday weatherInfoToday;
	
	static {
		// Sets a 6000 ms timeout on the shared client once, so every request made here uses it.
		client.setTimeout(6000);
	}

	private static String getTodayAbsoluteUrl(String relativeUrl) {
		return TODAY_TEMP_URL + relativeUrl;
	}
	private static String getCurrentAbsoluteUrl(String relativeUrl) {
		return CURRENT_TEMP_URL + relativeUrl;
	}
	
	/**
	 * Joins the two strings with no separator, so urlParam must supply its own leading ? and query
	 * string.
	 */
	private static String getLatelyAbsoluteUrl(String urlParam) {
		return LATELY + urlParam;
	}

	public static void getToday(String relativeUrl, AsyncHttpResponseHandler responseHandler) {
		client.get(getTodayAbsoluteUrl(relativeUrl), responseHandler);
	}
	public static void getCurrent(String relativeUrl, AsyncHttpResponseHandler responseHandler) {
		client.get(getCurrentAbsoluteUrl(relativeUrl), responseHandler);
	}

	public static void getLately(String urlParam, AsyncHttpResponseHandler responseHandler) {
		client.get(getLatelyAbsoluteUrl(urlParam), responseHandler);
	}
}
