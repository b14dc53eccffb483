/*
 * Holds the key names and integer codes that pages exchange when one page opens another. The
 * string keys name values such as a job's title, deadline, description, counts, status and UUIDs,
 * and the course, teacher and assistant UUIDs. The integer codes mark create, update and close
 * actions, job versus announcement items, and student versus teacher job detail pages.
 */
package com.norvevia.vui;

/**
 * 页面跳转参数
 */
public class ActivityConstants {
	
	public static String TYPE = "type";
	public static int TYPE_CREATED = 499;
	public static int TYPE_UPDATA = 599;
	public static int TYPE_CLOSE = 399;
	
	public static int TYPE_JOB = 22;
	public static int TYPE_ANNOUNCEMENT = 33; 
	
	//作业类型
	public static String JOB_TYPE = "job_type";
	
	//作业详情页面代码
	public static int STUDENT_JOB_DETAIL = 199;
	public static int TEACHER_JOB_DETAIL = 399;
	
	
	//作业标题
	public static String JOB_TITLE = "job_title";
	//发布时间	
	public static String PUBLISH_DATE = "publish_date";
	//截止时间
	public static String DEADLINE = "deadline";
	//作业描述
	public static String JOB_DESCRIPTION = "job_description";
	//发布人数
	public static String JOB_TOTAL_NUM = "job_total_num";
	//完成人数
	public static String JOB_FINISH_NUM = "job_finish_num";
	
	public static String JOB_STATUS="status";
	public static String JOB_UUID = "job_uuid";
	public static String JOB_JSON = "job_json";
	//课程uuid
	public static String COURSE_UUID = "course_uuid";
	//老师uuid
	public static String TEACHER_UUID = "teacher_uuid";
	//老师
	public static String TEACHER_NAME = "teacher_name";
	//助教的UUID
	public static String TEACHER_ASSISTANT_UUID = "teacher_assistant_uuid";
	
	public static String GROUP_MEMBERS = "group_members";

}
