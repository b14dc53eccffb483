/*
 * A themed message dialog with a title, a message and two text buttons. Call builder() first,
 * because every setter uses views it looks up. Setters return this for chaining. Null or empty
 * text keeps the layout's text, but the listener is always applied. backCancel makes the dialog
 * cancelable and finishes the hosting Activity.
 */
package com.norvevia.vui.teacher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

public class MsgDialog extends Dialog {

	private Context context;
	private TextView tvTitle, tvMsg, btnCancel, btnKnown;
	private View outside;

	public MsgDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MsgDialog(Context context) {
		this(context, R.style.DialogStyle);
	}

	public MsgDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.teacher_msg_dialog, null);

		tvTitle = (TextView) view.findViewById(R.id.tv_msg_title);
		tvMsg = (TextView) view.findViewById(R.id.tv_msg_body);
		btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		btnKnown = (TextView) view.findViewById(R.id.btn_known);
		outside = view.findViewById(R.id.outside);

		// Content is set here rather than in a constructor, so views exist only after builder().
		setContentView(view);
		return this;
	}



	public MsgDialog setTitleText(String text) {
		if (text != null && !"".equals(text)) {
			tvTitle.setText(text);
		}
		return this;
	}

	public MsgDialog setMsgText(String text) {
		if (text != null && !"".equals(text)) {
			tvMsg.setText(text);
		}
		return this;
	}


	public MsgDialog setCancelText(String text, View.OnClickListener listener) {
		if (text != null && !"".equals(text)) {
			btnCancel.setText(text);
		}
		// Set even when text is empty; passing a null listener clears any earlier one.
		btnCancel.setOnClickListener(listener);
		return this;
	}
	
	public MsgDialog setCancelText(View.OnClickListener listener) {
		this.setCancelText(null, listener);
		return this;
	}

	public MsgDialog setKnownText(String text, View.OnClickListener listener) {
		if (text != null && !"".equals(text)) {
			btnKnown.setText(text);
		}
		btnKnown.setOnClickListener(listener);
		return this;
	}

	public MsgDialog setKnownText(View.OnClickListener listener) {
		this.setKnownText(null, listener);
		return this;
	}

	public void backCancel(){
		super.setCancelable(true);

		// With any other kind of context only the cancelable flag changes.
		if(context instanceof Activity){
			((Activity) context).finish();
		}
	}
}
