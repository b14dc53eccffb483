/*
 * Holds references to one call record item's LinearLayout, ImageView and TextView, each stored and
 * returned unchanged through plain accessors; every field stays null until its setter runs.
 */
package com.norvevia.vui.launcher.entity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallRecordView {
	private LinearLayout call_record_item_ll;
	private ImageView call_record_item_iv;
	/**
	 * Unlike the other two pairs, this getter and setter use the short name Ll while backing the
	 * call_record_item_ll field.
	 */
	public LinearLayout getLl() {
		return call_record_item_ll;
	}
	public void setLl(LinearLayout ll) {
		this.call_record_item_ll = ll;
	}
	private TextView call_record_item_tv;
	
	public ImageView getCall_record_item_iv() {
		return call_record_item_iv;
	}
	public void setCall_record_item_iv(ImageView call_record_item_iv) {
		this.call_record_item_iv = call_record_item_iv;
	}
	public TextView getCall_record_item_tv() {
		return call_record_item_tv;
	}
	public void setCall_record_item_tv(TextView call_record_item_tv) {
		this.call_record_item_tv = call_record_item_tv;
	}
	
	

}
