/*
 * String keys for course records, gathered in an interface so a class can read them qualified or
 * implement it to use them unqualified. Each constant's value spells the same text as its own
 * name, so a key can be found by its field name. The name and address keys have the same values as
 * the keys of the same name in ConstantUserInfo.
 */
package com.norvevia.vui.teacher.impl;

public interface ConstantCourse {
	/**
	 * Interface fields are implicitly public static final, so these modifiers change nothing, and
	 * no value can be reassigned.
	 */
	public static final String teacher = "teacher";
	
	public static final String created = "created";
	// 课程的状态
	public static final String type = "type";
	public static final String modified = "modified";// 修改时间
	public static final String uuid = "uuid";
	//课程的封面图片
	public static final String course_photo = "course_photo";
	//课程图片
	public static final String photo_path = "photo_path";
	//图片（视频）集合
	public static final String photos = "photos";
	//课程的相关协议
	public static final String agreement = "agreement";
	//课程名称
	public static final String course_name = "course_name";
	//是否含教材费
	public static final String is_include_material_price = "is_include_material_price";

	// 课程的类目
	public static final String category = "category";
	// 时间
	public static final String date = "date";
	// 是否允许代课
	public static final String is_substitude_allowed = "is_substitude_allowed";
	// 上课地点
	public static final String address = "address";
	// 上课地点信息
	public static final String site_address = "site_address";
	// 是否允许提前终止
	public static final String is_terminal_allowed = "is_terminal_allowed";
	// 报名人数的下限和上限
	public static final String min_register_student = "min_register_student";
	/**
	 * Paired with min_register_student; the two ends of one range are kept as separate keys.
	 */
	public static final String max_register_student = "max_register_student";
	// 学生年龄范围
	public static final String student_min_age = "student_min_age";
	public static final String student_max_age = "student_max_age";
	// 简介
	public static final String student_describe = "student_describe";
	// 上课日期时间
	public static final String course_date_time = "course_date_time";
	/**
	 * These four keys follow course_date_time; date_type and date_times have the same spelling as
	 * the two fields CourseDateTime holds.
	 */
	public static final String date_type = "date_type";
	public static final String date_times = "date_times";
	public static final String start_time = "start_time";
	public static final String end_time = "end_time";
	// 价格
	public static final String price = "price";
	/**
	 * A separate key from price; nothing here ties the two values together.
	 */
	public static final String total_price = "total_price";
	// 开课，关课，课程的有效时间段
	public static final String course_start_date = "course_start_date";
	public static final String course_end_date = "course_end_date";
	public static final String register_open_date = "register_open_date";
	public static final String register_close_date = "register_close_date";
	public static final String number_of_lessons = "number_of_lessons";
	// 课程描述
	public static final String description = "description";
	// 上课教室
	public static final String classroom = "classroom";
	public static final String oneself_definition_address = "oneself_definition_address";
	public static final String charge_category = "charge_category";
	// 课程子类目
	public static final String sub_category = "sub_category";
	// 课程名
	public static final String name = "name";
	public static final String province_city = "province_city";
	
	/**
	 * Lets a caller look up a value under the key "is_absence_allowed" without repeating the
	 * literal.
	 */
	public static final String is_absence_allowed = "is_absence_allowed";
	public static final String already_register_student = "already_register_student";

}
