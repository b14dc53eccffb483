/*
 * Carries a sender string and a body string, both set once by the constructor and only read
 * afterward through two getters.
 */
package com.norvevia.vui.teacher.model;

public class UnregisterCourseEvent {
	private String mFrom;
	private String mBody;

	public UnregisterCourseEvent(String from, String body) {
		super();
		mFrom = from;
		mBody = body;
	}

	public String getFrom() {
		return mFrom;
	}

	public String getBody() {
		return mBody;
	}
}
