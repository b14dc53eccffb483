/*
 * Holds the database name, the column names, and the CREATE TABLE statements for nine tables. Each
 * statement is TABLE_HEAD + table name + "(" + body + ");". Each body pairs a column name with a
 * type fragment. For example, COURSE_TABLE becomes "create table if not exists course_table(id
 * integer primary key autoincrement,main_uuid string,body string);".
 */
package com.norvevia.vui.teacher.db;

public interface ConstantDB {
	//数据库名称
	String  DB_NAME = "DbNorvevia";
	
	//通用表头
	String TABLE_HEAD = "create table if not exists ";
	/**
	 * This fragment and the two after it end in a comma, so none can end a body. The last column
	 * takes " string" or " integer" with no comma.
	 */
	String TABLE_KEY = " integer primary key autoincrement,";
	/**
	 * Under SQLite's type-affinity rules, a column declared "string" gets NUMERIC affinity.
	 */
	String STRING = " string,";
	String INTEGER = " integer,";
	
	//user_table信息
	String ID = "id";
	String USER_NAME = "user_name";
	String PWD = "pwd";
	String UUID = "uuid";
	String PHONE = "phone";
	String ADDRESS = "address";
	String SOS_PHONE = "sos_phone";
	String HEAD_PIC_URL = "head_pic_url";
	String HEAD_PIC_LOCAT_URL = "head_pic_locat_url";
	String AGE = "age";
	/**
	 * Appears only in the draft table body, not in USER_BODY.
	 */
	String AUTHED_STATUS = "authed_status";
	/**
	 * Stored as the column "main_uuid" in the draft and course tables.
	 */
	String USER_UUID= "main_uuid";
	
	//user表建立语句
	String USER_TABLE_NAME = "user_table";
	/**
	 * The column order here is the order of the user table. Age is the only integer column besides
	 * id.
	 */
	String USER_BODY = ID + TABLE_KEY + USER_NAME + STRING + PWD + STRING + UUID + STRING + PHONE + STRING + ADDRESS + STRING + SOS_PHONE
			+ STRING + HEAD_PIC_URL + STRING + HEAD_PIC_LOCAT_URL + STRING + AGE + " integer";
	String USER_TABLE = TABLE_HEAD + USER_TABLE_NAME + "(" + USER_BODY +");";
	
	//alarm_table信息
	String USER = "user";
	String CONTENTS = "contents";

	//alarm_table表建立语句
	String ALARM_TABLE_NAME = "alarm_table";
	String ALARM_BODY = ID + TABLE_KEY + USER + STRING + UUID + STRING + CONTENTS + " string";
	String ALARM_TABLE = TABLE_HEAD + ALARM_TABLE_NAME + "(" + ALARM_BODY +");";
	
	//sos信息
	String MODIFIED = "modified";
	String ALARM_ID = "alarm_id";
	String ALARM_TIME_MILLS = "alarmTimeMills";
	String LOCATION = "location";
	String TEACHER = "teacher";
	
	//alarms_table表建立语句
	String ALARMS_TABLE_NAME = "alarms_table";
	String ALARMS_BODY = ID + TABLE_KEY + ALARM_ID + INTEGER + USER + STRING + UUID + STRING + MODIFIED +STRING + ALARM_TIME_MILLS + STRING + LOCATION + STRING
			+ TEACHER + STRING + CONTENTS + " string";
	String ALARMS_TABLE = TABLE_HEAD + ALARMS_TABLE_NAME + "(" + ALARMS_BODY +");";
	
	//动态信息
	String FROME_USER = "from_user";
	String PIC_URL = "pic_url";
	String TIME = "time";
	String IS_READ = "is_read";
	
	//动态表
	String MSG_TABLE_NAME = "msg_table";
	String MSG_BODY = ID + TABLE_KEY + USER + STRING + FROME_USER + STRING + PIC_URL + STRING + TIME +STRING + IS_READ + INTEGER + CONTENTS + " string";
	String MSG_TABLE = TABLE_HEAD + MSG_TABLE_NAME + "(" + MSG_BODY +");";
	
	//草稿箱表
	String MODIFIED_LOCAL = "modified_local";
	String CREATED_LOCAL = "created_local";
	String DRAFT_TABLE_NAME = "draft_table";
	/**
	 * BODY is declared further down but is referenced by qualified name. It is a constant, so it
	 * resolves to "body".
	 */
	String DRAFT_BODY = ID + TABLE_KEY + USER_UUID + STRING + MODIFIED_LOCAL +STRING + CREATED_LOCAL + STRING + UUID + STRING + AUTHED_STATUS + INTEGER + ConstantDB.BODY + " string";
	String DRAFT_TABLE = TABLE_HEAD + DRAFT_TABLE_NAME + "(" + DRAFT_BODY +");";
		
	//标记sign信息
	String START_TIME = "start_time";
	String END_TIME = "end_time";
	String WHOIS = "whois";
	String COURSE_NAME = "course_name";
	String BODY = "body";
	//sign表
	String SIGN_TABLE_NAME = "sign_table";
	String SIGN_BODY = ID + TABLE_KEY + USER + STRING + START_TIME + STRING + END_TIME +STRING + WHOIS + STRING + COURSE_NAME + STRING + UUID + " string";
	String SIGN_TABLE = TABLE_HEAD + SIGN_TABLE_NAME + "(" + SIGN_BODY +");";
	
	//course表建立语句
	String COURSE_TABLE_NAME = "course_table";
	String COURSE_BODY = ID + TABLE_KEY + USER_UUID + STRING + BODY + " string";
	String COURSE_TABLE = TABLE_HEAD + COURSE_TABLE_NAME + "(" + COURSE_BODY +");";

	//red表信息
	String COUNT = "count";

	//red表建立语句
	String RED_TYPE = "red_type";
	String RED_TABLE_NAME = "red_table";
	String RED_BODY = ID + TABLE_KEY + USER + STRING + RED_TYPE + INTEGER + COUNT + " integer";
	String RED_TABLE = TABLE_HEAD + RED_TABLE_NAME + "(" + RED_BODY +");";
	
	//IM信息表
	String IM_MESSAGE_TABLE_NAME = "im_message_table_name";
	String IM_MESSAGE_BODY = ID + TABLE_KEY + UUID + STRING + BODY + " string";
	String IM_MESSAGE_TABLE = TABLE_HEAD + IM_MESSAGE_TABLE_NAME + "(" + IM_MESSAGE_BODY +");";
	
}
