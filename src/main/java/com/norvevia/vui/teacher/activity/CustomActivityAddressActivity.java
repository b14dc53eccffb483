/*
 * Lets a teacher create or edit a custom classroom address made of a province/city part and a
 * detailed part, each chosen in a child screen. The "requestMethod" extra read in setLayout
 * decides everything after it: "POST" builds a new name, and any other value loads the name,
 * position and original "province-detail" text of an existing entry. Saving geocodes the combined
 * text, and the geocoder callback uploads the address with its coordinates. The response listener
 * then updates the shared address list and broadcasts the new address. Deleting returns result 3
 * and using the address returns result 2.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.LocationClientUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseLocation;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * 小节--自定义活动地址界面activity
 */
public class CustomActivityAddressActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 删除按钮
	 */
	private LinearLayout deleteLL;
	/**
	 * 使用这个地址按钮
	 */
	private Button useAddress;
	/**
	 * 保存按钮
	 */
	private TextView tvSave;
	/**
	 * 省、市区显示视图
	 */
	private View activity_custom_activity_address_v_province;
	/**
	 * 具体地址显示视图
	 */
	private View activity_custom_activity_address_v_particular;
	/**
	 * 省、市区值
	 */
	private TextView province_tv2;
	/**
	 * 具体地址值
	 */
	private TextView particular_tv2;
	/**
	 * 存储修改的新地址
	 */
	String provinceCity;
	/**
	 * 具体地址
	 */
	String particularAddress;
	/**
	 * 跳转intent
	 */
	private Intent skipIntent;
	/**
	 * 地址名称
	 */
	private String name;
	/**
	 * 修改地址时的原始值
	 */
	private String originalValue;
	/**
	 * 请求方式
	 */
	private String requestMethod;
	/**
	 * 从前一个activity传来的Intent里面的索引值
	 */
	private int nameIndex;
	/**
	 * 修改时的position
	 */
	private int position;
	
	/**
	 * Both value text views share one watcher, so the use and delete controls follow whether both
	 * values are filled. The save view is a static field on ActionBar, so it is made visible and
	 * given this screen's listener here.
	 */
	private void initView() {
		useAddress = (Button) findViewById(R.id.activity_custom_activity_address_b_use);
		useAddress.setOnClickListener(this);
		
		deleteLL = (LinearLayout) findViewById(R.id.activity_custom_activity_address_ll_delete);
		deleteLL.setOnClickListener(this);
		
		tvSave = ActionBar.action_bar_definition_title_save;
		tvSave.setVisibility(View.VISIBLE);
		tvSave.setOnClickListener(this);
		
		activity_custom_activity_address_v_province = findViewById(R.id.activity_custom_activity_address_v_province);
		activity_custom_activity_address_v_province.setOnClickListener(this);
		province_tv2 = (TextView) activity_custom_activity_address_v_province.findViewById(R.id.view_course_issue_tv2);
		
		activity_custom_activity_address_v_particular = findViewById(R.id.activity_custom_activity_address_v_particular);
		activity_custom_activity_address_v_particular.setOnClickListener(this);
		particular_tv2 = (TextView) activity_custom_activity_address_v_particular.findViewById(R.id.view_course_issue_tv2);
		particular_tv2.setEms(7);
		
		province_tv2.addTextChangedListener(watcher);
		particular_tv2.addTextChangedListener(watcher);
	}
	
	@Override
	public void onClick(View v) {
		if(skipIntent == null){
			skipIntent = new Intent();
		}
		switch (v.getId()) {
		case R.id.action_bar_definition_title_save://actionbar老师点击保存地址
			// 保存地址信息
			saveOperate();
			// finish runs right after saveOperate, without waiting for the geocode callback that
			// performs the upload.
			finish();
			break;
		case R.id.activity_custom_activity_address_v_province://省、地区
			initSkipIntent(ProvinceCitySelecteActivity.class, province_tv2.getText().toString());
			break;
		case R.id.activity_custom_activity_address_v_particular://具体地址
			initSkipIntent(EditBoxActivity.class, particular_tv2.getText().toString());
			break;
		case R.id.activity_custom_activity_address_ll_delete://删除地址
			province_tv2.setText("");
			particular_tv2.setText("");
			// Only an existing entry (PUT) is deleted on the server; for a new one, delete just
			// clears and leaves. The shared list entry at position is removed when connected,
			// right after the request is sent rather than in a response callback.
			if(requestMethod.equals("PUT")){//修改才删除，新添加的删除就是从编辑页返回了到定位页
				requestServers("DELETE",null,null,"norvevia","VANGHECLASS","classrooms", name);
				if(isConnected){
					VHApplication.customAddressOfAll.remove(position);
				}
			}
			
			setResult(3);
			finish();
			break;
		case R.id.activity_custom_activity_address_b_use://使用这个地址
			//将选中地址进入到编辑页面
			VHApplication.courseModel.setProvince_city(province_tv2.getText().toString().trim());
			VHApplication.courseModel.setOneself_definition_address(particular_tv2.getText().toString().trim());
			saveOperate();
			setResult(2);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 保存地址，设备back按键、保存按钮、使用按钮都会调用。
	 * 修改时地址未变，直接发送广播；否则进行地理编码检索，
	 * 在onGetGeoCodeResult成功回调中上传地址，请求成功后再发送广播给编辑小节界面。
	 */
	private void saveOperate(){
		provinceCity = province_tv2.getText().toString();
		particularAddress = particular_tv2.getText().toString().trim();
		// originalValue has the form "province-detail". If province "A" and detail "B" give "A-B"
		// unchanged, no geocoding or upload happens, and "AB" is broadcast because replace strips
		// every hyphen.
		if (requestMethod.equals("PUT")&&originalValue.equals(provinceCity+"-"+particularAddress)) {
			Intent intent = new Intent("com.norvevia.vui.update.address");
			intent.putExtra("position", position);
			intent.putExtra("newAddress",originalValue.replace("-", ""));

			VHApplication.courseModel.setProvince_city(provinceCity);
			VHApplication.courseModel.setOneself_definition_address(particularAddress);
			
			sendBroadcast(intent);
			return;
		}
		// The word is removed only for the geocode query; requestServers rereads the text views,
		// so the uploaded address keeps it.
		if(provinceCity.contains("其它")){
			provinceCity = provinceCity.replaceAll("其它","");
		}
		GeoCodeOption geoCodeOption = new GeoCodeOption();
		// With an empty city, the combined province and detail text is the whole query.
		geoCodeOption.city("");
		geoCodeOption.address(provinceCity+particularAddress.trim());
		mSearch.geocode(geoCodeOption);
	}
	
	/**
	 * 上传地址
	 * @param location  location的经度和纬度
	 */
	private void requestServers(CourseLocation location){
		// Payload values come from the text views at upload time, not from the fields set in
		// saveOperate. For POST, created equals modified and the name is sent in the body with no
		// name segment in the path. Otherwise the name is appended as the last path segment.
		HashMap<String, Object> data = new HashMap<String, Object>();
		String province_city = province_tv2.getText().toString();
		String particular_address = particular_tv2.getText().toString().trim();
		String address = province_city + particular_address;
		data.put("address", address);
		data.put("province_city_district", province_city);
		data.put("particular_address", particular_address);
		data.put("location", location);
		long modified = System.currentTimeMillis();
		data.put("modified", modified);
		if(requestMethod.equals("POST")){
			data.put("created", modified);
			data.put("type", "classrooms");
			data.put("name", name);
			Log.d("qwe", "新添加的地址的名称 : " + name);
			requestServers(requestMethod,data, requestedListener, "norvevia","VANGHECLASS","classrooms");
		}else{
			requestServers(requestMethod,data, requestedListener, "norvevia","VANGHECLASS","classrooms", name);
		}
		
	}
	
	/**
	 * 请求服务器
	 * @param requestMethod   请求方式
	 * @param data  上传内容
	 * @param requestedListener  监听器
	 * @param segments 请求路径
	 */
	private void requestServers(String requestMethod,HashMap<String, Object> data,RequestServersUtil.ApiResponseListener requestedListener, String... segments){
		// When offline, this only shows a toast and returns, so the listener never runs and the
		// shared list and broadcast are skipped.
		if (!isConnected) {// 检测网络状态是否连接上
			Toast.makeText(this, R.string.please_check_net_status,Toast.LENGTH_SHORT).show();
			return;
		}
		RequestServersUtil.requestServers(this, requestMethod,
				 null, data,
				requestedListener, segments);		
	}
	
	/**
	 * 服务器请求结果监听器
	 */
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener(){
		@Override
		public void onResponse(ApiResponse resp) {
			// On success, the first returned entity's properties become the shared list entry. It
			// is appended for POST or replaces the entry at position otherwise.
			if(resp != null){
				Map<String, JsonNode> properties = resp.getFirstEntity().getProperties();
				Intent intent = new Intent("com.norvevia.vui.update.address");
				if(requestMethod.equals("POST")){
					// For a new address, a second request without a listener adds the classroom
					// under the current user's has_many path. The broadcast asks the receiver to
					// scroll to the last item.
					requestServers(requestMethod, null, null, "norvevia","VANGHECLASS","users","me","has_many","classrooms", name);
					VHApplication.customAddressOfAll.add(properties);
					intent.putExtra("isSmoothToLast", true);
				}else{
					VHApplication.customAddressOfAll.set(position, properties);
				}
				JsonNode node = properties.get("address");
				if(node != null){
					intent.putExtra("newAddress",node.asText());
				}
				
				// These are the values captured in saveOperate, so provinceCity here has the
				// stripped word removed.
				VHApplication.courseModel.setProvince_city(provinceCity);
				VHApplication.courseModel.setOneself_definition_address(particularAddress);
				
				sendBroadcast(intent);
			}else{
				// The failure toast is posted through runOnUiThread so it reaches the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CustomActivityAddressActivity.this,"地址保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};
	
	/**
	 * 初始化跳转信息
	 * @param cls
	 * @param key
	 */
	private void initSkipIntent(Class<?> cls, String key){
		// Both child screens use request code 1 and are told apart by the result code they return.
		// The current value is passed only when it is non-empty, so an empty row opens the child
		// screen without a prefill.
		skipIntent = new Intent();
		skipIntent.setClass(this,cls);
		if(key.length() > 0){
			skipIntent.putExtra("originalValue", key);
		}
		startActivityForResult(skipIntent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries the province/city pick and 3 carries the detailed text. Any other
		// code, or null data, leaves both fields unchanged.
		if(data != null){
			String result = data.getStringExtra("result");
			switch (resultCode) {
			case 1:
				province_tv2.setText(result);
				break;
			case 3:
				particular_tv2.setText(result);
				break;
			default:
				break;
			}
		}
	}
	
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The enabled state of useAddress acts as the current-state flag, so updateView runs
			// only when the both-filled condition flips. Passing true with the checked color and
			// 0.75 alpha follows filling both rows, and false with 0.5 follows clearing either.
			if(particular_tv2.getText().length() > 0 && province_tv2.getText().length() > 0){
				if(!useAddress.isEnabled()){
					updateView(tvSave, R.color.activity_address_checked, useAddress, 0.75F,true);
					deleteLL.setEnabled(true);
				}
			}else if(useAddress.isEnabled()){
				updateView(tvSave, R.color.tv_save, useAddress, 0.5F,false);
				deleteLL.setEnabled(false);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	private GeoCoder mSearch = null;//进行地理编码检索的对象
	
	@Override
	public void setLayout() {
		// The map SDK is initialized before the layout inflates and before searchGeoCoder creates
		// the GeoCoder.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_custom_activity_address);
		initView();
		Intent intent = getIntent();
		// requestMethod must be set before findIntentData, because that method branches on it and
		// would fail if it were null.
		requestMethod = intent.getStringExtra("requestMethod");
		findIntentData(intent);
		searchGeoCoder();
	}
	
	/**
	 * 查找上一Intent传送的数据
	 * @param intent
	 */
	private void findIntentData(Intent intent){
		if(requestMethod.equals("POST")){
			nameIndex = intent.getIntExtra("nameIndex", 0);
			// The new name joins the stored user uuid and the passed index; for uuid "u1" and
			// index 2 it is "mr_u1_2".
			name = "mr_"+VHApplication.sp.getString("useruuid", "")+"_"+nameIndex;
		}else{
			name = intent.getStringExtra("name");
			originalValue = intent.getStringExtra("originalValue");
			position = intent.getIntExtra("position", 0);
			initData();
		}
	}
	
	/**
	 * 初始化视图数据
	 */
	private void initData(){
		// The split is at the first hyphen, so "A-B-C" gives province "A" and detail "B-C".
		// originalValue must contain a hyphen.
		province_tv2.setText(originalValue.substring(0, originalValue.indexOf("-")));
		particular_tv2.setText(originalValue.substring(originalValue.indexOf("-") + 1));
	}
	
	@Override
	public void onBack() {
		// Back saves only while the save view is enabled, then always leaves.
		if(tvSave.isEnabled()){
			saveOperate();
		}
		finish();
	}
	
	
	/**
	 * 创建地理编码检索实例
	 */
    private void searchGeoCoder() {
		mSearch = GeoCoder.newInstance();// 创建地理编码检索实例
		// A single listener serves both directions; only the forward result leads to an upload.
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {// 注册地理编码检索监听者
					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						// The reverse result only produces a toast: the first POI's address plus
						// name, with nulls read as empty, or the result's address when there is no
						// POI list.
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
							Toast.makeText(CustomActivityAddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
							return;
						}
						String strInfo = null;	
						if(result.getPoiList() != null){
							result.getPoiList().size();
							for(PoiInfo info : result.getPoiList()){
								Log.d("qwe", "address :  " +  info.address);
								Log.d("qwe", "name :  " +  info.name);
							}
							String address = result.getPoiList().get(0).address;
							String name = result.getPoiList().get(0).name;
							if(address == null){
								address = "";
							}
							if(name == null){
								name = "";
							}
							strInfo = address + name;
						}else{
							strInfo = result.getAddress();
						}
						
						if(strInfo != null && !"".equals(strInfo)){
							
						}
						Toast.makeText(CustomActivityAddressActivity.this, "结果:" + strInfo, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
								Toast.makeText(CustomActivityAddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
								return;
						}
						// Latitude is kept as y and longitude as x. They overwrite the coordinates
						// of the CourseLocation from LocationClientUtil, which is stored on the
						// shared course model before the upload starts.
						double location_y = result.getLocation().latitude;
						double location_x = result.getLocation().longitude;
						
						Log.d("qwe", location_x + "," + location_y);
						Log.d("qwe", "address: " + result.getAddress());
						
						CourseLocation courseLocation = LocationClientUtil.location();
						courseLocation.setLongitude(location_x);
						courseLocation.setLatitude(location_y);
						VHApplication.courseModel.setLocation(courseLocation);
						requestServers(courseLocation);
					}
				});
	}
}
