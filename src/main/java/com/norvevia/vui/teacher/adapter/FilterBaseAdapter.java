package com.norvevia.vui.teacher.adapter;

import android.widget.BaseAdapter;

/**
 * 存放公共方法的adapter，可用于搜索用adapter传递和过滤
 */
public abstract  class FilterBaseAdapter extends BaseAdapter{

	/**
	 * 存放数据集合
	 * */
	public abstract  Object getRawDatas();
	
	/**
	 * 过滤方法
	 * @param rawDatas
	 * @param keyword
	 * */
	public abstract  Object filter(Object rawDatas, String keyword);
}
