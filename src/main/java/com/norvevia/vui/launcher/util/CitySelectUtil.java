/*
 * Loads province names and per-province city name arrays from string array resources into public
 * static fields that other code reads after the init methods run. The two are separate calls, and
 * each fills only its own field, which stays null until that method first runs.
 */
package com.norvevia.vui.launcher.util;

import android.content.Context;

import com.norvevia.vui.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class CitySelectUtil {
	public static String[] provinces; // 所有省名
	/**
	 * Holds one city array per province; position in this list is the only link to a province, and
	 * nothing here checks that its size matches provinces.
	 */
	public static List<String[]> citys;

	/**
	 * Each call reloads the array from resources and replaces the static field.
	 */
	public static String[] initProvinces(Context context){
		provinces = context.getResources().getStringArray(R.array.province);
		return provinces;
	}
	/** 按省顺序存放所有城市 */
	public static List<String[]> initCitys(Context context) {
		// A new list is built on every call, so a list returned earlier is not changed by a later
		// call.
		citys = new ArrayList<String[]>();
		// Thirty-four arrays are added in this fixed order, and inserting, removing or moving a
		// line shifts every later index; moving the Tianjin line first, for example, would make
		// index 0 return Tianjin's cities.
		citys.add(context.getResources().getStringArray(R.array.city_beijing));
		citys.add(context.getResources().getStringArray(R.array.city_shanghai));
		citys.add(context.getResources().getStringArray(R.array.city_tianjin));
		citys.add(context.getResources().getStringArray(R.array.city_chongqing));
		citys.add(context.getResources().getStringArray(R.array.city_xianggang));
		citys.add(context.getResources().getStringArray(R.array.city_aomen));
		citys.add(context.getResources().getStringArray(R.array.city_taiwan));
		citys.add(context.getResources().getStringArray(
				R.array.city_heilongjiang));
		citys.add(context.getResources().getStringArray(R.array.city_jilin));
		citys.add(context.getResources().getStringArray(R.array.city_liaoning));
		citys.add(context.getResources().getStringArray(R.array.city_neimenggu));
		citys.add(context.getResources().getStringArray(R.array.city_hebei));
		citys.add(context.getResources().getStringArray(R.array.city_henan));
		citys.add(context.getResources().getStringArray(R.array.city_shandong));
		citys.add(context.getResources().getStringArray(R.array.city_shanxi));
		citys.add(context.getResources().getStringArray(R.array.city_jiangsu));
		citys.add(context.getResources().getStringArray(R.array.city_anhui));
		citys.add(context.getResources().getStringArray(R.array.city_shanxi2));
		citys.add(context.getResources().getStringArray(R.array.city_ningxia));
		citys.add(context.getResources().getStringArray(R.array.city_gansu));
		citys.add(context.getResources().getStringArray(R.array.city_qinghai));
		citys.add(context.getResources().getStringArray(R.array.city_hubei));
		citys.add(context.getResources().getStringArray(R.array.city_hunan));
		citys.add(context.getResources().getStringArray(R.array.city_zhejiang));
		citys.add(context.getResources().getStringArray(R.array.city_jiangxi));
		citys.add(context.getResources().getStringArray(R.array.city_fujian));
		citys.add(context.getResources().getStringArray(R.array.city_guizhou));
		citys.add(context.getResources().getStringArray(R.array.city_sichuan));
		citys.add(context.getResources().getStringArray(R.array.city_guangdong));
		citys.add(context.getResources().getStringArray(R.array.city_guangxi));
		citys.add(context.getResources().getStringArray(R.array.city_yunnan));
		citys.add(context.getResources().getStringArray(R.array.city_hainan));
		citys.add(context.getResources().getStringArray(R.array.city_xinjiang));
		citys.add(context.getResources().getStringArray(R.array.city_xizang));
		return citys;
	}
}
