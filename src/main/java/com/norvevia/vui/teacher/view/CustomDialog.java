/*
 * A chainable wrapper around a Dialog with a title, a body, left, right and single buttons, and a
 * close control. builder() must run first: it inflates the layout, finds the views, creates the
 * Dialog and hides the title and buttons. Every other method uses those fields. The setters then
 * show and fill individual parts and return this, so calls can be chained before show().
 */
package com.norvevia.vui.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

public class CustomDialog {
	private Context context;
	private Dialog dialog;
	private TextView tvClose;
	private TextView tvLeft;
	private TextView tvRight;
	private TextView tvTitle;
	private TextView tvBody;
	private TextView tvOne;

	public CustomDialog(Context context) {
		this.context = context;
	}

	/**
	 * Calling any other method before this one throws a NullPointerException, because the views
	 * and the dialog are still null.
	 */
	public CustomDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
		// 获取自定义Dialog布局中的控件
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvLeft = (TextView) view.findViewById(R.id.tv_left);
		tvRight = (TextView) view.findViewById(R.id.tv_right);
		tvBody = (TextView) view.findViewById(R.id.tv_body);
		tvOne = (TextView) view.findViewById(R.id.tv_one);
		tvClose = (TextView) view.findViewById(R.id.tv_close);
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setContentView(view);
		hideAll();
		return this;
	}

	/**
	 * 默认隐藏标题和按钮
	 */
	public void hideAll() {
		// The body and the close control are left as the layout defines them.
		tvTitle.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);
		tvLeft.setVisibility(View.GONE);
		tvOne.setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 * @param text 为null则删除标题
	 */
	public CustomDialog setTitle(String text, int textColor, float textSize) {
		if (text == null) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			// An empty title is replaced with a fixed default text. A textColor of -1 keeps the
			// current color, so opaque white, which is also -1 as an ARGB int, cannot be set here.
			// A textSize of 0 or less keeps the current size.
			if ("".equals(text)){
				text = "云桥";
			}
			if (textColor != -1) {
				tvTitle.setTextColor(textColor);
			}
			if (textSize > 0) {
				tvTitle.setTextSize(textSize);
			}
			tvTitle.setText(text);
		}
		return this;
	}
	
	/**
	 * 设置标题
	 * @param text 为null则删除标题
	 */
	public CustomDialog setTitle(String text) {
		setTitle(text, -1, -1);
		return this;
	}
	
	/**
	 * 设置课程内容
	 * @param back 前
	 * @param middle 中
	 * @param front 后
	 */
	public CustomDialog setBodyCourse(String back, String middle, String front) {
		// Passes -1 for color and size, so only the text and the style_course appearance on the
		// middle part change.
		setBody(back, middle, front, -1, -1, R.style.style_course);
		return this;
	}

	/**
	 * 设置Body，前后不为null时中间部分使用style样式
	 * @param back 前
	 * @param middle 中(只设置中的前提是另外两个为null)
	 * @param front 后
	 * @param textColor 文字颜色
	 * @param textSize 文字大小
	 * @param style 中间部分的样式
	 */
	public CustomDialog setBody(String back, String middle, String front, int textColor, float textSize, int style) {
		// A null middle leaves the body untouched even when back or front are given.
		if (middle != null) {
			if ("".equals(middle)){
				middle = "云桥";
			}
			tvBody.setText(middle);
			if (textColor != -1) {
				tvBody.setTextColor(textColor);
			}
			if (textSize > 0) {
				tvBody.setTextSize(textSize);
			}
			if (back == null && front == null) {
				tvBody.setText(middle);
			} else {
				// The first argument goes before the styled middle and the third after it; for
				// example ("Ab", "cd", "!") shows "Abcd!" with the style on "cd" only.
				SpannableStringBuilder builder = setSpanString(back, middle, front, style);
				tvBody.setText(builder);
			}
		}
		return this;
	}

	/**
	 * 设置Body
	 * @param text 为null则不处理
	 */
	public CustomDialog setBody(String text) {
		// With both ends null, the style value -1 is never used.
		setBody(null, text, null, -1, -1, -1);
		return this;
	}

	/**
	 * 设置按钮，如需设置其他样式的按钮，参考此方法即可
	 * @param text 不为空的情况，设置按钮的文本；为空的情况，不改变数据
	 * @param listener 设置监听,需自定义实现方法
	 */
	public CustomDialog setBtnRight(CharSequence text, View.OnClickListener listener) {
		// Once the single button is showing, left and right calls are ignored; buttons set before
		// setBtnOne stay visible next to it.
		if (tvOne.getVisibility() == View.GONE) {
			setBtn(tvRight, text, listener);
		}
		return this;
	}

	public CustomDialog setBtnClose(){
		tvClose.setVisibility(View.VISIBLE);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return this;
	}
	
	/**
	 * Replaces the default dismiss handler, so the dialog stays open unless the listener dismisses
	 * it.
	 */
	public CustomDialog setBtnClose(View.OnClickListener listener) {
		setBtn(tvClose, null, listener);
		return this;
	}

	/**
	 * 设置按钮，如需设置其他样式的按钮，参考此方法即可
	 * @param text 不为空的情况，设置按钮的文本；为空的情况，不改变数据
	 * @param listener 设置监听,需自定义实现方法
	 */
	public CustomDialog setBtnLeft(CharSequence text, View.OnClickListener listener) {
		if (tvOne.getVisibility() == View.GONE) {
			setBtn(tvLeft, text, listener);
		}
		return this;
	}

	/**
	 * 设置按钮，如需设置其他样式的按钮，参考此方法即可
	 * @param text 不为空的情况，设置按钮的文本；为空的情况，不改变数据
	 * @param listener 设置监听,需自定义实现方法
	 */
	public CustomDialog setBtnOne(CharSequence text, View.OnClickListener listener) {
		return setBtn(tvOne, text, listener);
	}

	/**
	 * 设置按钮，如需设置其他样式的按钮，参考此方法即可
	 * @param btn 按钮
	 * @param text 不为空的情况，设置按钮的文本；为空的情况，不改变数据
	 * @param listener 设置监听，需自定义实现方法
	 */
	public CustomDialog setBtn(TextView btn, CharSequence text, View.OnClickListener listener) {
		btn.setVisibility(View.VISIBLE);
		if (text != null) {
			btn.setText(text);
		}
		btn.setOnClickListener(listener);
		return this;
	}

	/**
	 * 设置对话框是否可以取消
	 * @param cancel
	 */
	public CustomDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
	/**
	 * 设置点击对话框外部是否取消对话框
	 * @param cancel
	 */
	public void setCanceledOnTouchOutside(boolean cancel){
		dialog.setCanceledOnTouchOutside(cancel);
	}
	
	private SpannableStringBuilder setSpanString(String front, String middle, String end, int style){
		SpannableStringBuilder builder =  new SpannableStringBuilder();
		if (front != null) {
			builder.append(front);
		}
		// f and l mark the bounds of the middle text; with front "ab" and middle "cd", f is 2 and
		// l is 4.
		int f = builder.length();
		int l = f+middle.length();
		builder.append(middle);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge, such as end, out of the
		// style.
		builder.setSpan(new TextAppearanceSpan(context, style),
				f, l,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
		if (end != null) {
			builder.append(end);
		}
		return builder;
	}
}
