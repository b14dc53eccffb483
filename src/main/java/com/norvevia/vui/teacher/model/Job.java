/*
 * Flat bean for one job record: every field has a same-named getter and setter, and no method
 * checks, converts or derives a value, so whatever is set is kept as is. Values that may be absent
 * use boxed types and start as null, while job_type is a primitive that starts at 0. toString
 * serialises the whole bean through JsonUtils.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * A homework or an announcement (jobs collection), and a student's copy of it (student_jobs, with
 * username, phone, reality_name, score and status: 1 unread, 2 read, 3 and up done, 6 closed).
 * Null fields are left out of its JSON, so a partial job can be sent as an update.
 */
public class Job {
	/**
	 * Values for job_type; a job whose type was never set holds 0, which matches neither.
	 */
	public static final int JOB_TYPE_SIMPLE = 1;
	public static final int JOB_TYPE_ANNOUNCEMENTS = 2;


	/**
	 * uuid and job_uuid are separate fields with no link between them in this class; nothing here
	 * copies one into the other.
	 */
	private String uuid;
	private String job_uuid;
	private String name;
	private String job_title;
	private String job_description;
	/**
	 * Dates and times are kept as plain strings; this class never parses them, so their format is
	 * whatever the setter was given.
	 */
	private String publish_date;
	private String publish_time;
	private String deadline;
	/**
	 * A primitive int, so unlike the boxed fields it can never be null and always holds some
	 * value.
	 */
	private int job_type;
	private String teacher;
	private String course_name;
	private String course_uuid;
	private String course_start_date;
	/**
	 * These three counts are Integer and may be null; unboxing one into an int without a null
	 * check throws NullPointerException.
	 */
	private Integer total_student;
	private Integer already_read_student;
	private Integer already_complete_student;
	private String username;
	private String phone;
	private String reality_name;
	/**
	 * Score and status are boxed for the same reason; check a status for null before comparing it
	 * with the listed codes.
	 */
	private Double score;
	private Integer status;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getJob_uuid() {
		return job_uuid;
	}

	public void setJob_uuid(String job_uuid) {
		this.job_uuid = job_uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJob_title() {
		return job_title;
	}

	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}

	public String getJob_description() {
		return job_description;
	}

	public void setJob_description(String job_description) {
		this.job_description = job_description;
	}

	public String getPublish_date() {
		return publish_date;
	}

	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public int getJob_type() {
		return job_type;
	}

	public void setJob_type(int job_type) {
		this.job_type = job_type;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getCourse_uuid() {
		return course_uuid;
	}

	public void setCourse_uuid(String course_uuid) {
		this.course_uuid = course_uuid;
	}

	public String getCourse_start_date() {
		return course_start_date;
	}

	public void setCourse_start_date(String course_start_date) {
		this.course_start_date = course_start_date;
	}

	public Integer getTotal_student() {
		return total_student;
	}

	public void setTotal_student(Integer total_student) {
		this.total_student = total_student;
	}

	public Integer getAlready_read_student() {
		return already_read_student;
	}

	public void setAlready_read_student(Integer already_read_student) {
		this.already_read_student = already_read_student;
	}

	public Integer getAlready_complete_student() {
		return already_complete_student;
	}

	public void setAlready_complete_student(Integer already_complete_student) {
		this.already_complete_student = already_complete_student;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getReality_name() {
		return reality_name;
	}

	public void setReality_name(String reality_name) {
		this.reality_name = reality_name;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
