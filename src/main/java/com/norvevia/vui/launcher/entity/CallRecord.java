/*
 * Filled through setters that do no checks; date and duration are held as strings and type as an
 * int, so any parsing, or any mapping of the type codes, is left to the caller.
 */
package com.norvevia.vui.launcher.entity;

/**
 * One row of the phone's call log (content://call_log/calls).
 */
public class CallRecord {
	private String id;
	private String number;
	/** 日期(毫秒) */
	private String date;
	/** 通话时长(秒) */
	private String duration;
	/** CallLog.Calls.TYPE: 1 incoming, 2 outgoing, 3 missed */
	private int type;
	private String name;

	public void setId(String id) {
		this.id = id;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setName(String name) {
		this.name = name;
	}
}
