/*
 * Edits five emergency-help settings (SMS recipient, SMS text, SMS delay, call number, call delay)
 * kept as strings in the private SharedPreferences file "sos_data". onStart fills the inputs from
 * saved values, and onFocusChange checks a single field when it loses focus, marking problems with
 * red hints. onClick on the save view checks every field, puts valid values into the editor, and
 * commits only when all five are non-empty. The delay rules are: the SMS delay is an integer of at
 * least 5, and the call delay is an integer of at least 10 that is at least 5 more than the SMS
 * delay. Leaving through the action-bar back view or the back key sets
 * VHApplication.flag_sos_setting_back.
 */
package com.norvevia.vui.launcher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

/**
 * Acts as the click listener for both the save button and the action-bar back view, and as the
 * focus listener for all five inputs, so both handlers dispatch on the view id.
 */
public class SOSSettingActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {

	private EditText activity_sos_setting_et_sms_number;
	private EditText activity_sos_setting_et_call_number;
	private EditText activity_sos_setting_et_sms_content;
	private EditText activity_sos_setting_et_sms_delay_second;
	private EditText activity_sos_setting_et_call_delay_second;
	private Button activity_sos_setting_b;

	/**
	 * Assigned in onStart, so onClick depends on onStart having run first.
	 */
	private SharedPreferences sp;
	/**
	 * Created lazily on the first save click and reused afterwards, so values put during an
	 * earlier, rejected click stay pending and are written by the next successful commit.
	 */
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos_setting);

		// 初始化控件
		initView();
	}

	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout;
	 * the back view is reached through a static field of ActionBar instead.
	 */
	private void initView() {
		// 返回键
		ActionBar.action_bar_definition_back.setOnClickListener(this);

		// 初始化其它控件的点击、焦点事件
		activity_sos_setting_et_sms_number = (EditText) findViewById(R.id.activity_sos_setting_et_sms_number);
		activity_sos_setting_et_call_number = (EditText) findViewById(R.id.activity_sos_setting_et_call_number);
		activity_sos_setting_et_sms_content = (EditText) findViewById(R.id.activity_sos_setting_et_sms_content);
		activity_sos_setting_et_sms_delay_second = (EditText) findViewById(R.id.activity_sos_setting_et_sms_delay_second);
		activity_sos_setting_et_call_delay_second = (EditText) findViewById(R.id.activity_sos_setting_et_call_delay_second);
		activity_sos_setting_b = (Button) findViewById(R.id.activity_sos_setting_b);
		// 保存的按钮
		activity_sos_setting_b.setOnClickListener(this);
		// 输入框的焦点的监听事件
		activity_sos_setting_et_sms_number.setOnFocusChangeListener(this);
		activity_sos_setting_et_sms_content.setOnFocusChangeListener(this);
		activity_sos_setting_et_sms_delay_second.setOnFocusChangeListener(this);
		activity_sos_setting_et_call_number.setOnFocusChangeListener(this);
		activity_sos_setting_et_call_delay_second.setOnFocusChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		/*
		 * 如果sp存在，读取紧急呼救的5项数据
		 */
		sp = SOSSettingActivity.this.getSharedPreferences("sos_data", 0);
		String sms_number = sp.getString("sms_number", null);
		String sms_content = sp.getString("sms_content", null);
		String sms_delay_second = sp.getString("sms_delay_second", null);
		String call_number = sp.getString("call_number", null);
		String call_delay_second = sp.getString("call_delay_second", null);
		// A missing key yields null and leaves the field as the layout defines it; loaded values
		// are drawn in gray.
		if (sms_number != null) {
			activity_sos_setting_et_sms_number.setText(sms_number);
			activity_sos_setting_et_sms_number.setTextColor(Color.GRAY);
		}
		if (sms_content != null) {
			activity_sos_setting_et_sms_content.setText(sms_content);
			activity_sos_setting_et_sms_content.setTextColor(Color.GRAY);
		}
		if (sms_delay_second != null) {
			activity_sos_setting_et_sms_delay_second.setText(sms_delay_second);
			activity_sos_setting_et_sms_delay_second.setTextColor(Color.GRAY);
		}
		if (call_number != null) {
			activity_sos_setting_et_call_number.setText(call_number);
			activity_sos_setting_et_call_number.setTextColor(Color.GRAY);
		}
		if (call_delay_second != null) {
			activity_sos_setting_et_call_delay_second
					.setText(call_delay_second);
			activity_sos_setting_et_call_delay_second.setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onClick(View v) {
		// Only two kinds of view reach this handler: the back view and the save button, which
		// takes the default branch.
		switch (v.getId()) {
		case R.id.action_bar_definition_back:
			VHApplication.flag_sos_setting_back = true;
			finish();
			break;
		default:
			if (edit == null) {
				edit = sp.edit();
			}
			try {
				// 拿到收信人的电话号码
				String sms_number = activity_sos_setting_et_sms_number
						.getText().toString().trim();
				// An empty field only gets a red hint and processing continues, so one click can
				// flag every empty field at once.
				if (sms_number.length() < 1) {
					activity_sos_setting_et_sms_number.setHint("您还没有输入求救短信的发送地址");
					activity_sos_setting_et_sms_number.setHintTextColor(Color.RED);
				} else {
					edit.putString("sms_number", sms_number);
				}
				// 拿到求救短信的内容
				String sms_content = activity_sos_setting_et_sms_content
						.getText().toString();
				// Unlike the other fields, the content is not trimmed, so text made only of spaces
				// counts as filled in.
				if (sms_content.length() < 1) {
					activity_sos_setting_et_sms_content.setHint("您还没有输入求救短信的内容");
					activity_sos_setting_et_sms_content.setHintTextColor(Color.RED);
				} else {
					edit.putString("sms_content", sms_content);
				}
				// 处理发送短信的延迟时间，必须是不小于5的整数
				String sms_delay_second = activity_sos_setting_et_sms_delay_second
						.getText().toString().trim();
				if (sms_delay_second.length() > 0) {
					// 输入非法时清空输入框并提示
					if (!judgeDelaySecond(sms_delay_second)) {
						activity_sos_setting_et_sms_delay_second.setText("");
						activity_sos_setting_et_sms_delay_second
								.setHint("请您输入正确的整数，不能包含其它字符！");
						activity_sos_setting_et_sms_delay_second
								.setHintTextColor(Color.RED);
						return;
					}
					// Cannot throw, because judgeDelaySecond has just confirmed that the text
					// parses.
					if (Integer.parseInt(sms_delay_second) < 5) {
						activity_sos_setting_et_sms_delay_second.setText("");
						activity_sos_setting_et_sms_delay_second.setHint("不能小于5秒");
						activity_sos_setting_et_sms_delay_second
								.setHintTextColor(Color.RED);
						return;
					}
					edit.putString("sms_delay_second", sms_delay_second);
				} else {
					activity_sos_setting_et_sms_delay_second
							.setHint("您还没有输入求救消息的延迟秒数");
					activity_sos_setting_et_sms_delay_second
							.setHintTextColor(Color.RED);
				}

				// 处理拨打电话的时间
				// 拿到要打给谁
				String call_number = activity_sos_setting_et_call_number
						.getText().toString().trim();
				if (call_number.length() < 1) {
					activity_sos_setting_et_call_number.setHint("您还没有输入求救电话的拨打地址");
					activity_sos_setting_et_call_number
							.setHintTextColor(Color.RED);
				} else {
					edit.putString("call_number", call_number);
				}
				// 拿到打电话的延迟秒数
				String call_delay_second = activity_sos_setting_et_call_delay_second
						.getText().toString().trim();
				if (call_delay_second.length() > 0) {
					if (!judgeDelaySecond(call_delay_second)) {
						activity_sos_setting_et_call_delay_second.setText("");
						activity_sos_setting_et_call_delay_second
								.setHint("请您输入正确的整数，不能包含其它字符！");
						activity_sos_setting_et_call_delay_second
								.setHintTextColor(Color.RED);
						return;
					}
					if (Integer.parseInt(call_delay_second) < 10) {
						activity_sos_setting_et_call_delay_second.setText("");
						activity_sos_setting_et_call_delay_second
								.setHint("不能小于10秒");
						activity_sos_setting_et_call_delay_second
								.setHintTextColor(Color.RED);
						return;
					}
					// Reads the SMS delay again from its field. For example, an SMS delay of 8
					// with a call delay of 12 gives 4 and is rejected, while 13 gives 5 and
					// passes. If the SMS field is empty, parseInt throws and the catch ends the
					// click.
					if (Integer.parseInt(call_delay_second)
							- Integer.parseInt(activity_sos_setting_et_sms_delay_second
									.getText().toString().trim()) < 5) {
						activity_sos_setting_et_call_delay_second.setText("");
						activity_sos_setting_et_call_delay_second
								.setHint("必须大于消息的延迟秒数5秒以上");
						activity_sos_setting_et_call_delay_second
								.setHintTextColor(Color.RED);
						return;
					}
					edit.putString("call_delay_second", call_delay_second);
				} else {
					activity_sos_setting_et_call_delay_second
							.setHint("您还没有输入求救电话的延迟秒数");
					activity_sos_setting_et_call_delay_second
							.setHintTextColor(Color.RED);
				}

				// 有一项为空就不保存
				if (sms_number.length() > 0 && sms_content.length() > 0
						&& sms_delay_second.length() > 0
						&& call_delay_second.length() > 0
						&& call_number.length() > 0) {
					// The caller receives result code 5. The commit happens before finish so the
					// values are on disk when the caller resumes.
					setResult(5);
					edit.commit();
					Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
					finish();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 判断输入的延迟时间是否合法
	 * 
	 * @param delay_second
	 * @return true代表合法，输入的是数字，整形的 false代表不合法
	 */
	private boolean judgeDelaySecond(String delay_second) {
		// Accepts anything Integer.parseInt accepts, including signed input such as "-3", which
		// the range checks reject later. Digit strings beyond int range, such as "99999999999",
		// return false.
		boolean flag = false;
		try {
			Integer.parseInt(delay_second);
			flag = true;
		} catch (NumberFormatException e) {
		}
		return flag;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			switch (v.getId()) {
			case R.id.activity_sos_setting_et_sms_number:
				if (!hasFocus) {
					String sms_number = activity_sos_setting_et_sms_number
							.getText().toString().trim();
					if (sms_number.length() < 1) {
						activity_sos_setting_et_sms_number.setHint("您还没有输入求救消息的发送地址");
						activity_sos_setting_et_sms_number
								.setHintTextColor(Color.RED);
					}
				}
				break;
			case R.id.activity_sos_setting_et_sms_content:
				if (!hasFocus) {
					String sms_content = activity_sos_setting_et_sms_content
							.getText().toString();
					if (sms_content.length() < 1) {
						activity_sos_setting_et_sms_content.setHint("您还没有输入求救消息的内容");
						activity_sos_setting_et_sms_content
								.setHintTextColor(Color.RED);
					}
				}
				break;
			case R.id.activity_sos_setting_et_sms_delay_second:
				if (!hasFocus) {
					String sms_delay_second = activity_sos_setting_et_sms_delay_second
							.getText().toString().trim();
					if (sms_delay_second.length() > 0) {
						if (!judgeDelaySecond(sms_delay_second)) {
							activity_sos_setting_et_sms_delay_second.setText("");
							activity_sos_setting_et_sms_delay_second
									.setHint("请您输入正确的整数，不能包含其它字符！");
							activity_sos_setting_et_sms_delay_second
									.setHintTextColor(Color.RED);
							return;
						}
						// No return is needed here because the break that follows has the same
						// effect.
						if (Integer.parseInt(sms_delay_second) < 5) {
							activity_sos_setting_et_sms_delay_second.setText("");
							activity_sos_setting_et_sms_delay_second
									.setHint("不能小于5秒");
							activity_sos_setting_et_sms_delay_second
									.setHintTextColor(Color.RED);
						}
					} else {
						activity_sos_setting_et_sms_delay_second
								.setHint("您还没有输入求救消息的延迟秒数");
						activity_sos_setting_et_sms_delay_second
								.setHintTextColor(Color.RED);
					}
				}
				break;
			case R.id.activity_sos_setting_et_call_number:
				if (!hasFocus) {
					String call_number = activity_sos_setting_et_call_number
							.getText().toString().trim();
					if (call_number.length() < 1) {
						activity_sos_setting_et_call_number
								.setHint("您还没有输入求救电话的拨打地址");
						activity_sos_setting_et_call_number
								.setHintTextColor(Color.RED);
					}
				}
				break;
			case R.id.activity_sos_setting_et_call_delay_second:
				if (!hasFocus) {
					String call_delay_second = activity_sos_setting_et_call_delay_second
							.getText().toString().trim();
					if (call_delay_second.length() > 0) {
						if (!judgeDelaySecond(call_delay_second)) {
							activity_sos_setting_et_call_delay_second
									.setText("");
							activity_sos_setting_et_call_delay_second
									.setHint("请您输入正确的整数，不能包含其它字符！");
							activity_sos_setting_et_call_delay_second
									.setHintTextColor(Color.RED);
							return;
						}
						if (Integer.parseInt(call_delay_second) < 10) {
							activity_sos_setting_et_call_delay_second
									.setText("");
							activity_sos_setting_et_call_delay_second
									.setHint("不能小于10秒");
							activity_sos_setting_et_call_delay_second
									.setHintTextColor(Color.RED);
							return;
						}
						// Compares against the current SMS field text; an empty or invalid SMS
						// field throws, and the catch below absorbs it.
						if (Integer.parseInt(call_delay_second)
								- Integer
										.parseInt(activity_sos_setting_et_sms_delay_second
												.getText().toString().trim()) < 5) {
							activity_sos_setting_et_call_delay_second
									.setText("");
							activity_sos_setting_et_call_delay_second
									.setHint("必须大于消息的延迟秒数5秒以上");
							activity_sos_setting_et_call_delay_second
									.setHintTextColor(Color.RED);
						}
					} else {
						activity_sos_setting_et_call_delay_second
								.setHint("您还没有输入求救电话的延迟秒数");
						activity_sos_setting_et_call_delay_second
								.setHintTextColor(Color.RED);
					}
				}
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only sets the flag; super.onKeyDown still performs the usual back handling,
		// and its result is returned.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			VHApplication.flag_sos_setting_back = true;
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
