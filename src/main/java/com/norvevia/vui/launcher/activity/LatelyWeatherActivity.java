/*
 * Shows a multi-day weather forecast from a JSON string passed in the "lately_weather" extra. When
 * the top-level "status" equals "success", the whole object goes to LatelyWeatherAdapter for the
 * list. Otherwise the list is hidden and the image and text views are shown instead. A missing
 * extra, malformed JSON or a missing "status" key raises JSONException, which onCreate only logs,
 * leaving the layout as inflated.
 */
package com.norvevia.vui.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.vui.launcher.adapter.LatelyWeatherAdapter;
import com.norvevia.vui.teacher.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LatelyWeatherActivity extends Activity{
	private ImageView activity_lately_weather_iv;
	private TextView activity_lately_weather_tv;
	private ListView activity_lately_weather_lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lately_weather);
		try {
			initView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() throws JSONException {
		activity_lately_weather_iv=(ImageView) findViewById(R.id.activity_lately_weather_iv);
		activity_lately_weather_tv=(TextView)findViewById (R.id.activity_lately_weather_tv);
		activity_lately_weather_lv=(ListView) findViewById(R.id.activity_lately_weather_lv);
		Intent intent = getIntent();
		String stringExtra = intent.getStringExtra("lately_weather");
		if (stringExtra == null) throw new JSONException("No lately_weather extra");
		JSONObject weatherJson = new JSONObject(stringExtra);
		Log.d("LatelyWeatherAdapter", weatherJson.toString());
		Object object = weatherJson.get("status");
		// Comparing the string literal with equals works because get returns a String when
		// "status" is a JSON string; any other value takes the fallback branch.
		if(object.equals("success")){
			activity_lately_weather_lv.setAdapter(new LatelyWeatherAdapter(this, weatherJson));
		}else{
			activity_lately_weather_iv.setVisibility(View.VISIBLE);
			activity_lately_weather_tv.setVisibility(View.VISIBLE);
			activity_lately_weather_lv.setVisibility(View.GONE);
		}
	}
}
