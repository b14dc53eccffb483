/*
 * Configures a location client and holds the latest position in public static fields, which
 * DistanceListener overwrites on each fix. Until the first fix, the query-string and
 * CourseLocation helpers use the defaults below.
 */
package com.norvevia.vui.launcher.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norvevia.vui.teacher.model.CourseLocation;

public class LocationClientUtil {
    /** 定位方式 */
    private static final LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    /** 返回地址信息坐标系 */
    private static final String tempcoor = "bd09ll";
    /**
     * This is used only in the query string, and no unit is applied to it here.
     */
    private static final int distance = 50000;
    public static double latitude = 31.053193, longitude = 121.731211; // 经纬度
    public static String addr = "";

    public static LocationClient initLocationClient(Context context) {
        LocationClient mLocationClient = new LocationClient(context); // 声明定位客户端
        // 注册监听函数
        DistanceListener distanceListener = new DistanceListener();
        mLocationClient.registerLocationListener(distanceListener);

        // 配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode); // 定位模式：高精度
        option.setCoorType(tempcoor); // 返回坐标系类型：百度经纬度
        // Requests a new location every 5000 ms, that is, every 5 seconds.
        int span = 5000;
        option.setScanSpan(span); // 设置多少毫秒发起一次定位请求
        option.setIsNeedAddress(true); // 获取地址信息

        mLocationClient.setLocOption(option); // 将定位参数设置到定位客户端
        return mLocationClient; // 返回定位客户端
    }

    public static String getLocationQueryString() {
        // With the default coordinates this yields " location within 50000 of 31.053193,121.731211
        // ", leading and trailing spaces included.
        return " location within " + distance + " of " + latitude + ","
                + longitude + " ";
    }

    /**
     * Only latitude and longitude are copied; the address is not carried over.
     */
    public static CourseLocation location() {
        double latitude = LocationClientUtil.latitude;
        double longitude = LocationClientUtil.longitude;
        CourseLocation cl = new CourseLocation();
        cl.setLatitude(latitude);
        cl.setLongitude(longitude);
        return cl;
    }
}
