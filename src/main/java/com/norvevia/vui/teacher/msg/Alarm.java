package com.norvevia.vui.teacher.msg;

public class Alarm {
	private long modified;
	private String uuid ;
	private  long alarmTimeMills ;
	private String userName;
	private String loaction;
	private String teacher;
	private String contents;
	private int alarmId;
	private int  requestCode;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public long getModified() {
		return modified;
	}
	public void setModified(long modified) {
		this.modified = modified;
	}
	public long getAlarmTimeMills() {
		return alarmTimeMills;
	}
	public void setAlarmTimeMills(long alarmTimeMills) {
		this.alarmTimeMills = alarmTimeMills;
	}
	public int getRequestCode() {
		return requestCode;
	}
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getLoaction() {
		return loaction;
	}
	public void setLoaction(String loaction) {
		this.loaction = loaction;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public int getAlarmId() {
		return alarmId;
	}
	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}
	
}
