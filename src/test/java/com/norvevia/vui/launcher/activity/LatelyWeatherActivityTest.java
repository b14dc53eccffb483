/*
 * Feeds LatelyWeatherActivity a forecast JSON string through the lately_weather extra and checks
 * what it shows. Each ListView row is one entry of weather_data, built straight from the adapter.
 * Only the first row carries the index panel, whose buttons swap the text of a shared description
 * view. A failed response hides the list and shows a notice instead.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatelyWeatherActivityTest {

	/**
	 * A three-day forecast with six indexes. Only the first entry has a date with day and month,
	 * and the others carry the weekday alone.
	 */
	private static final String FORECAST = "{\"error\":0,\"status\":\"success\",\"date\":\"2030-05-20\",\"results\":[{"
			+ "\"currentCity\":\"上海\",\"index\":["
			+ "{\"title\":\"穿衣\",\"zs\":\"舒适\",\"tipt\":\"穿衣指数\",\"des\":\"建议穿薄外套\"},"
			+ "{\"title\":\"洗车\",\"zs\":\"较适宜\",\"tipt\":\"洗车指数\",\"des\":\"无雨且风力较小\"},"
			+ "{\"title\":\"旅游\",\"zs\":\"适宜\",\"tipt\":\"旅游指数\",\"des\":\"天气较好\"},"
			+ "{\"title\":\"感冒\",\"zs\":\"少发\",\"tipt\":\"感冒指数\",\"des\":\"无明显降温\"},"
			+ "{\"title\":\"运动\",\"zs\":\"适宜\",\"tipt\":\"运动指数\",\"des\":\"天气较好\"},"
			+ "{\"title\":\"紫外线强度\",\"zs\":\"中等\",\"tipt\":\"紫外线强度指数\",\"des\":\"涂防晒霜\"}],"
			+ "\"weather_data\":["
			+ "{\"date\":\"周一 05月20日\",\"weather\":\"多云转晴\",\"wind\":\"东风3-4级\",\"temperature\":\"25~18℃\"},"
			+ "{\"date\":\"周二\",\"weather\":\"小雨\",\"wind\":\"微风\",\"temperature\":\"22~16℃\"},"
			+ "{\"date\":\"周三\",\"weather\":\"雷阵雨\",\"wind\":\"南风\",\"temperature\":\"28~20℃\"}]}]}";

	private static LatelyWeatherActivity open(String json) {
		Intent intent = new Intent(VHApplication.getInstance(), LatelyWeatherActivity.class);
		intent.putExtra("lately_weather", json);
		// setup() runs the whole start-up, so the JSON is parsed and the list filled before the
		// test reads it.
		return Robolectric.buildActivity(LatelyWeatherActivity.class, intent).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row, int id) {
		// Images are compared by the drawable resource Robolectric records they were created from,
		// since the adapter sets them from resources.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsEachDaysForecastAndTheIndexesOfToday() {
		LatelyWeatherActivity activity = open(FORECAST);
		ListView list = activity.findViewById(R.id.activity_lately_weather_lv);
		assertEquals(3, list.getAdapter().getCount());

		View today = list.getAdapter().getView(0, null, list);
		assertEquals("周一 05月20日", text(today, R.id.activity_lately_weather_item_tv00));
		// The range is shown low first: 25~18℃ in the JSON becomes 18~25℃.
		assertEquals("18~25℃", text(today, R.id.activity_lately_weather_item_tv01));
		assertEquals("多云转晴", text(today, R.id.activity_lately_weather_item_tv02));
		assertEquals("东风3-4级", text(today, R.id.activity_lately_weather_item_tv03));
		assertEquals(R.drawable.day01, icon(today, R.id.activity_lately_weather_item_iv01));
		// This weather text names two states, and each of the two image views gets its own
		// drawable.
		assertEquals(R.drawable.day00, icon(today, R.id.activity_lately_weather_item_iv02));
		assertEquals(View.VISIBLE, today.findViewById(R.id.activity_lately_weather_item_include).getVisibility());

		today.findViewById(R.id.activity_lately_weather_item_exponent_tv2).performClick();
		// Tapping the second index button puts that index's zs and des, the car-wash entry, into
		// the shared view: two tabs, zs, a full-width colon, a line break, six tabs, then des.
		assertEquals("\t\t较适宜：\n\t\t\t\t\t\t无雨且风力较小", text(today, R.id.activity_lately_weather_item_exponent_tv));
		assertEquals(View.VISIBLE, today.findViewById(R.id.activity_lately_weather_item_exponent_tv).getVisibility());

		View rain = list.getAdapter().getView(1, null, list);
		assertEquals("小雨", text(rain, R.id.activity_lately_weather_item_tv02));
		assertEquals(R.drawable.day07, icon(rain, R.id.activity_lately_weather_item_iv01));
		// Only the first row shows the index panel. Later rows hide it as GONE.
		assertEquals(View.GONE, rain.findViewById(R.id.activity_lately_weather_item_include).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.activity_lately_weather_tv).getVisibility());
		// The screen leaves VHApplication.flag_weather_icon_update false after showing the
		// forecast.
		assertFalse(VHApplication.flag_weather_icon_update);
	}

	@Test
	public void aFailedForecastShowsTheNoticeInsteadOfTheList() {
		LatelyWeatherActivity activity = open("{\"error\":-3,\"status\":\"No result available\"}");

		// A response with error -3 and no results shows no rows: the list is GONE and the notice
		// view is shown instead.
		assertEquals(View.GONE, activity.findViewById(R.id.activity_lately_weather_lv).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_lately_weather_tv).getVisibility());
		assertEquals("暂时无法获取天气预报", ((TextView) activity.findViewById(R.id.activity_lately_weather_tv)).getText().toString());
	}
}
