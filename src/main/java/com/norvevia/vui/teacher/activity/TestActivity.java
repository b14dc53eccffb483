/*
 * A map screen for trying out location, geocoding and reverse geocoding with the Baidu map SDK. It
 * starts centred on coordinates kept in LocationClientUtil, requests a location fix every second
 * and moves to the device's position on the first fix. Typed text is geocoded on a button press,
 * or while typing if the second box is not empty. A found point is marked, zoomed to and then
 * reverse-geocoded, and the reverse result is marked again and shown in toasts with nearby places.
 * Panning drops a marker at the new centre and stores it in la, which the image button
 * reverse-geocodes. mSearch is created only at the end of onCreate and is released with the other
 * SDK objects in onDestroy.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.norvevia.vui.launcher.util.LocationClientUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.DensityUtil;

public class TestActivity extends Activity {
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Only the first location fix moves the camera; later fixes just update the location dot, so
	 * the user's panning is not undone every second.
	 */
	boolean isFirstLoc = true;
	BaiduMap mBaiduMap = null;
	MapView mMapView = null;
	GeoCoder mSearch = null;
	ArrayAdapter<String> adapter;
	AutoCompleteTextView ed;
	EditText ed2;
	/**
	 * Map centre after the last finished pan or zoom; it stays null until one has finished, and
	 * the image button does nothing until then.
	 */
	LatLng la;
	Button b;
	ImageView iv;

    // UI相关
	private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
	private String[] hisArrays;
    /**
     * Counts reverse-geocode callbacks, successful or not, and is shown in the toasts.
     */
    int i = 0;
	private SDKReceiver mReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized with the application context before the layout holding the
		// MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.test_activity);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // Registered here and unregistered in onDestroy; its onReceive reads the action and does
        // nothing more.
        registerReceiver(mReceiver, iFilter);
        
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		
		option.setOpenGps(true);				// 打开gps
		// bd09ll matches the coordinate system the map draws in, and the 1000 ms scan span asks
		// for a new fix every second.
		option.setCoorType("bd09ll"); 			// 设置坐标类型
		option.setScanSpan(1000);
		
		mLocClient.setLocOption(option);
		mLocClient.start(); // 调用此方法开始定位
		
        ed = (AutoCompleteTextView) findViewById(R.id.editText1);
        ed2 = (EditText) findViewById(R.id.editText2);

		b = (Button) findViewById(R.id.button1);
		iv = (ImageView) findViewById(R.id.imageView1);
		
		// Until a fix arrives, the map is centred on the coordinates held in LocationClientUtil;
		// no zoom is given, so the current zoom stays.
		LatLng cenpt = new LatLng(LocationClientUtil.latitude, LocationClientUtil.longitude);
		
		MapStatus mMapStatus = new MapStatus.Builder().target(
				cenpt).build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // 改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recentres on the remembered centre and asks for its address; the answer arrives
				// in onGetReverseGeoCodeResult.
				if (la != null) {
					MapStatus mMapStatus = new MapStatus.Builder().target(la)
							.build();
					// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					// 改变地图状态
					mBaiduMap.setMapStatus(mMapStatusUpdate);

					LatLng ptCenter = new LatLng(la.latitude, la.longitude);
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ptCenter));

				}
			}

		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus ms) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus s) {
				// 屏幕的中心点
				android.graphics.Point targetScreen = s.targetScreen;
				
				// The new centre is read from the map and stored in la. It is marked after clear()
				// removes every earlier overlay, so only one marker is shown at a time.
				la=mBaiduMap.getMapStatus().target;
				 mBaiduMap.clear();
				 mBaiduMap.addOverlay(new MarkerOptions()
				 .position(la)
				 .icon(BitmapDescriptorFactory
				 .fromResource(R.drawable.icon_marka)));
				 
				 LatLng cenpt = la;
				
				// 获取屏幕的宽和高
				 int width = DensityUtil.widthPixels(getApplicationContext());
				 int height = DensityUtil.heightPixels(getApplicationContext());
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				 // A tap replaces all overlays with one marker at the tapped point and zooms to
				 // level 18 centred on it.
				 mBaiduMap.clear();
				 mBaiduMap.addOverlay(new MarkerOptions()
				 .position(arg0)
				 .icon(BitmapDescriptorFactory
				 .fromResource(R.drawable.icon_marka)));
				
				 LatLng cenpt = arg0;
				
				// 获取屏幕的宽和高
				 int width = DensityUtil.widthPixels(getApplicationContext());
				 int height = DensityUtil.heightPixels(getApplicationContext());

				// 定义地图状态
				 MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
				 			 .zoom(18).build();
				// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
				 MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				 .newMapStatus(mMapStatus);
				// 改变地图状态
				 mBaiduMap.setMapStatus(mMapStatusUpdate);
			}
		});

		ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Geocoding runs on each text change only while the second box has text. The first
				// box's trimmed text serves as both city and address, so every keystroke can send
				// a request.
				if (!"".equals(ed2.getText().toString())) {
					GeoCodeOption g = new GeoCodeOption();
					g.city(ed.getText().toString().trim());
					g.address(ed.getText().toString().trim());
					mSearch.geocode(g);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The button sends the same request as the text watcher, without the second-box
				// check.
				GeoCodeOption g = new GeoCodeOption();
				g.city(ed.getText().toString().trim());
				g.address(ed.getText().toString().trim());
				mSearch.geocode(g);

			}
		});
		searchGeoCoder();
	}
	
	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        intent.getAction();
	    }
	}
		
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
		    // 没有位置或地图时不处理
			if (location == null || mMapView == null)
				return;

			// Accuracy is taken from the fix's radius, while direction is fixed at 100 degrees
			// rather than taken from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void searchGeoCoder() {

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// Success needs a non-null result with NO_ERROR; anything else shows the not-found
				// toast.
				if (result != null && (result.error == SearchResult.ERRORNO.NO_ERROR)) {
					mBaiduMap.clear();
					mBaiduMap.addOverlay(new MarkerOptions()
							.position(result.getLocation())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_marka)));

					LatLng cenpt = result.getLocation();
					
					// 获取屏幕的宽和高
					int width = DensityUtil.widthPixels(getApplicationContext());
					int height = DensityUtil.heightPixels(getApplicationContext());
					// Pins the target to the middle of the screen while zooming to 18; for
					// example, a 1080 by 1920 screen gives point 540, 960.
					Point p = new Point(width / 2, height / 2);
					// 定义地图状态
					MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
							.targetScreen(p).zoom(18).build();
					// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					// 改变地图状态
					mBaiduMap.setMapStatus(mMapStatusUpdate);	
					
					String s = "结果:" + i + "---" +
					    result + ":"+ result.getAddress()+";"+result.getLocation().latitude + ":" + result.getLocation().longitude;
					Toast.makeText(TestActivity.this,s 
							,
							Toast.LENGTH_LONG).show();
					// Each successful geocode chains a reverse geocode of the same point, whose
					// callback advances i and redraws the marker there.
					LatLng ptCenter = new LatLng(result.getLocation().latitude,
							result.getLocation().longitude);
					// 反Geo搜索
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ptCenter));
					Log.e("location", s);

				} else {
					Toast.makeText(TestActivity.this,
							"抱歉，未能找到结果", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Counted before the error check, so failures also advance the number shown in the
				// not-found toast.
				i++;
				if (result != null && (result.error == SearchResult.ERRORNO.NO_ERROR)) {

					mBaiduMap.clear();
					mBaiduMap.addOverlay(new MarkerOptions()
							.position(result.getLocation())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_marka)));

					LatLng cenpt = result.getLocation();
					// 获取屏幕的宽和高
					int width = DensityUtil.widthPixels(getApplicationContext());
					int height = DensityUtil.heightPixels(getApplicationContext());
					// 定义地图状态
					MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
							.build();
					// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					// 改变地图状态
					mBaiduMap.setMapStatus(mMapStatusUpdate);
					
					String s = String.format("纬度：%f 经度：%f",
							result.getLocation().latitude,
							result.getLocation().longitude);

					String t = "";
					
					int len = 0;
					
					// A missing POI list counts as zero entries, which leaves t empty.
					if(result.getPoiList()!=null)
						len = result.getPoiList().size();
					
					// This loop's i hides the counter field. Each POI adds a line like
					// "(0)address____city--name", so two POIs give lines (0) and (1).
					for (int i = 0; i < len; i++) {
						String address = result.getPoiList().get(i).address;
						String city = result.getPoiList().get(i).city;
						
						t = t + "\n(" + i + ")" + address +"____"+city + "--" + result.getPoiList().get(i).name;
					}
					Toast.makeText(
							TestActivity.this,
							s,
							Toast.LENGTH_LONG).show();
					Toast.makeText(
							TestActivity.this,
							result.getAddress() + "--" + result.getAddressDetail().street
							+ ":" + result.getBusinessCircle() + "___" + t,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(TestActivity.this,
							"抱歉，未能找到结果"+i, Toast.LENGTH_LONG).show();
				}
			}
		};
		// One listener receives both geocode and reverse-geocode results.
		mSearch.setOnGetGeoCodeResultListener(listener);
	}

	/**
	 * Releases what onCreate started: the location fixes, the SDK receiver, the geocoder and the
	 * map view.
	 */
	@Override
	protected void onDestroy() {
		// mSearch.destroy relies on searchGeoCoder having run at the end of onCreate.
		mLocClient.stop();
		unregisterReceiver(mReceiver);
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
