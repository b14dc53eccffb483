/*
 * Custom title bar that inflates its layout into itself and exposes the back, title, save, share
 * and message-badge views. Setup is chainable: each public setter returns this, so callers can
 * write bar.showMsg().setMsgCount(n). The XML constructor also reads the title attribute and makes
 * back finish the host Activity; the plain constructor does neither. The message and back click
 * handlers play a sound and act only when the context is an Activity.
 */
package com.norvevia.vui.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.MsgActivity;
import com.norvevia.vui.teacher.util.SoundUtil;

/**
 * 通用的 action_bar_definition.xml
 */
public class ActionBar extends RelativeLayout {
	private Context context;
	/**
	 * These fields are static, so they hold the views of the most recently constructed bar, shared
	 * by all instances.
	 */
	public static RelativeLayout action_bar_share;
	public static View action_bar_definition_back;
	public static TextView action_bar_definition_title_tv;
	public static TextView action_bar_definition_title_save;
	public RelativeLayout action_bar_msg;
	public TextView action_bar_tv_msg;
	/**
	 * Back-button handler, created once by setBackFinish and reused on later calls.
	 */
	private OnClickListener listener;
	private void initUI(Context context) {
		View v_action_bar = View.inflate(context, R.layout.action_bar_definition, this);
		//分享
		action_bar_share = (RelativeLayout) v_action_bar.findViewById(R.id.action_bar_share);
		//返回
		action_bar_definition_back = v_action_bar.findViewById(R.id.action_bar_definition_back);
		//显示文字
		action_bar_definition_title_tv = (TextView) v_action_bar.findViewById(R.id.action_bar_definition_title_tv);
		//保存文字
		action_bar_definition_title_save = (TextView) v_action_bar.findViewById(R.id.action_bar_definition_title_save);
		//信息
		action_bar_msg = (RelativeLayout) v_action_bar.findViewById(R.id.action_bar_msg);
		// Looked up on this rather than on the inflated view; both work because inflate attached
		// the layout to this.
		action_bar_tv_msg = (TextView) findViewById(R.id.tv_red_msg);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUI(context);
		
		// Index 0 is the first attribute of the actionBar styleable and becomes the title text; a
		// missing attribute gives null.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.actionBar);
		action_bar_definition_title_tv.setText(a.getString(0));
		a.recycle();
		
		setBackFinish(true);
		
	}
	
	public ActionBar(Context context) {
		super(context);
		this.context = context;
		initUI(context);
	}

	public ActionBar showMsg() {
		action_bar_msg.setVisibility(View.VISIBLE);
		action_bar_tv_msg.setVisibility(View.INVISIBLE);
		return this;
	}

	/**
	 * Counts below 1 hide the badge and counts above 99 read "99+", so 150 shows "99+" and 7 shows
	 * "7". The visibility of the message area itself is left to showMsg.
	 */
	public ActionBar setMsgCount(int msg) {
		String msgStr = "";
		if (msg < 1) {
			action_bar_tv_msg.setVisibility(View.INVISIBLE);
		} else {
			if (msg > 99) {
				msgStr = "99+";
			} else {
				msgStr = String.valueOf(msg);
			}
			action_bar_tv_msg.setVisibility(View.VISIBLE);
			action_bar_tv_msg.setText(msgStr);
			Log.v("actionBar", msgStr);
		}
		return this;
	}

	public ActionBar clearMsgCount() {
		action_bar_tv_msg.setVisibility(View.INVISIBLE);
		action_bar_tv_msg.setText("");
		return this;
	}

	public ActionBar onClickMsg(OnClickListener listener) {
		action_bar_msg.setOnClickListener(listener);
		return this;
	}
	
	/**
	 * A msg of 0 or less leaves the badge untouched, which the -1 passed by the other overloads
	 * relies on. A null listener installs the default one that opens MsgActivity.
	 */
	public ActionBar onClickMsgStartActivity(int msg, OnClickListener listener) {
		if (msg > 0) {
			setMsgCount(msg);
		}
		if (listener != null) {
			action_bar_msg.setOnClickListener(listener);
		} else {
			action_bar_msg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SoundUtil.playSound();
					if (context instanceof Activity) {
						Intent intent = new Intent();
						intent.setClass(context, MsgActivity.class);
						context.startActivity(intent);
					}
				}
			});
		}
		return this;
	}
	
	public ActionBar onClickMsgStartActivity(OnClickListener listener) {
		onClickMsgStartActivity(-1, listener);
		return this;
	}

	/**
	 * 点击Msg，打开MsgActivity
	 * 
	 * @return
	 */
	public ActionBar onClickMsgStartActivity() {
		onClickMsgStartActivity(-1, null);
		return this;
	}
	
	/**
	 * 点击Msg，打开MsgActivity
	 * 
	 * @param msg
	 *            设置消息数量
	 * @return
	 */
	public ActionBar onClickMsgStartActivity(int msg) {
		onClickMsgStartActivity(msg, null);
		return this;
	}
	
	/**
	 * Looks the title up again by id, so it updates this bar's own view rather than the static
	 * field.
	 */
	public ActionBar setTextTitle(String text) {
		((TextView) findViewById(R.id.action_bar_definition_title_tv)).setText(text);
		return this;
	}
	
	/**
	 * 给返回增加finish()事件
	 * 
	 * @param isfinish
	 *            为true时点击返回执行finish()
	 */
	public ActionBar setBackFinish(boolean isfinish) {
		if (isfinish) {
			if(listener == null){
				listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundUtil.playSound();
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				};
			}
			findViewById(R.id.action_bar_definition_back).setOnClickListener(listener);
		}
		return this;
	}
}
