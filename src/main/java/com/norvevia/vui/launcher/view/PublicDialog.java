/*
 * Builds dialogs and shows them right away, returning the Dialog so the caller can dismiss it
 * later. Every dialog goes through initDialog: back cancels, an outside touch does not. The
 * message dialogs fill the shared custom_dialog layout and route every button, including close, to
 * the caller's single listener, which tells them apart by view id.
 */
package com.norvevia.vui.launcher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

public class PublicDialog {

	
	/**
	 * The progress variants differ from init only in inflating the resource first.
	 */
	public static Dialog initProgressDialog(Context context, int resource) {
		
		return init(context, View.inflate(context, resource, null));
	}
	
	public static Dialog initProgressDialog(Context context, View view) {
		return init(context, view);
	}
	
	private static Dialog init(Context context,View view){
		Dialog loadbar = initDialog(context, view);
		return loadbar;
	}
	
	/**
	 * Single-button form: both side buttons are hidden, and tv_one shows the text passed in
	 * string.
	 */
	public static Dialog initPublicDialog(Context context, View.OnClickListener listener,String title, String content,String string) {
	
		View view = initView(context, listener, title, content);
		Dialog publicDialog = initDialog(context, view);
		view.findViewById(R.id.tv_right).setVisibility(View.GONE);
		view.findViewById(R.id.tv_left).setVisibility(View.GONE);
		TextView button = (TextView) view.findViewById(R.id.tv_one);
		button.setVisibility(View.VISIBLE);
		button.setText(string);
		button.setOnClickListener(listener);
		return publicDialog;
	}

	/**
	 * Two-button form with a fixed title and body; tv_one is hidden, and the left and right
	 * buttons share the listener.
	 */
	public static Dialog initRegisterDialog(Context context, View.OnClickListener listener) {
		View view = initView(context, listener, "注册失败", "该号码已经注册, 是否直接登录");
		Dialog publicDialog = initDialog(context, view);
		((TextView) view.findViewById(R.id.tv_one)).setVisibility(View.GONE);
		TextView right = (TextView) view.findViewById(R.id.tv_right);
		right.setOnClickListener(listener);
		TextView left = (TextView) view.findViewById(R.id.tv_left);
		left.setOnClickListener(listener);
		left.setBackgroundResource(R.drawable.sure_selector);
		return publicDialog;
	}
	
	private static View initView(Context context,
			View.OnClickListener listener, String title, String content) {
		View view = View.inflate(context, R.layout.custom_dialog, null);
		((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(listener);
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_body)).setText(content);
		return view;
	}
	
	private static Dialog initDialog(Context context,View view){
		Dialog publicDialog = new Dialog(context, R.style.load_dialog);
		publicDialog.setContentView(view);
		publicDialog.setCancelable(true);
		publicDialog.setCanceledOnTouchOutside(false);
		publicDialog.show();
		return publicDialog;
	}
	
	/**
	 * The dialog must not be null; a hidden dialog is left alone.
	 */
	public static void dismiss(Dialog dialog){
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
