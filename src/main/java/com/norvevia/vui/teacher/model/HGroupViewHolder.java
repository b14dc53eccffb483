/*
 * Public references to a group row's title and total-status text views.
 */
package com.norvevia.vui.teacher.model;

import android.widget.TextView;

public class HGroupViewHolder {
	public TextView titleTVGroup;
	public TextView totalStatusTVGroup;
}
