/*
 * String keys for user profile fields, each spelling its constant's name; name and address repeat
 * ConstantCourse's values.
 */
package com.norvevia.vui.teacher.impl;

public interface ConstantUserInfo {
	public static final String gender = "gender";// 性别
	public static final String name = "name";// 姓名
	public static final String address = "address";// 住址
	// 年龄
	public static final String age = "age";
	// 紧急联系
	public static final String ugent_contact = "ugent_contact";
	// 兴趣爱好
	public static final String hobby = "hobby";
	// 用户名
	public static final String username = "username";
}
