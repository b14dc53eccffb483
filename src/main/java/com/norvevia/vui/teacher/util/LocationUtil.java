/*
 * Receives fixes from the Baidu location SDK, turns each into short text and passes it to a
 * LocationListener. GPS fixes yield speed and satellite count, and network fixes yield the
 * address. Any other fix type yields empty text, which is not passed on. setLocationOption
 * configures a LocationClient to deliver these fixes; the listener comes from the constructor or
 * from setOnLocationListener.
 */
package com.norvevia.vui.teacher.util;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @Description: 百度定位回调，整理定位结果并回调给LocationListener
 */
public class LocationUtil implements BDLocationListener {
	/**
	 * Must be set before the first fix arrives, because onReceiveLocation calls it without a null
	 * check.
	 */
	private LocationListener locationListener;

	public LocationUtil() {

	}

	public LocationUtil(LocationListener locationListener) {
		this.locationListener = locationListener;
	}

	/**
	 * 实现定位回调监听 相当于onLocationChanged
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.d("OnLocationChanged", "" + location);
		if (location == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());// 单位：公里每小时
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());// GPS卫星数

		} else {
			getNetWorkLocation(location, sb);

		}
		// An empty buffer means the fix was neither GPS nor network, so the listener is skipped.
		if (sb.length() > 0) {
			locationListener.onReceiveLocation(sb.toString());
		}

	}

	/*
	 * 网络定位结果，location.getLocType()==161 时附加地址
	 */
	private void getNetWorkLocation(BDLocation location, StringBuffer sb) {
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		}
	}

	/**
	 * 配置定位SDK参数
	 * 
	 * @param mLocClient
	 */
	public void setLocationOption(LocationClient mLocClient) {
		LocationClientOption option = new LocationClientOption();
		// 设置需要返回的定位结果是哪种坐标系，默认是gcj02，设置返回的定位结果坐标系
		option.setOpenGps(true);// 是否打开gps进行定位
		option.setCoorType("bd09ll");
		// 设置返回信息包含详细地址信息
		option.setAddrType("all");
		// 设置发起定位请求的间隔，int格式， 如果小于1000，则设置为单次定位，大于1000设置为定时定位间隔
		option.setScanSpan(3000);
		mLocClient.setLocOption(option);
	}

	/**
	 * 设置定位监听，sdk会将位置信息回调给locationListener
	 */
	public void setOnLocationListener(LocationListener listener) {
		this.locationListener = listener;
	}

	/**
	 * 定位接口，主要用来接收异步返回的定位结果
	 */
	public interface LocationListener {
		/**
		 * The text starts with a newline, e.g. "\naddr : " followed by the address.
		 */
		public void onReceiveLocation(String location);
	}
}
