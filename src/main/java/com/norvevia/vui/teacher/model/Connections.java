/*
 * Mutable holder for one string, beteachedby; the constructor only calls super().
 */
package com.norvevia.vui.teacher.model;

public class Connections {

	public Connections() {
		super();
	}

	private String beteachedby;

	public String getBeteachedby() {
		return beteachedby;
	}

	public void setBeteachedby(String beteachedby) {
		this.beteachedby = beteachedby;
	}
}
