/*
 * Mutable holder for two strings, link and teach, with a getter and setter for each.
 */
package com.norvevia.vui.teacher.model;

public class Connecting {
	private String link;
	private String teach;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTeach() {
		return teach;
	}

	public void setTeach(String teach) {
		this.teach = teach;
	}

}
