/*
 * Carries the text of a course detail page (name, times, headcount, notes, fees, hours, address)
 * as plain strings, each starting as the same placeholder text until its setter replaces it.
 * Nothing is parsed or checked: every setter stores its argument as given, null included.
 */
package com.norvevia.vui.course.model;

public class CourseDetailIntroduction {

	/**
	 * Starts as "no" and changes only through setsJudge, so readers must compare against the exact
	 * string stored.
	 */
	private String sJudge = "no";// 判断是否取到数据
	// 课程名称
	private String courseName = "暂时未定";
	// 课程时间
	private String courseTime = "暂时未定";
	// 时间段开始时间
	private String timequantumStart = "暂时未定";
	// 时间段结束时间
	private String timequantumEnd = "暂时未定";
	// 上课时间
	private String lessonTime = "暂时未定";
	// 时间详情
	private String timedetail = "暂时未定";
	// 上课人数
	private String allPeople = "暂时未定";
	// 课程说明
	private String explain = "暂时未定";
	// 适合的学生搭配事项
	private String objectSuits = "暂时未定";
	// 老师向家长提出的
	private String teacherAskedContent = "暂时未定";
	// 老师向家长提出更多的
	private String teacherAskedContentMore = "暂时未定";
	// 资费详情
	private String specificationsMoney = "暂时未定";
	// 学时
	private String specificationsHour = "暂时未定";
	// 上课的地址
	private String addressContent = "暂时未定";
	// 上课需要准备的资料
	private String materialContent = "暂时未定";

	/**
	 * Leaves every field at its default, so a new object shows the placeholder text in every
	 * field.
	 */
	public CourseDetailIntroduction() {
		super();
	}

	public String getsJudge() {
		return sJudge;
	}

	public void setsJudge(String sJudge) {
		this.sJudge = sJudge;
	}

	public String getCourseName() {
		return courseName;
	}

	/**
	 * Passing null replaces the placeholder, and getCourseName then returns null instead of the
	 * placeholder.
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getTimequantumStart() {
		return timequantumStart;
	}

	/**
	 * Start and end of the time range are separate strings, and nothing checks that either is a
	 * valid time or that the start comes first.
	 */
	public void setTimequantumStart(String timequantumStart) {
		this.timequantumStart = timequantumStart;
	}

	public String getTimequantumEnd() {
		return timequantumEnd;
	}

	public void setTimequantumEnd(String timequantumEnd) {
		this.timequantumEnd = timequantumEnd;
	}

	public String getLessonTime() {
		return lessonTime;
	}

	public void setLessonTime(String lessonTime) {
		this.lessonTime = lessonTime;
	}

	public String getTimedetail() {
		return timedetail;
	}

	public void setTimedetail(String timedetail) {
		this.timedetail = timedetail;
	}

	public String getAllPeople() {
		return allPeople;
	}

	public void setAllPeople(String allPeople) {
		this.allPeople = allPeople;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getObjectSuits() {
		return objectSuits;
	}

	public void setObjectSuits(String objectSuits) {
		this.objectSuits = objectSuits;
	}

	public String getTeacherAskedContent() {
		return teacherAskedContent;
	}

	public void setTeacherAskedContent(String teacherAskedContent) {
		this.teacherAskedContent = teacherAskedContent;
	}

	public String getTeacherAskedContentMore() {
		return teacherAskedContentMore;
	}

	public void setTeacherAskedContentMore(String teacherAskedContentMore) {
		this.teacherAskedContentMore = teacherAskedContentMore;
	}

	/**
	 * Fee and hours stay text, so a caller must parse them before doing any arithmetic.
	 */
	public String getSpecificationsMoney() {
		return specificationsMoney;
	}

	public void setSpecificationsMoney(String specificationsMoney) {
		this.specificationsMoney = specificationsMoney;
	}

	public String getSpecificationsHour() {
		return specificationsHour;
	}

	public void setSpecificationsHour(String specificationsHour) {
		this.specificationsHour = specificationsHour;
	}

	public String getAddressContent() {
		return addressContent;
	}

	/**
	 * Accepts any string, including an empty one, with no trimming.
	 */
	public void setAddressContent(String addressContent) {
		this.addressContent = addressContent;
	}

}
