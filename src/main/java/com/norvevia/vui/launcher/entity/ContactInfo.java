/*
 * Setters store values as given, without checks; the view-holder field ties this entity to
 * PhoneActivity's list rows and stays null for a contact that was never bound to a row.
 */
package com.norvevia.vui.launcher.entity;

import com.norvevia.vui.launcher.activity.PhoneActivity;

/**
 * A chat contact: name and phone number (the local part of the JID). While it is being added from
 * the phone book it also keeps that row's views.
 */
public class ContactInfo {
	private String userName;
	private String number;
	private PhoneActivity.ViewHolderChild viewHolderChild;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public PhoneActivity.ViewHolderChild getViewHolderChild() {
		return viewHolderChild;
	}
	public void setViewHolderChild(PhoneActivity.ViewHolderChild viewHolderChild) {
		this.viewHolderChild = viewHolderChild;
	}
}
