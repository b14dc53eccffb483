/*
 * Runs a picker screen over a CitySelectAdapter shown in an ExpandableListView. onCreate builds
 * the views and adapter first and then pre-selects the caller's original value, which needs the
 * adapter to exist already. Prefilling and each city tap both go through showResult, which stores
 * the pick in result and shows it in the title bar. Every click on the close, complete or
 * background view ends the screen. Only the latter two set a result for the caller, and only when
 * a pick exists.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvevia.vui.launcher.adapter.CitySelectAdapter;
import com.norvevia.vui.teacher.R;

/**
 * 省市选择activity：省份列表展开为城市，点击城市选中，完成后返回"省份城市"。
 * The picked value comes back under "result" with result code 1, which the address screens read
 * as the province/city. An "originalValue" extra opens the list on that value.
 */
public class ProvinceCitySelecteActivity extends Activity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
	private final static int PROVINCE_CITY = 1;

	/**
	 * Background view; a tap on it falls to the default branch of onClick, so it completes like
	 * the complete button.
	 */
	private View activity_province_city_selecte_v;
	private TextView activity_province_city_selecte_close;
	private TextView activity_province_city_selecte_title;
	private TextView activity_province_city_selecte_complete;
	private ExpandableListView location_selecte_elv;
	private CitySelectAdapter adapter;
	/**
	 * The picked province and city, null until a city is tapped or the original value is found.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_city_selecte);
		initViews();
		fillPreviousData(getIntent().getStringExtra("originalValue"));
	}

	private void initViews() {
		activity_province_city_selecte_v = findViewById(R.id.activity_province_city_selecte_v);
		activity_province_city_selecte_close = (TextView) findViewById(R.id.activity_province_city_selecte_close);
		activity_province_city_selecte_title = (TextView) findViewById(R.id.activity_province_city_selecte_title);
		activity_province_city_selecte_complete = (TextView) findViewById(R.id.activity_province_city_selecte_complete);
		location_selecte_elv = (ExpandableListView) findViewById(R.id.location_selecte_elv);

		activity_province_city_selecte_v.setOnClickListener(this);
		activity_province_city_selecte_close.setOnClickListener(this);
		activity_province_city_selecte_complete.setOnClickListener(this);

		adapter = new CitySelectAdapter(this);
		location_selecte_elv.setAdapter(adapter);
		location_selecte_elv.setOnChildClickListener(this);
	}

	/**
	 * 回填原有省市：展开其省份并选中其城市
	 */
	private void fillPreviousData(String originalValue) {
		if (originalValue == null) {
			return;
		}
		// Group names are matched only as prefixes, so several provinces may be tried. A group
		// that passes the prefix test but has no exact city match just moves the search on, and no
		// match at all leaves result null. Example: 广东广州 passes group 广东, and child 广州:… rebuilds
		// 广东广州, which is equal.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (!originalValue.startsWith((String) adapter.getGroup(i))) {
				continue;
			}
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				if (originalValue.equals(provinceCity(i, j))) {
					location_selecte_elv.expandGroup(i);
					location_selecte_elv.setSelectedChild(i, j, true);
					showResult(originalValue);
					return;
				}
			}
		}
	}

	/**
	 * A city entry is "name:code". The result is the province followed by the city's name, or the
	 * province alone when the city has the province's name (北京 in 北京).
	 */
	private String provinceCity(int groupPosition, int childPosition) {
		String province = (String) adapter.getGroup(groupPosition);
		String city = (String) adapter.getChild(groupPosition, childPosition);
		// Keeps only the text before the first colon; the part after it is dropped.
		city = city.substring(0, city.indexOf(":"));
		return city.equals(province) ? province : province + city;
	}

	private void showResult(String result) {
		this.result = result;
		activity_province_city_selecte_title.setText(result);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		showResult(provinceCity(groupPosition, childPosition));
		// Returning true marks the tap as handled; a later tap simply overwrites result, so the
		// last city tapped is the one returned.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Cancel closes without a result; complete and the dimmed area above return the pick.
		switch (v.getId()) {
		case R.id.activity_province_city_selecte_close:
			break;
		default:
			completeOperate();
			break;
		}
		finish();
	}

	private void completeOperate() {
		// With nothing picked, no result is set, so the caller receives the activity's default
		// result, just as after cancel.
		if (result == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(PROVINCE_CITY, intent);
	}
}
