/*
 * Holds one static loading dialog: each initProgressDialog builds and shows a new dialog in that
 * field, and closeProgressDialog dismisses whatever the field holds.
 */
package com.norvevia.vui.launcher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norvevia.vui.teacher.R;

/**
 * 加载圈
 */
public class ProgressShow {
	public static Dialog showbar = null;

	public static void initProgressDialog(Context context, int resource) {
		showbar = new Dialog(context,
				R.style.show_dialog);
		View view = View.inflate(context, resource, null);
		showbar.setContentView(view);
		showbar.setCancelable(true);
		// A freshly made dialog is never showing, so this always shows it.
		if(!showbar.isShowing()) showbar.show();
	
	}
	
	public static void initProgressDialog(Context context, View view) {
		showbar = new Dialog(context,
				R.style.show_dialog);
		showbar.setContentView(view);
		showbar.setCancelable(true);
		// Unlike the resource variant, a touch outside cannot cancel this dialog; back still can.
		showbar.setCanceledOnTouchOutside(false);

		if(!showbar.isShowing()) showbar.show();
	}
	
	public static void closeProgressDialog() {
		if (showbar != null && showbar.isShowing()) {
			showbar.dismiss();
		}
	}
}
