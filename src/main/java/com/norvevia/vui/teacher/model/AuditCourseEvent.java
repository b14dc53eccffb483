/*
 * Immutable event holding a sender string and a body string, both set by the constructor.
 */
package com.norvevia.vui.teacher.model;

public class AuditCourseEvent {

	private String mFrom;
	private String mBody;

	public AuditCourseEvent(String from, String body) {
		this.mFrom = from;
		this.mBody = body;
	}

	public String getFrom() {
		return mFrom;
	}

	public String getBody() {
		return mBody;
	}
}
