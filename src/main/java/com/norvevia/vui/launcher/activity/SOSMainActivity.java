/*
 * Runs an SOS countdown screen that places an emergency call and sends an SOS chat message once
 * their delays run out, unless the user acts first. onCreate reads a number, message text, call
 * number and two delays from the "sos_data" preferences. When all five are present, smsDelayThread
 * starts a ticker thread that posts one countdown value per second to handler, which updates the
 * labels on the UI thread. When the call count passes below 1, handler starts ACTION_CALL; when
 * the message count passes below zero, the ticker starts SMSThread, which keeps trying sendSMS.
 * The UI thread, ticker and sender share sms_second, call_second, smsSent, thread and smsThread
 * without locking.
 */
package com.norvevia.vui.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.ConversationUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

public class SOSMainActivity extends Activity implements View.OnClickListener {
	private TextView activity_sos_main_tv_call;
	private TextView activity_sos_main_tv_sms;
	private RelativeLayout activity_sos_main_call;
	private RelativeLayout activity_sos_main_sms;
	private TextView activity_sos_main_setting;
	private TextView activity_sos_main_cancel;
	private TextView activity_sos_main_call_delay_second;
	private TextView activity_sos_main_sms_delay_second;

	private SharedPreferences sp;
	private String sms_number;
	private String sms_content;
	private String call_number;
	private Dialog dialog;
	/**
	 * SMS_DELAY carries the remaining message seconds in obj, or no payload when SMSThread reports
	 * success; CALL_DELAY carries the remaining call seconds; SMS_FAIL has no payload.
	 */
	private final int SMS_DELAY = 1;
	private final int CALL_DELAY = 2;
	private final int SMS_FAIL = 3;
	private Intent intent;
	/**
	 * The ticker counts these down to -1; -2 marks an action already taken, so neither the handler
	 * nor the ticker repeats it.
	 */
	private int sms_second = 0;
	private int call_second = 0;
	/**
	 * Setting this to null stops the ticker, because its loop checks thread != null on each pass.
	 */
	private Thread thread;
	/**
	 * Set true by a successful send or by the failure dialog's cancel button; this ends both
	 * SMSThread's loop and the ticker's !smsSent condition.
	 */
	private boolean smsSent = false;
	SMSThread smsThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos_main);
		initView();
		sp = getSharedPreferences("sos_data", MODE_PRIVATE);
		sms_number = sp.getString("sms_number", null);
		sms_content = sp.getString("sms_content", null);
		String sms_delay_second = sp.getString("sms_delay_second", null);
		call_number = sp.getString("call_number", null);
		String call_delay_second = sp.getString("call_delay_second", null);

		// All five values are needed. If any is missing, no countdown starts and the labels keep
		// their layout text; a stored delay that is not numeric would make parseInt throw.
		if (sms_number != null && call_delay_second != null
				&& call_number != null && sms_content != null
				&& sms_delay_second != null) {

			activity_sos_main_call_delay_second.setVisibility(View.VISIBLE);
			activity_sos_main_sms_delay_second.setVisibility(View.VISIBLE);

			smsDelayThread(Integer.parseInt(sms_delay_second),
					Integer.parseInt(call_delay_second));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is cleared before finish() so that a later start of this screen does not close
		// it again.
		if (VHApplication.flag_sos_setting_back) {
			VHApplication.flag_sos_setting_back = false;
			finish();
		}
	}

	private void initView() {
		ActionBar.action_bar_definition_back.setOnClickListener(this);
		activity_sos_main_tv_call = (TextView) findViewById(R.id.activity_sos_main_tv_call);
		activity_sos_main_tv_sms = (TextView) findViewById(R.id.activity_sos_main_tv_sms);
		activity_sos_main_call = (RelativeLayout) findViewById(R.id.activity_sos_main_call);
		activity_sos_main_sms = (RelativeLayout) findViewById(R.id.activity_sos_main_sms);
		activity_sos_main_setting = (TextView) findViewById(R.id.activity_sos_main_setting);
		activity_sos_main_cancel = (TextView) findViewById(R.id.activity_sos_main_cancel);
		activity_sos_main_call_delay_second = (TextView) findViewById(R.id.activity_sos_main_call_delay_second);
		activity_sos_main_sms_delay_second = (TextView) findViewById(R.id.activity_sos_main_sms_delay_second);

		activity_sos_main_call.setOnClickListener(this);
		activity_sos_main_sms.setOnClickListener(this);
		activity_sos_main_setting.setOnClickListener(this);
		activity_sos_main_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_definition_back:
			cancelOperate();
			finish();
			break;
		case R.id.activity_sos_main_call:
			// With no countdown left, the label text decides the result: the setup prompt written
			// by updateUI means there is nothing to do, and the idle label is replaced by that
			// prompt. During a countdown, setting call_second to 0 makes the ticker post 0 on its
			// next tick. The handler then places the call, e.g. 5 → tap → 0 → handler sees 0 < 1 →
			// call.
			if (call_second < 1 && activity_sos_main_tv_call.getText().toString().contains("先进行设置")) {
				return;
			}
			if (call_second < 1 && activity_sos_main_tv_call.getText().toString().contains("电话")) {
				updateUI(activity_sos_main_tv_call, activity_sos_main_tv_sms);
				return;
			}
			call_second = 0;
			activity_sos_main_tv_call.setText("SOS 电话");
			activity_sos_main_call.setClickable(false);
			activity_sos_main_call_delay_second.setVisibility(View.INVISIBLE);
			break;
		case R.id.activity_sos_main_sms:
			// Both taps test the call label for the setup prompt, because updateUI writes it to
			// both labels.
			if (call_second < 1 && activity_sos_main_tv_call.getText().toString().contains("先进行设置")) {
				return;
			}
			if (sms_second < 1 && activity_sos_main_tv_sms.getText().toString().contains("消息")) {
				updateUI(activity_sos_main_tv_call, activity_sos_main_tv_sms);
				return;
			}
			// updateSMSUI sets sms_second to -2, so the ticker's next pass takes its else branch
			// and starts SMSThread.
			updateSMSUI();
			break;
		case R.id.activity_sos_main_setting:
			cancelOperate();
			// The same Intent object is reused on later taps.
			if (intent == null) {
				intent = new Intent();
			}
			intent.setClassName(this,
					"com.norvevia.vui.launcher.activity.SOSSettingActivity");
			// onActivityResult checks only the result code, so code 5 from any request closes this
			// screen.
			startActivityForResult(intent, 1);
			break;
		case R.id.activity_sos_main_cancel:
			cancelOperate();
			break;
		default:
			break;
		}
	}
	
	private void cancelOperate(){
		// This acts only while a countdown is live; nulling thread ends the ticker loop at its
		// next check.
		if (thread != null && (sms_second > 0 || call_second > 0)) {
			thread = null;
			activity_sos_main_setting.setVisibility(View.VISIBLE);
			activity_sos_main_tv_call.setText("SOS 电话");
			activity_sos_main_tv_sms.setText("SOS 消息");
			activity_sos_main_call.setClickable(false);
			activity_sos_main_sms.setClickable(false);
			activity_sos_main_sms_delay_second.setVisibility(View.INVISIBLE);
			activity_sos_main_call_delay_second.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The parameters shadow the fields of the same names; callers pass those fields.
	 */
	private void updateUI(TextView activity_sos_main_tv_call ,TextView activity_sos_main_tv_sms){
		activity_sos_main_tv_call.setText("请您先进行设置");
		activity_sos_main_tv_call.setTextColor(Color.RED);
		activity_sos_main_tv_sms.setText("请您先进行设置");
		activity_sos_main_tv_sms.setTextColor(Color.RED);
	}

	private void updateSMSUI(){
		activity_sos_main_tv_sms.setText("SOS 消息");
		activity_sos_main_sms.setClickable(false);
		activity_sos_main_sms_delay_second.setText("正在发送...");
		activity_sos_main_sms_delay_second.setTextSize(45);
		// With -2, the ticker stops posting message countdowns and starts the sender, and the
		// handler's != -2 test stops it calling this method again.
		sms_second = -2;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent intent;
			switch (msg.what) {
			case SMS_DELAY:
				// Once smsSent is true, SMS_DELAY means sending has finished. Success is shown
				// unless the dialog's cancel button has already written the failure text.
				if (smsSent) {
					if (!activity_sos_main_sms_delay_second.getText().equals("发送失败")) {
						activity_sos_main_sms_delay_second.setText("发送成功");
						activity_sos_main_sms_delay_second.setTextSize(45);
						if (dialog != null && dialog.isShowing()) dialog.dismiss();
					}
				}else {
					activity_sos_main_sms_delay_second.setText(msg.obj.toString());
					// When a count of 0 reaches the label, it triggers the same path as a tap. A
					// tap made earlier has already set -2, and that skips this step.
					if (Integer.parseInt((String) activity_sos_main_sms_delay_second.getText()) < 1 && sms_second != -2) {
						updateSMSUI();
						Log.d("Integer.parseInt((String) activity_sos_main_sms_delay_second.getText()) < 1", "Integer.parseInt((String) activity_sos_main_sms_delay_second.getText()) < 1");
					}
				}
				break;
			case CALL_DELAY:
				activity_sos_main_call_delay_second
						.setText(msg.obj.toString());
				// 倒计时结束后拨打SOS电话
				if (Integer
						.parseInt((String) activity_sos_main_call_delay_second
								.getText()) < 1 && call_second != -2) {
					intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + call_number));
					intent.putExtra("from_app",
							"com.norvevia.vui.launcher");
					startActivity(intent);
					call_second = -2;
				}
				break;
			case SMS_FAIL:
				// The dialog is built once and then reused. It cannot be cancelled, so only its
				// cancel button closes it, and a repeated SMS_FAIL does nothing while it is
				// showing.
				if(dialog == null){
					dialog = new Dialog(SOSMainActivity.this,R.style.dialog_long_click);
					dialog.setContentView(initDialog());
					dialog.setCancelable(false);
				}
				if(!dialog.isShowing()) dialog.show();
				break;
			default:
				break;
			}
		};
	};
	
	private View initDialog(){
		View view = View.inflate(this, R.layout.dialog_send_sms_fail, null);
		view.findViewById(R.id.dialog_send_sms_fail_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This ends the retries: smsSent becomes true, and the failure text stops the next
				// SMS_DELAY from replacing it with success.
				dialog.dismiss();
				smsSent = true;
				activity_sos_main_sms_delay_second.setText("发送失败");
				smsThread = null;
			}
		});
		return view;
	}

	class SMSThread extends Thread{
		public void run() {
			super.run();
			// 发送失败时每隔五秒重试，并弹出失败提示框
			while (!smsSent) {
				smsSent = sendSMS();
				Log.d("sendSMS", smsSent+"");
				if (!smsSent) {
					Message message = new Message();
					message.what = SMS_FAIL;
					handler.sendMessage(message);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// After the loop, SMS_DELAY without obj takes the handler's smsSent branch.
			if (smsSent) {
				Message message = new Message();
				message.what = SMS_DELAY;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 通过XMPP向sms_number发送SOS消息，附带发送位置和发送时间
	 */
	private boolean sendSMS() {
		Conversation conversation;
		Jid jid = null;
		try {
			// The JID joins sms_number to the Constants.im_server domain with no resource; bad
			// parts count as a failed try, so the caller retries.
			jid = Jid.fromParts(sms_number, Constants.im_server, null);
		} catch (InvalidJidException e) {
			e.printStackTrace();
			return false;
		}

		conversation = ConversationUtil.getConversation(jid);
		// Only an online account sends now; otherwise this try has failed.
		if (conversation.getAccount().getStatus() != Account.State.ONLINE) {
			return false;
		}
		XmppConnectionService xmppConnectionService = VHApplication
				.getInstance().xmppConnectionService;
		// The body is the stored text, then the "location" preference, then the date and time read
		// from MainActivity's labels.
		String body = sms_content + "     " 
		+ "发送位置: " + VHApplication.sp.getString("location", null) + "     "
		+ "发送时间: " + MainActivity.activity_main_tv_date.getText() 
		+ "  " + MainActivity.activity_main_tv_time.getText();
		eu.pelnemex.conversations.entities.Message message = new eu.pelnemex.conversations.entities.Message(conversation,body,0);
		xmppConnectionService.sendMessage(message);
		// true only means the message was passed to sendMessage.
		return true;

	}

	private void smsDelayThread(final int sms_delay_second,
			final int call_delay_second) {
		activity_sos_main_tv_call.setText("点击可立即拨打");
		activity_sos_main_tv_sms.setText("点击可立即发送");
		sms_second = sms_delay_second;
		call_second = call_delay_second;
		thread = new Thread() {
			public void run() {
				// Each pass is one 1 s tick. For example, with delays of 2 and 3, the ticks post
				// message values 2, 1, 0 and call values 3, 2, 1. The fourth tick starts SMSThread
				// and posts call 0.
				while ((sms_second >= 0 || call_second >= 0 || !smsSent) && thread != null) {
					try {
						if (sms_second >= 0) {
							Message message = new Message();
							message.what = SMS_DELAY;
							message.obj = sms_second--;
							handler.sendMessage(message);
						}else if (smsThread == null && !smsSent) {
							smsThread = new SMSThread();
							smsThread.start();
						}
						
						if (call_second >= 0) {
							Message message = new Message();
							message.what = CALL_DELAY;
							message.obj = call_second--;
							handler.sendMessage(message);
						}
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		};
		thread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 5:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VHApplication.cancelLocation();
		// Nulling thread ends the ticker's loop after this screen is destroyed.
		thread = null;
		smsThread = null;
	}
}
