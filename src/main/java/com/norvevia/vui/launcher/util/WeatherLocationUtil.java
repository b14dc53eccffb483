/*
 * Maps a location string to a city entry using per-province string arrays loaded from resources.
 * initMaps must be called on an instance before the static getCityId is used, because it fills the
 * static map that getCityId reads. Each array entry is expected to hold a city name, a colon, and
 * more text after it.
 */
package com.norvevia.vui.launcher.util;

import android.content.Context;

import com.norvevia.vui.teacher.R;

import java.util.HashMap;

public class WeatherLocationUtil {
	/**
	 * Maps each province name to its city entries. It is null until initMaps runs, and every later
	 * call to initMaps replaces it.
	 */
	public static HashMap<String, String[]> maps;

	public void initMaps(Context context) {
		maps = new HashMap<String, String[]>();
		maps.put("北京", context.getResources().getStringArray(R.array.city_beijing));
		maps.put("上海", context.getResources().getStringArray(R.array.city_shanghai));
		maps.put("天津", context.getResources().getStringArray(R.array.city_tianjin));
		maps.put("重庆", context.getResources().getStringArray(R.array.city_chongqing));
		maps.put("香港", context.getResources().getStringArray(R.array.city_xianggang));
		maps.put("澳门", context.getResources().getStringArray(R.array.city_aomen));
		maps.put("台湾", context.getResources().getStringArray(R.array.city_taiwan));
		maps.put("黑龙江", context.getResources().getStringArray(R.array.city_heilongjiang));
		maps.put("吉林", context.getResources().getStringArray(R.array.city_jilin));
		maps.put("辽宁", context.getResources().getStringArray(R.array.city_liaoning));
		maps.put("内蒙古", context.getResources().getStringArray(R.array.city_neimenggu));
		maps.put("河北", context.getResources().getStringArray(R.array.city_hebei));
		maps.put("河南", context.getResources().getStringArray(R.array.city_henan));
		maps.put("山东", context.getResources().getStringArray(R.array.city_shandong));
		maps.put("山西", context.getResources().getStringArray(R.array.city_shanxi));
		maps.put("江苏", context.getResources().getStringArray(R.array.city_jiangsu));
		maps.put("安徽", context.getResources().getStringArray(R.array.city_anhui));
		
		maps.put("陕西", context.getResources().getStringArray(R.array.city_shanxi2));
		maps.put("宁夏", context.getResources().getStringArray(R.array.city_ningxia));
		maps.put("甘肃", context.getResources().getStringArray(R.array.city_gansu));
		maps.put("青海", context.getResources().getStringArray(R.array.city_qinghai));
		maps.put("湖北", context.getResources().getStringArray(R.array.city_hubei));
		maps.put("湖南", context.getResources().getStringArray(R.array.city_hunan));
		maps.put("浙江", context.getResources().getStringArray(R.array.city_zhejiang));
		maps.put("江西", context.getResources().getStringArray(R.array.city_jiangxi));
		
		maps.put("福建", context.getResources().getStringArray(R.array.city_fujian));
		maps.put("贵州", context.getResources().getStringArray(R.array.city_guizhou));
		maps.put("四川", context.getResources().getStringArray(R.array.city_sichuan));
		maps.put("广东", context.getResources().getStringArray(R.array.city_guangdong));
		maps.put("广西", context.getResources().getStringArray(R.array.city_guangxi));
		maps.put("云南", context.getResources().getStringArray(R.array.city_yunnan));
		maps.put("海南", context.getResources().getStringArray(R.array.city_hainan));
		
		maps.put("新疆", context.getResources().getStringArray(R.array.city_xinjiang));
		maps.put("西藏", context.getResources().getStringArray(R.array.city_xizang));
	}
	
	/**
	 * Finds a province key inside the first three characters of locationInfo, then returns the
	 * first city entry whose name appears in the rest of the string. If the province matches but
	 * no city does, it returns the province key joined to the first entry's text from the colon
	 * onward, so a first entry A:x under key K gives K:x. With no province match it returns null.
	 * A locationInfo shorter than three characters throws, and if several keys match, HashMap
	 * iteration order decides which one is used.
	 */
	public static String getCityId(String locationInfo){
		/**
		 * 获取城市对应的cityid
		 */
		for(String key:maps.keySet()){
			//取到省的名字
			if(locationInfo.substring(0, 3).contains(key)){
				String[] citys = maps.get(key);
				for(String city : citys){
					// An entry without a colon makes indexOf return -1, and substring then throws.
					String cityName = city.substring(0, city.indexOf(":"));
					if(locationInfo.substring(3).contains(cityName)){
						return city;
					}
				}
				return key+citys[0].substring(citys[0].indexOf(":"));
			}
		}
		return null;
	}
}
