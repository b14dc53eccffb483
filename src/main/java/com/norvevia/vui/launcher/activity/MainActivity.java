/*
 * Shows the date and time in Chinese form, refreshed by a receiver that is registered in onCreate
 * and removed in onDestroy. It also offers static helpers that turn a Chinese weather description
 * into a pair of drawable ids. judgeWeather splits the text on 转, and weatherIcon matches each
 * half against keywords in a fixed order.
 */
package com.norvevia.vui.launcher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 启动器主界面：显示日期和时间。
 * The two TextViews are static because SOSMainActivity reads their text as the send time of an
 * SOS message.
 */
public class MainActivity extends Activity {
	public static TextView activity_main_tv_date;
	public static TextView activity_main_tv_time;

	/**
	 * The clock moves on every minute tick and on a change of time or time zone.
	 */
	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Receivers registered this way run on the main thread, so the views can be updated
			// directly.
			updateDateTime();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity_main_tv_date = (TextView) findViewById(R.id.activity_main_tv_date);
		activity_main_tv_time = (TextView) findViewById(R.id.activity_main_tv_time);
		// Filled once here because ACTION_TIME_TICK only arrives at the next minute boundary.
		updateDateTime();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(timeReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(timeReceiver);
		super.onDestroy();
	}

	private void updateDateTime() {
		Date now = new Date();
		// Locale.CHINA keeps the output the same whatever the device language is.
		activity_main_tv_date.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(now));
		activity_main_tv_time.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
	}

	/**
	 * 根据天气描述返回天气图标：Maps a description such as "多云转晴" to two icons, the weather
	 * before "转" and the weather after it (the same icon twice when there is no "转").
	 */
	public static int[] judgeWeather(String weather) {
		// split drops trailing empty strings, so "多云转" gives one part and two 多云 icons; an empty
		// description gives [""] and two 晴 icons, and "转晴" gives "" first and so 晴 for both.
		String[] parts = weather.split("转");
		int first = weatherIcon(parts[0]);
		int second = parts.length > 1 ? weatherIcon(parts[1]) : first;
		return new int[] { first, second };
	}

	/**
	 * The day* icons are numbered by weather code (00 晴, 01 多云, 02 阴, 03 阵雨, 04 雷阵雨,
	 * 05 雷阵雨伴有冰雹, 06 雨夹雪, 07 小雨, 08 中雨, 09 大雨, 10 暴雨, 11 大暴雨, 13 阵雪,
	 * 19 冻雨, 29 浮尘/扬沙/沙尘, 53 霾); snow takes day33 and fog day32. A range such as
	 * "小到中雨" takes its heavier end. Any other text gets the 晴 icon.
	 */
	private static int weatherIcon(String weather) {
		// Keeping only the text after 到 turns "小到中雨" into "中雨", which then matches day08 instead
		// of falling through to 雨.
		if (weather.contains("到")) {
			weather = weather.substring(weather.indexOf("到") + 1);
		}
		// Order matters, because a more specific word is tested before any word it contains:
		// 雷阵雨伴有冰雹 hits 冰雹 before 雷, 阵雪 and 雨夹雪 come before 雪, and 冻雨, 阵雨, 大暴雨, 暴雨, 大雨 and 中雨 come
		// before plain 雨.
		if (weather.contains("冰雹")) {
			return R.drawable.day05;
		} else if (weather.contains("雷")) {
			return R.drawable.day04;
		} else if (weather.contains("雨夹雪")) {
			return R.drawable.day06;
		} else if (weather.contains("冻雨")) {
			return R.drawable.day19;
		} else if (weather.contains("阵雪")) {
			return R.drawable.day13;
		} else if (weather.contains("雪")) {
			return R.drawable.day33;
		} else if (weather.contains("阵雨")) {
			return R.drawable.day03;
		} else if (weather.contains("大暴雨")) {
			return R.drawable.day11;
		} else if (weather.contains("暴雨")) {
			return R.drawable.day10;
		} else if (weather.contains("大雨")) {
			return R.drawable.day09;
		} else if (weather.contains("中雨")) {
			return R.drawable.day08;
		} else if (weather.contains("雨")) {
			return R.drawable.day07;
		} else if (weather.contains("霾")) {
			return R.drawable.day53;
		} else if (weather.contains("雾")) {
			return R.drawable.day32;
		} else if (weather.contains("沙") || weather.contains("尘")) {
			return R.drawable.day29;
		} else if (weather.contains("阴")) {
			return R.drawable.day02;
		} else if (weather.contains("云")) {
			return R.drawable.day01;
		}
		return R.drawable.day00;
	}
}
