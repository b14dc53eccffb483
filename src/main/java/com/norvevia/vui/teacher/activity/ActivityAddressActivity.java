/*
 * Lets the user pick a course location: either the default classroom address in the list header or
 * one of the custom addresses held in the shared VHApplication.customAddressOfAll list. The header
 * text and the list are served from VHApplication caches when present, or else fetched through
 * RequestServersUtil, and both responses go to one listener. The current choice is kept only as
 * the address string in value, and rows and the header are highlighted by comparing their text
 * with it. Adding or editing an address opens CustomActivityAddressActivity, which reports back
 * through the "com.norvevia.vui.update.address" broadcast and result codes. Saving writes into
 * VHApplication.courseModel and returns result 3, but only when the choice differs from the
 * "originalValue" extra.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseLocation;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.json.JSONException;

public class ActivityAddressActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView allAddressLV;
	private TextView headViewTitleTV;
	private TextView headViewAddressTV;
	private ImageView headViewSelectIV;
	private Button customAddressB;
	private View headView;
	private View promptTV;
	/**
	 * Address text of the current selection; it starts as the "originalValue" extra, and getView,
	 * the header click and saveOperate all compare against it.
	 */
	private String value;
	private TextView saveTV;
	/**
	 * Holder of the row last drawn as selected, so a header tap can move the highlight back to
	 * that row; it stays null until such a row is drawn.
	 */
	private ViewHolder viewHolder;
	/**
	 * Schedules the automatic hiding of the "too many addresses" prompt; it is replaced on each
	 * show and cancelled in endAnim.
	 */
	private Timer timer;
	private LinearLayout promptLL;
	private View loadProgressBarV;
	/**
	 * Handles edits reported by the address editor: "newAddress" becomes the selection and
	 * re-enables save. When a "position" extra is 0 or more, the longitude and latitude found
	 * under that entry's "location" node are copied into courseModel. "isSmoothToLast" scrolls to
	 * the newest row.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent data) {
			Log.d("qwe", "收到数据更新的广播。。。。");
			if (!saveTV.isEnabled()) {
				updateSaveStatus(saveTV, R.color.activity_address_checked, true);
			}
			value = data.getStringExtra("newAddress");
			adapter.notifyDataSetChanged();
			
			int position = data.getIntExtra("position", -1);
			if (position>=0) {
				JsonNode locationNode = VHApplication.customAddressOfAll.get(position).get("location");
				if (locationNode!=null) {
					JsonNode longitudeNode = locationNode.get("longitude");
					JsonNode latitudeNode = locationNode.get("latitude");
					CourseLocation location = new CourseLocation();
					
					if (longitudeNode!=null) {
						// Coordinates are stored as text in the JSON node and parsed here; a
						// coordinate node that is missing is simply left unset.
						location.setLongitude(Double.parseDouble(longitudeNode.asText()));
					}
					if (latitudeNode!=null) {
						location.setLatitude(Double.parseDouble(latitudeNode.asText()));
					}
					VHApplication.courseModel.setLocation(location);
				}
			}
			
			int size = VHApplication.customAddressOfAll.size();
			if (size>0) {
				adapter.notifyDataSetChanged();
				if (data.getBooleanExtra("isSmoothToLast", false)) {
					allAddressLV.smoothScrollToPosition(allAddressLV.getCount()-1);
				}
				updateButton(size);
			}
		}
	};
	/**
	 * Shared by the header request and the list request. An entity named "r_00001_1" is the
	 * classroom record requested in initDataForView, and any other name is treated as the user's
	 * address list. The work is posted with runOnUiThread because it updates views, and every
	 * exception is printed and swallowed after the progress bar is hidden.
	 */
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {
		@Override
		public void onResponse(final ApiResponse resp) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						loadProgressBarV.setVisibility(View.GONE);
						Map<String, JsonNode> properties = resp.getFirstEntity().getProperties();
						Log.d("qwe", "properties: " + properties);
						JsonNode nameNode = properties.get("name");
						if (nameNode!=null) {
							if (nameNode.asText().equals("r_00001_1")) {
								parseDataOfHeadView(properties);
							}else {
								parseDataOfList(resp);
								int size = VHApplication.customAddressOfAll.size();
								if (size>0) {
									adapter.notifyDataSetChanged();
									updateButton(size);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	// 保存自定义地址的Adapter
	private BaseAdapter adapter = new BaseAdapter() {
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(ActivityAddressActivity.this,
						R.layout.activity_address_item, null);

				viewHolder = new ViewHolder();
				viewHolder.itemAddressTV = (TextView) convertView
						.findViewById(R.id.activity_address_item_tv);
				viewHolder.itemSelectIV = (ImageView) convertView
						.findViewById(R.id.activity_address_item_iv);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			JsonNode addressNode = VHApplication.customAddressOfAll.get(position)
					.get("address");
			if (addressNode!=null) {
				String address = addressNode.asText();
				viewHolder.itemAddressTV.setText(address);
				// A row whose address equals value is drawn as selected and the header is dimmed,
				// so at most one place looks chosen; its holder is remembered for header taps.
				if (address.equals(value)) {
					viewHolder.itemAddressTV.setTextColor(getResources().getColor(
							R.color.activity_address_checked));
					viewHolder.itemSelectIV.setVisibility(View.VISIBLE);

					headViewTitleTV.setTextColor(getResources().getColor(
							R.color.activity_address_default));
					headViewAddressTV.setTextColor(getResources().getColor(
							R.color.activity_address_default));
					headViewSelectIV.setVisibility(View.INVISIBLE);
					ActivityAddressActivity.this.viewHolder = viewHolder;
				}else {
					viewHolder.itemAddressTV.setTextColor(getResources().getColor(
							R.color.activity_address_default));
					viewHolder.itemSelectIV.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int position) {
			return VHApplication.customAddressOfAll.get(position);
		}
		@Override
		public int getCount() {
			return VHApplication.customAddressOfAll.size();
		}
	};
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			promptTV.setVisibility(View.INVISIBLE);
		}
	};
	/**
	 * Touch-scrolling the list dismisses a visible prompt early, without waiting for the timer.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			switch (arg1) {
			case SCROLL_STATE_TOUCH_SCROLL:
				if (promptTV.isShown()) {
					endAnim();
				}
				break;
			default:
				break;
			}
		}
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		}
	};
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_address);
		// 拿到传递过来的原有地址
		value = getIntent().getStringExtra("originalValue");

		initView();
		initDataForView();
		// Registered here and unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("com.norvevia.vui.update.address"));
	}
	/**
	 * For the header, it uses the cached provinceCity + customAddress or requests the classroom
	 * "r_00001_1". For the list, it requests users/me/has_many/classrooms only when the shared
	 * list is empty. The progress bar is hidden straight away only in the cached-list case, and
	 * otherwise when the response arrives.
	 */
	private void initDataForView() {
		Log.d("qwe", "isConnected: " + isConnected);
		if (TextUtils.isEmpty(VHApplication.provinceCity)) {
			RequestServersUtil.requestServers(this, "GET", null,
					null, requestedListener, "norvevia", "VANGHECLASS", "classrooms",
					"r_00001_1");
		} else {
			String defaultAddress = new StringBuilder(VHApplication.provinceCity).append(VHApplication.customAddress).toString();
			headViewAddressTV.setText(defaultAddress);
			if (value.equals(defaultAddress)) {
				updateHeaderStatus(R.color.activity_address_checked);
				headViewSelectIV.setVisibility(View.VISIBLE);
			}
		}
		if (VHApplication.customAddressOfAll.isEmpty()) {
			RequestServersUtil.requestServers(this, "GET", null,
					null, requestedListener, "norvevia", "VANGHECLASS", "users", "me",
					"has_many", "classrooms");
		} else {
			loadProgressBarV.setVisibility(View.GONE);
			int size = VHApplication.customAddressOfAll.size();
			if (size>0) {
				adapter.notifyDataSetChanged();
				updateButton(size);
			}
		}
	}
	/**
	 * Passes 1.0f below ten addresses and 0.3f at ten or more, with true either way; the button
	 * stays clickable, and onClick then shows the prompt instead of opening the editor.
	 */
	private void updateButton(int size) {
		if (size < 10) {
			updateButtonStatus(customAddressB, 1.0f, true);
		} else if (size > 9) {
			updateButtonStatus(customAddressB, 0.3f, true);
		}
	}
	/**
	 * Appends every returned entity's properties without clearing the list; the list is only
	 * requested when the shared list is empty.
	 */
	private void parseDataOfList(ApiResponse resp) throws JSONException {
		for (int i = 0; i < resp.getEntityCount(); i++) {
			VHApplication.customAddressOfAll.add(resp.getEntities().get(i).getProperties());
		}
	}
	/**
	 * Sets the header from "address" and builds provinceCity by joining "province", then "county"
	 * and "town" if they are present. customAddress is whatever follows provinceCity inside the
	 * address, for example province "P", county "C", town "T" and address "PCT Road 5" give
	 * provinceCity "PCT" and customAddress " Road 5". Both are cached in VHApplication.
	 */
	private void parseDataOfHeadView(Map<String, JsonNode> properties) {
		String defaultAddress = null;
		JsonNode addressNode = properties.get("address");
		if (addressNode!=null) {
			defaultAddress = addressNode.asText();
			headViewAddressTV.setText(defaultAddress);
			if (value.equals(defaultAddress)) {
				updateHeaderStatus(R.color.activity_address_checked);
				headViewSelectIV.setVisibility(View.VISIBLE);
			}
		} 
		String provinceCity = null; 
		JsonNode provinceNode = properties.get("province");
		if (provinceNode!=null) {
			provinceCity = provinceNode.asText();
			
			JsonNode countyNode = properties.get("county");
			if (countyNode!=null) {
				provinceCity = new StringBuilder(provinceCity).append(countyNode.asText()).toString();
			}
			JsonNode townNode = properties.get("town");
			if (townNode!=null) {
				provinceCity = new StringBuilder(provinceCity).append(townNode.asText()).toString();
			}
			VHApplication.provinceCity=provinceCity;
		}
		if (!TextUtils.isEmpty(defaultAddress)&&!TextUtils.isEmpty(provinceCity)&&defaultAddress.contains(provinceCity)) {
			String customAddress = defaultAddress.substring(defaultAddress.indexOf(provinceCity)+provinceCity.length());
			VHApplication.customAddress=customAddress;
		}
	}
	/**
	 * 隐藏提示
	 */
	private void endAnim() {
		timer.cancel();
		// Slides promptLL from the prompt's height back to its place; animationListener then hides
		// the prompt when this ends.
		TranslateAnimation anim = new TranslateAnimation(0, 0, promptTV.getHeight(), 0);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setAnimationListener(animationListener);
		promptLL.startAnimation(anim);
	}
	private void initView() {
		promptLL = (LinearLayout) findViewById(R.id.activity_address_ll);

		// The save view is a static field on ActionBar; it is shown and enabled on entry.
		saveTV = ActionBar.action_bar_definition_title_save;
		saveTV.setVisibility(View.VISIBLE);
		saveTV.setOnClickListener(this);
		updateSaveStatus(saveTV, R.color.activity_address_checked, true);
		loadProgressBarV = findViewById(R.id.activity_address_load_progress_bar);
		// 所有自定义地址的ListView
		allAddressLV = (ListView) findViewById(R.id.activity_address_lv);
		allAddressLV.setOnItemClickListener(this);
		allAddressLV.setOnScrollListener(onScrollListener);

		// 给所有自定义地址的ListView加的首，用于让用户选择默认地址
		headView = View.inflate(this, R.layout.activity_address_header, null);
		headView.setOnClickListener(this);
		promptTV = findViewById(R.id.activity_address_header_prompt_tv);
		headViewTitleTV = (TextView) headView
				.findViewById(R.id.activity_address_header_tv1);
		headViewAddressTV = (TextView) headView
				.findViewById(R.id.activity_address_header_tv2);
		headViewSelectIV = (ImageView) headView
				.findViewById(R.id.activity_address_header_iv);
		// Added before setAdapter; ListView on older Android versions rejects header views added
		// after an adapter is set.
		allAddressLV.addHeaderView(headView);
		// 所有自定义地址的Adapter
		allAddressLV.setAdapter(adapter);

		customAddressB = (Button) findViewById(R.id.activity_address_b);
		customAddressB.setOnClickListener(this);
	}
	@Override
	public void onBack() {
		if (saveTV.isEnabled()) {
			saveOperate();
		}
		finish();
	}
	@Override
	public void onClick(View v) {
		// Tapping the header toggles between the header and the last row drawn as selected. If
		// there is no such row, deselecting the header leaves nothing chosen and disables save,
		// and reselecting it enables save again.
		if (v == headView) {
			if (headViewSelectIV.isShown()) {// 如果是否选中图标是显示状态的
				updateHeaderStatus(R.color.activity_address_default);
				headViewSelectIV.setVisibility(View.INVISIBLE);
				if (viewHolder != null) {
					viewHolder.itemAddressTV.setTextColor(getResources()
							.getColor(R.color.activity_address_checked));
					viewHolder.itemSelectIV.setVisibility(View.VISIBLE);
					// 为了点击保存的时候能将这个最新的对象值返回
					value = viewHolder.itemAddressTV.getText()
							.toString();
				} else {
					updateSaveStatus(saveTV, R.color.tv_save, false);
				}
			} else {
				updateHeaderStatus(R.color.activity_address_checked);
				headViewSelectIV.setVisibility(View.VISIBLE);
				if (viewHolder != null) {
					viewHolder.itemAddressTV.setTextColor(getResources()
							.getColor(R.color.activity_address_default));
					viewHolder.itemSelectIV.setVisibility(View.INVISIBLE);
					value = headViewAddressTV.getText().toString();
				} else {
					updateSaveStatus(saveTV, R.color.activity_address_checked, true);
					value = headViewAddressTV.getText().toString();
				}
			}
		} else {
			switch (v.getId()) {
			case R.id.action_bar_definition_title_save:
				saveOperate();
				finish();
				break;
			case R.id.activity_address_b:
				// Ignored while the list is still loading.
				if (!loadProgressBarV.isShown()) {
					// Ten or more addresses: the prompt slides down and hides itself after 5 s,
					// and any pending hide timer is restarted.
					if (VHApplication.customAddressOfAll.size() > 9) {
						promptTV.setVisibility(View.VISIBLE);
						TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
								promptTV.getHeight());
						anim.setDuration(500);
						anim.setFillAfter(true);
						promptLL.startAnimation(anim);
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						timer.schedule(new AnimTimerTask(), 5000);
					} else {
						Intent intent = new Intent(this,
								CustomActivityAddressActivity.class);
						intent.putExtra("requestMethod", "POST");
						// The new entry's index is one more than the number after the last "_" in
						// the final entry's name, so "r_00001_3" gives 4; it stays 1 when the list
						// is empty or the last entry has no name.
						int nameIndex=1;
						if (!VHApplication.customAddressOfAll.isEmpty()) {
							JsonNode nameNode = VHApplication.customAddressOfAll.get(VHApplication.customAddressOfAll.size() - 1)
									.get("name");
							if (nameNode!=null) {
								String name = nameNode.asText();
								Log.d("qwe", "最后一条地址的名称："+ name);
								nameIndex = Integer.parseInt(name.substring(name.lastIndexOf("_")+1)) + 1; 
							}
						}
						intent.putExtra("nameIndex", nameIndex);
						startActivityForResult(intent, 0);
					}
				}
				break;
			}
		}
	}
	// 保存操作可能会有点击action bar上的保存按钮，也可能会有点击back按钮
	private void saveOperate() {
		// 如果用户改变过选择，则返回结果给发这个activity的人
		if (!value.equals(getIntent().getStringExtra("originalValue"))) {
			if (headViewSelectIV.isShown()) {
				VHApplication.courseModel.setProvince_city(VHApplication.provinceCity);
				VHApplication.courseModel.setOneself_definition_address(VHApplication.customAddress);
				VHApplication.courseModel.setSite_address(null);
				VHApplication.courseModel.setLocation(VHApplication.defaultLocation);;
			}
			setResult(3);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 2:
			saveOperate();
			setResult(3);
			finish();
			break;
		case 3:
			updateHeaderStatus(R.color.activity_address_checked);
			headViewSelectIV.setVisibility(View.VISIBLE);
			value = new StringBuilder(String.valueOf(VHApplication.provinceCity)).append(VHApplication.customAddress).toString();
			adapter.notifyDataSetChanged();
			int size = VHApplication.customAddressOfAll.size();
			adapter.notifyDataSetChanged();
			updateButton(size);
			break;
		}
	}
	private void updateHeaderStatus(int checkColor) {
		headViewTitleTV.setTextColor(getResources().getColor(checkColor));
		headViewAddressTV.setTextColor(getResources().getColor(checkColor));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header occupies position 0, so the list index is position - 1. The editor receives a
		// PUT, the entry's name, and "province_city_district-particular_address" as the original
		// value when both parts are present.
		int truePostion = position - 1;
		Intent intent = new Intent(this, CustomActivityAddressActivity.class);
		intent.putExtra("position", truePostion);
		intent.putExtra("requestMethod", "PUT");
		JsonNode nameNode = VHApplication.customAddressOfAll.get(truePostion).get("name");
		if (nameNode!=null) {
			intent.putExtra("name", nameNode.asText());
		}
		JsonNode addressNode1 = VHApplication.customAddressOfAll.get(truePostion).get("province_city_district");
		JsonNode addressNode2 = VHApplication.customAddressOfAll.get(truePostion).get("particular_address");
		if (addressNode1!=null&&addressNode2!=null) {
			intent.putExtra("originalValue", new StringBuilder(addressNode1.asText()).append("-").append(addressNode2.asText()).toString());
		}
		startActivityForResult(intent, 0);
	}
	private class ViewHolder {
		private TextView itemAddressTV;
		private ImageView itemSelectIV;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**
	 * Runs on the Timer thread, so it switches to the UI thread and hides the prompt only if it is
	 * still showing.
	 */
	class AnimTimerTask extends TimerTask {
		@Override
		public void run() {
			ActivityAddressActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (promptTV.isShown()) {
						endAnim();
					}
				}
			});
		}
	}
}
