/*
 * Second registration step: it sends an SMS code to the number passed in from step 1 and, after
 * the code is confirmed, creates the user on the back end and then the chat account. SMSSDK
 * results reach eh, which posts them to handler so they are handled on the activity's thread. A
 * confirmed code leads to createUser, then executeRegister, and then the account listener, which
 * calls authorizeAppUser on ONLINE. When the number is already taken, whether from the back end or
 * from the broadcast, registerDialog offers the way out. rAccount and isHasLogin link status
 * updates to the current attempt, and onDestroy undoes the receiver, handler, timer and dialog set
 * up along the way.
 */
package eu.pelnemex.conversations.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.services.XmppConnectionService;

import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * Registration step 2: the extras phoneNumber and password come from step 1. An SMS code is sent
 * to the number; the typed code is checked, then the back-end user and the chat account (in-band
 * registration) are created and logged in. Result 1 on success; result 2 when the number is
 * already taken and the user chooses to log in instead (step 1 closes too); otherwise cancelled,
 * which leaves step 1 open.
 */
public class RegisterAccountActivity2 extends XmppActivity implements View.OnClickListener {
	// 注册第二步：短信验证码
	private static final String ACTION_CANNOT_REGISTER = "com.norvevia.vui.launcher.cannot.register";
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";
	private String phone;
	private String password;
	private EditText verifyCodeET;
	private TextView secondsTV;
	private Button completeB;
	private ImageView checkboxIV;
	/**
	 * Starts true to match the completion button being enabled; cancelLoadBar restores the button
	 * from this value, not from true.
	 */
	private boolean isAgreed = true;
	private Dialog loadBar, registerDialog;
	private CountDownTimer countDownTimer;
	private Account rAccount;
	private boolean isHasLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_account2);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phoneNumber");
		password = intent.getStringExtra("password");
		initView();
		// RECEIVER_NOT_EXPORTED means only broadcasts sent from within the app reach this
		// receiver; it is unregistered in onDestroy.
		registerReceiver(cannotRegisterReceiver, new IntentFilter(ACTION_CANNOT_REGISTER),
				Context.RECEIVER_NOT_EXPORTED);
		// 启动短信验证sdk并发送验证码
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		SMSSDK.registerEventHandler(eh);
		// The first code is requested at once, so the countdown is already running when the screen
		// opens.
		findCheckingCode();
	}

	private void initView() {
		((TextView) findViewById(R.id.activity_register_account2_tv_phone_number)).setText(phone);
		verifyCodeET = (EditText) findViewById(R.id.activity_register_account2_et_verify_code);
		secondsTV = (TextView) findViewById(R.id.activity_register_account2_tv_seconds);
		completeB = (Button) findViewById(R.id.activity_register_account2_b_complete);
		checkboxIV = (ImageView) findViewById(R.id.activity_register_account2_iv_checkbox);
		secondsTV.setOnClickListener(this);
		completeB.setOnClickListener(this);
		checkboxIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_register_account2_tv_seconds:
			findCheckingCode();
			break;
		case R.id.activity_register_account2_iv_checkbox:
			isAgreed = !isAgreed;
			checkboxIV.setImageResource(isAgreed ? R.drawable.checkbox_true : R.drawable.checkbox_false);
			// Unchecking disables completion, and cancelLoadBar keeps it disabled after a failure.
			completeB.setEnabled(isAgreed);
			break;
		case R.id.activity_register_account2_b_complete:
			if (!NetConnectivityUtil.isConnectivity(this)) {
				Toast.makeText(this, "请检查网络状态", Toast.LENGTH_LONG).show();
				break;
			}
			String code = verifyCodeET.getText().toString().trim();
			if (code.length() < 1) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (loadBar == null) {
				loadBar = PublicDialog.initProgressDialog(this, R.layout.progress_bar);
			} else if (!loadBar.isShowing()) {
				loadBar.show();
			}
			completeB.setEnabled(false);
			// The outcome arrives later through eh and handler as event 3, which either starts
			// createUser or shows the wrong-code message.
			SMSSDK.submitVerificationCode("86", phone, code);
			break;
		// The three ids below belong to the buttons of registerDialog, which was built with this
		// activity as its click listener.
		case R.id.tv_left:
			// 该号码已注册，直接登录：回到登录界面
			registerDialog.dismiss();
			// Result 2 tells step 1 to go back to the log-in screen; the other buttons finish
			// without a result, so step 1 receives RESULT_CANCELED and stays open.
			setResult(2);
			finish();
			break;
		case R.id.tv_right:
		case R.id.tv_close:
			registerDialog.dismiss();
			finish();
			break;
		default:
			break;
		}
	}

	/** 发送验证码，60秒内不能再次获取 */
	private void findCheckingCode() {
		// The resend text stays disabled until onFinish, so a new code and a new timer can be
		// requested only after the previous 60 seconds have passed.
		secondsTV.setEnabled(false);
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left, rounded down: 59,400 ms remaining shows "59 s".
				secondsTV.setText(new StringBuilder().append(millisUntilFinished / 1000).append(" s").toString());
			}

			@Override
			public void onFinish() {
				secondsTV.setEnabled(true);
				secondsTV.setText("重新获取");
			}
		}.start();
		SMSSDK.getVerificationCode("86", phone);
	}

	/** 第一步对手机号的检查结果：号码已被注册时提示直接登录 */
	private BroadcastReceiver cannotRegisterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the isFeasible extra counts as feasible and is ignored.
			if (!intent.getBooleanExtra("isFeasible", true)) {
				showRegisteredDialog();
			}
		}
	};

	private void showRegisteredDialog() {
		// The progress dialog is cleared first so that the choice dialog is not hidden behind it.
		cancelLoadBar();
		if (registerDialog == null) {
			registerDialog = PublicDialog.initRegisterDialog(this, this);
		} else if (!registerDialog.isShowing()) {
			registerDialog.show();
		}
	}

	// 事件接收
	private EventHandler eh = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			// SMSSDK may call back off the main thread, so the event, result code and data are
			// moved into a Message for handler.
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			// When result is -1, events other than 3 and 2 are ignored.
			if (result == -1) {
				if (event == 3) {
					// 提交验证码成功
					createUser();
				} else if (event == 2) {
					// 获取验证码成功
					Toast.makeText(getApplicationContext(), "已发送，请注意查收", Toast.LENGTH_SHORT).show();
				}
			} else if (event == 3) {
				Toast.makeText(RegisterAccountActivity2.this, "验证码错误，请重新获取", Toast.LENGTH_SHORT).show();
				cancelLoadBar();
			} else {
				Toast.makeText(RegisterAccountActivity2.this, "无法获取验证码，请连接网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** 调ug创建用户接口 */
	private void createUser() {
		VHApplication.getUGClient().createUserAsync(phone, password, initAutheds(), 3,
				new ApiResponseCallback() {
					@Override
					public void onException(Exception exception) {
						Log.d("RegisterAccountActivity2", "注册失败");
						operateFailed("请稍后再试");
					}

					@Override
					public void onResponse(ApiResponse response) {
						// A DUPLICATE_UNIQUE error leads to the log-in offer rather than a plain
						// failure; any other error, or a missing response, leaves the user on this
						// screen.
						if (response == null) {
							operateFailed("请稍后再试");
						} else if (ClientController.DUPLICATE_UNIQUE.equals(response.getError())) {
							showRegisteredDialog();
						} else if (response.getError() != null) {
							operateFailed("请稍后再试");
						} else {
							Log.d("RegisterAccountActivity2", "注册成功");
							// 通知积分变化
							RequestServersUtil.notifyIntegralChanged("signin", phone);
							executeRegister();
						}
					}
				});
	}

	/**
	 * 聊天服务器带内注册，注册后即登录
	 */
	private void executeRegister() {
		isHasLogin = false;
		// true requests registration on the chat server; the resulting status arrives in
		// mOnAccountUpdateListener, which onBackendConnected must have set.
		rAccount = replaceAccount(phone, password, true);
	}

	private XmppConnectionService.OnAccountUpdate mOnAccountUpdateListener = new XmppConnectionService.OnAccountUpdate() {

		@Override
		public void onAccountUpdate() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null rAccount after registerFailed, or isHasLogin after ONLINE, turns
					// later updates into no-ops.
					if (rAccount == null || isHasLogin) {
						return;
					}
					switch (rAccount.getStatus()) {
					case ONLINE:
						isHasLogin = true;
						authorizeAppUser();
						break;
					case REGISTRATION_CONFLICT:
						registerFailed("该手机号已被注册");
						break;
					case REGISTRATION_FAILED:
					case UNAUTHORIZED:
					case SERVER_NOT_FOUND:
						registerFailed("请稍后再试");
						break;
					default:
						break;
					}
				}
			});
		}
	};

	/** 调ug登录接口，保存账户信息，返回第一步 */
	private void authorizeAppUser() {
		final Account account = rAccount;
		// Logs in with the phone and password fields; the account captured above is only passed on
		// to storeLogin.
		VHApplication.getUGClient().authorizeAppUserAsync(phone, password, new ApiResponseCallback() {
			@Override
			public void onException(Exception ex) {
				ex.printStackTrace();
				registerFailed("请稍后再试");
			}

			@Override
			public void onResponse(ApiResponse response) {
				if (response == null || response.getUser() == null || response.getAccessToken() == null) {
					registerFailed("请稍后再试");
					return;
				}
				storeLogin(account, response);
				cancelLoadBar();
				Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			}
		});
	}

	/** 初始化is_autheds字段 **/
	private Map<String, Integer> initAutheds() {
		// Every flag starts at 0 and is sent with the new back-end user in createUser.
		Map<String, Integer> is_autheds = new HashMap<String, Integer>();
		is_autheds.put("survey", 0);
		is_autheds.put("reality_name", 0);
		is_autheds.put("address", 0);
		is_autheds.put("head_portrait", 0);
		is_autheds.put("identity_card", 0);
		is_autheds.put("birthday", 0);
		is_autheds.put("gender", 0);
		is_autheds.put("hobby", 0);
		return is_autheds;
	}

	/** 聊天账户注册或登录失败：删除该账户，留在本界面 */
	private void registerFailed(String text) {
		// rAccount is cleared before the delete so that updates caused by removing the account are
		// ignored.
		Account account = rAccount;
		rAccount = null;
		if (account != null && xmppConnectionServiceBound) {
			xmppConnectionService.deleteAccount(account);
		}
		operateFailed(text);
	}

	/**
	 * Used for failures that occur before a chat account exists, so nothing needs to be deleted.
	 */
	private void operateFailed(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		cancelLoadBar();
	}

	private void cancelLoadBar() {
		if (loadBar != null && loadBar.isShowing()) {
			loadBar.dismiss();
		}
		completeB.setEnabled(isAgreed);
	}

	@Override
	public void onBackendConnected() {
		// Without this registration, executeRegister's progress never reaches this screen.
		xmppConnectionService.setOnAccountListChangedListener(mOnAccountUpdateListener);
	}

	@Override
	protected void onStop() {
		if (xmppConnectionServiceBound) {
			xmppConnectionService.removeOnAccountListChangedListener();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering the SMS handler and the receiver stops callbacks to a destroyed activity,
		// and cancelling the timer stops further changes to secondsTV.
		SMSSDK.unregisterEventHandler(eh);
		unregisterReceiver(cannotRegisterReceiver);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (registerDialog != null) {
			registerDialog.dismiss();
		}
	}

	@Override
	protected int findTheme() {
		return R.style.ConversationsTheme2;
	}
}
