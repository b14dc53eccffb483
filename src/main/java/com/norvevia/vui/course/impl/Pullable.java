package com.norvevia.vui.course.impl;

/**
 * 抽象出能够进行下拉刷新和加载的类<br/>
 * 
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉
	 */
	public boolean canPullDown();
	/**
	 * 判断是否可以上拉
	 */
	public boolean canPullUp();
	
	
}
