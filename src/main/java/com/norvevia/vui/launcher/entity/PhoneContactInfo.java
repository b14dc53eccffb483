/*
 * Carries one phone contact's name, phone, phoneBlue string, raw contact id, bucket number,
 * alternate label, photo bitmap and a flag, plus two View references. Nothing is computed or
 * validated: each getter returns whatever was last set, so object fields start null, flag false
 * and the bucket 0.
 */
package com.norvevia.vui.launcher.entity;

import android.graphics.Bitmap;
import android.view.View;

public class PhoneContactInfo {

	private String name;

	private String phone;
	
	private boolean flag;
	
	public String getPhoneBlue() {
		return phoneBlue;
	}

	public void setPhoneBlue(String phoneBlue) {
		this.phoneBlue = phoneBlue;
	}

	private String phoneBlue;
	
	public View getViewSearch() {
		return viewSearch;
	}

	/**
	 * view and viewSearch are independent fields, so setting one leaves the other as it was.
	 */
	public void setViewSearch(View viewSearch) {
		this.viewSearch = viewSearch;
	}
	private View viewSearch;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	private View view;
	/**
	 * Stored as an int, so an unset bucket reads as 0 rather than null.
	 */
	private int phonebook_bucket;

	public int getPhonebook_bucket() {
		return phonebook_bucket;
	}

	public void setPhonebook_bucket(int phonebook_bucket) {
		this.phonebook_bucket = phonebook_bucket;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getPhonebook_label_alt() {
		return phonebook_label_alt;
	}

	public void setPhonebook_label_alt(String phonebook_label_alt) {
		this.phonebook_label_alt = phonebook_label_alt;
	}

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private String phonebook_label_alt;
	/**
	 * The raw contact id is kept as a String, not a number, and is never parsed here.
	 */
	private String raw_contact_id;

	public String getRaw_contact_id() {
		return raw_contact_id;
	}

	public void setRaw_contact_id(String raw_contact_id) {
		this.raw_contact_id = raw_contact_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
