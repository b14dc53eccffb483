/*
 * Full-screen wheel picker that returns either a gender or a charge category to the calling
 * activity. The caller passes requestFlag, where above 1 means charge categories and anything else
 * means gender, plus an optional originalValue to preselect. Only the id_city wheel is used, and
 * the other two wheels are hidden. Saving puts the chosen label under "result" with result code
 * 107, and every click finishes the screen.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 性别或收费类型选择activity
 */
public class GenderOrPriceSelectorActivity extends Activity implements View.OnClickListener, OnWheelChangedListener {
	private WheelView mViewCity;
	private WheelView id_province;
	private WheelView id_district;
	private View overlayView;
	private TextView activity_province_city_selecte_close;
	private TextView activity_province_city_selecte_complete;
	private TextView activity_province_city_selecte_title;
	
	private int requestFlag;
	private String[] data;
	private String originalValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_selector);
		// Defaults to 1, the gender list, when the caller gives no flag.
		requestFlag=getIntent().getIntExtra("requestFlag", 1);
		originalValue=getIntent().getStringExtra("originalValue");
		setUpViews();
	}

	private void initData() {
		// Any flag above 1 picks the three charge labels; 1 or less picks the two gender labels.
		if (requestFlag>1) {
			activity_province_city_selecte_title.setText(R.string.charge_category);
			data=new String[]{
					getString(R.string.free),
					getString(R.string.charge_online),
					getString(R.string.charge_offline)
			};
		}else{
			activity_province_city_selecte_title.setText(R.string.gender);
			data=new String[]{
					getString(R.string.man),
					getString(R.string.woman),
			};
		}
	}

	/**
	 * 设置视图
	 */
	private void setUpViews() {
		mViewCity = (WheelView) findViewById(R.id.id_city);
		id_province = (WheelView) findViewById(R.id.id_province);
		id_district = (WheelView) findViewById(R.id.id_district);
		overlayView = findViewById(R.id.activity_province_city_selecte_v);
		activity_province_city_selecte_close = (TextView) findViewById(R.id.activity_province_city_selecte_close);
		activity_province_city_selecte_complete = (TextView) findViewById(R.id.activity_province_city_selecte_complete);
		activity_province_city_selecte_title = (TextView) findViewById(R.id.activity_province_city_selecte_title);
		overlayView.setOnClickListener(this);
		activity_province_city_selecte_close.setOnClickListener(this);
		activity_province_city_selecte_complete.setOnClickListener(this);
		
		id_province.setVisibility(View.GONE);
		id_district.setVisibility(View.GONE);
		// initData needs the title view found above, and it must run before the adapter is built
		// from data.
		initData();
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, data));
		mViewCity.setVisibleItems(3);

		if (originalValue!=null) {
			for (int i = 0; i < data.length; i++) {
				// Matches the exact text of the displayed label; with no match the wheel keeps its
				// default item.
				if (originalValue.equals(data[i])) {
					mViewCity.setCurrentItem(i);
				}
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}

	@Override
	public void onClick(View v) {
		// The overlay and complete views both try to save, while the close button just falls
		// through to finish.
		switch (v.getId()) {
		case R.id.activity_province_city_selecte_v:
			saveOperate();
			break;
		case R.id.activity_province_city_selecte_complete:
			saveOperate();
			break;

		default:
			break;
		}
		finish();
	}
	@Override
	public void onBackPressed() {
		// In gender mode while offline, pressing back still returns the current choice, whereas
		// the save buttons refuse it.
		if (!NetConnectivityUtil.isConnectivity(this)&&requestFlag==1) {
			executeSave();
		}
		super.onBackPressed();
	}

	private void saveOperate() {
		// Offline gender edits get a toast and no result is set, although onClick still finishes
		// the screen.
		if (!NetConnectivityUtil.isConnectivity(GenderOrPriceSelectorActivity.this)&&requestFlag==1) {
			Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
		}else{
			executeSave();
		}
	}

	private void executeSave() {
		Intent intent=new Intent();
		// Returns the label text rather than its index, so callers compare it against the same
		// localized strings.
		intent.putExtra("result", data[mViewCity.getCurrentItem()]);
		setResult(107, intent);
	}
}
