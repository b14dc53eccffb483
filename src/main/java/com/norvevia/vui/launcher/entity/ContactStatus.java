/*
 * Three getters and no setters or constructor arguments; countTime is held as a String, not as a
 * number.
 */
package com.norvevia.vui.launcher.entity;

/**
 * A row of the incoming-message sidebar: who, what, and how long ago.
 */
public class ContactStatus {
	private String name;
	private String content;
	private String countTime;

	public String getName() {
		return name;
	}
	public String getContent() {
		return content;
	}
	public String getCountTime() {
		return countTime;
	}
}
