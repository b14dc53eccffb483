/*
 * Binds a phone number to an account that arrives with an openid, nickname and photo URL in its
 * intent. The first click on the complete button looks the phone up on the server. If the lookup
 * returns a response, the password row appears and the next click logs in with that password. If
 * it returns null, the code row appears and the user verifies an SMS code through SMSSDK; an
 * authorization, an XMPP account and a user record are then created before logging in. SMSSDK
 * callbacks and the countdown thread both post to one Handler, which does all UI updates. Login
 * finishes in the account-list listener: it signs in to the user-grid client, records the
 * authorization, stores the profile in shared preferences, uploads the avatar and closes the
 * screen.
 */
package eu.pelnemex.conversations.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.framework.utils.R;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;
import com.norvevia.vui.teacher.util.UploadImg;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class BindActivity extends XmppActivity implements View.OnClickListener {
	// 绑定手机号界面
	private String nickname;
	private String photoUrl;
	/**
	 * Which of these two rows the first complete-button response makes visible decides whether
	 * later clicks submit an SMS code or a password.
	 */
	private RelativeLayout codeRL,passwordRL;
	private Dialog loadBar;
	private Button findCheckingCodeB, completeB;
	private EditText phoneET,checkingCodeET,passwordET;
	private String phone;
	/**
	 * The openid is used as the authorization name, and for new users also as the authorization
	 * password and the XMPP account password.
	 */
	private String openid;
	/**
	 * rAccount is the XMPP account created during registration. lAccount is the one created by
	 * executeLogin, and the account-list listener only acts once lAccount is set.
	 */
	private Account rAccount, lAccount;
	private ImageView passwordIsshowIV;   
	/**
	 * Set on the first successful sign-in so that repeated account-list callbacks do not redo the
	 * binding requests, preference writes and avatar upload.
	 */
	private boolean isHasUpload;
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";
	/**
	 * Remaining countdown seconds. SecondsThread writes it, the handler reads it when it shows
	 * message 7, and enableCodeButton resets it to 0.
	 */
	private int seconds;
	private SecondsThread secondsThread;
	boolean isFinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(com.norvevia.vui.teacher.R.layout.activity_bind);
		Intent intent = getIntent();
		nickname = intent.getStringExtra("nickname");
		photoUrl = intent.getStringExtra("photo");
		openid = intent.getStringExtra("openid");
		initView();
		// 启动短信验证sdk
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		SMSSDK.registerEventHandler(eh); // 注册短信回调
		// Lets an incoming verification SMS fill in the code field. Both this receiver and eh are
		// unregistered in onDestroy.
		registerSMSReceiver();
	}

	private void initView() {
		phoneET = (EditText) findViewById(com.norvevia.vui.teacher.R.id.activity_bind_phone_et);
		checkingCodeET = (EditText) findViewById(com.norvevia.vui.teacher.R.id.activity_bind_checking_code_et);
		findCheckingCodeB = (Button) findViewById(com.norvevia.vui.teacher.R.id.activity_bind_find_checking_code_b);
		completeB = (Button) findViewById(com.norvevia.vui.teacher.R.id.activity_bind_complete_b);
		passwordRL = (RelativeLayout) this.findViewById(com.norvevia.vui.teacher.R.id.activity_bind_password_rl);
		codeRL = (RelativeLayout) this.findViewById(com.norvevia.vui.teacher.R.id.activity_bind_code_rl);
		passwordET = (EditText) this.findViewById(com.norvevia.vui.teacher.R.id.activity_bind_password_et);
		passwordIsshowIV = (ImageView) this.findViewById(com.norvevia.vui.teacher.R.id.activity_bind_password_isshow_iv);
		passwordIsshowIV.setOnClickListener(this);
		findCheckingCodeB.setOnClickListener(this);
		completeB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The eye icon switches the password field between the two input types and swaps the icon
		// to match. This branch runs before the network check, so it works offline.
		if (v.getId() == com.norvevia.vui.teacher.R.id.activity_bind_password_isshow_iv) {
			if (passwordET.getInputType() == 0x90) { // 隐藏密码
				passwordIsshowIV.setImageResource(com.norvevia.vui.teacher.R.drawable.password_not_show);
				passwordET.setInputType(0x81);
			} else { // 显示密码     0x90
				passwordIsshowIV.setImageResource(com.norvevia.vui.teacher.R.drawable.password_show);
				passwordET.setInputType(0x90);
			}
		} else if (!NetConnectivityUtil
				.isConnectivity(this)) {
			Toast.makeText(this, com.norvevia.vui.teacher.R.string.please_check_net_status,
					Toast.LENGTH_LONG).show();
		} else {
			// Only an 11-character entry whose first character is 1 is accepted. Anything else
			// shows a toast, and no request is made.
			String phone = phoneET.getText().toString();
			if (phone.length() == 11
					&& phone.toString().substring(0, 1).equals("1") ){
				this.phone = phone;
				switch (v.getId()) {
				// 获取验证码
				case com.norvevia.vui.teacher.R.id.activity_bind_find_checking_code_b:
					// Starts the 60-second countdown: message 5 disables this button, message 7
					// shows the remaining seconds each tick, and message 8 re-enables the button
					// at the end.
					secondsThread = new SecondsThread();
					secondsThread.start();
					// 调用SMSSDK发短信
					SMSSDK.getVerificationCode("86", phone);
					break;
				// 完成绑定
				case com.norvevia.vui.teacher.R.id.activity_bind_complete_b:
					if (this.phone != null) {
						// The dialog is created on the first click. On later clicks it is shown
						// again only if it has been dismissed.
						if (loadBar == null) {
							loadBar = PublicDialog.initProgressDialog(this,
									com.norvevia.vui.teacher.R.layout.progress_bar);
						} else if (!loadBar.isShowing()) {
							loadBar.show();
						}
						completeB.setEnabled(false);
						// While the label still reads 下一步, the click only looks up the phone. The
						// response relabels the button, so later clicks take the code or password
						// branch instead.
						if(completeB.getText().equals("下一步")){
							// Looks up users/phone. A non-null response reveals the password row,
							// and null reveals the code row; either way the button is re-enabled
							// and the dialog dismissed.
							RequestServersUtil.requestServers(this, "GET", null, null, new RequestServersUtil.ApiResponseListener() {
								@Override
								public void onResponse(ApiResponse resp) {
									// 隐藏提示框
									cancelLoadBar();
									completeB.setEnabled(true);
									completeB.setText("完 成");
									if(resp != null){
										passwordRL.setVisibility(View.VISIBLE);
									}else{
										codeRL.setVisibility(View.VISIBLE);
									}
								}
							}, "norvevia", "VANGHECLASS", "users", phone);
							break;
						}else if(codeRL.isShown()){
							// On success this comes back through eh as event 3, and the handler
							// then starts registration.
							SMSSDK.submitVerificationCode("86", phone, checkingCodeET.getText().toString());
						}else{
							// Password path: completion happens in mOnAccountUpdateListener after
							// executeLogin creates the account.
							executeLogin(this.phone, passwordET.getText().toString());
						}
						
					}
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/** 注册短信监听 */
	private void registerSMSReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(999999999);
        registerReceiver(smsReceiver, filter);
	}
	
	/** 短信监听器 */
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // Each pdu is one SMS segment. Only bodies that contain the app's name are treated as
            // verification texts.
            Object[] objects = (Object[]) intent.getExtras().get("pdus");  
            for (Object obj : objects) {  
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);  
                // 短信内容  
                String body = sms.getMessageBody(); 
                if(body.contains("旺河学堂")){
                	// Takes everything after the full-width colon, so a body ending in "：1234"
                	// puts "1234" in the field. With no such colon, indexOf gives -1, the +1 makes
                	// it 0, and the whole trimmed body is used.
                	String codeStr = body.substring(body.indexOf("：")+1).trim();
                	checkingCodeET.setText(codeStr);
                	// Filling in the code also ends the visible countdown and restores the request
                	// button.
                	enableCodeButton();
                }
            }  
        }  
    };  

	// 事件接收
	private EventHandler eh = new EventHandler() {

		@Override
		public void afterEvent(int event, int result, Object data) {

			// Packs the event, result and data into a Message so that all UI work happens in
			// handler instead of inside the SDK callback.
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Two kinds of message arrive here. SMSSDK results come from eh with arg1 and arg2 set.
		// Empty messages come from SecondsThread with arg2 0 and obj null, so they never match
		// result -1 and always reach the msg.what switch below.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			Log.e("event", "event=" + event);
			
			if (result == -1) { // 短信回调成功
				if (event == 3) {
					//提交验证码成功
					Map<String, Object> data2 = new HashMap<String, Object>();
					data2.put("name", openid);
					data2.put("phone", phone);
					data2.put("password", openid);
					data2.put("nickname", nickname);
					data2.put("photoUrl", photoUrl);
					RequestServersUtil.requestServers(BindActivity.this,"POST", null, data2, new RequestServersUtil.ApiResponseListener() {
						@Override
						public void onResponse(ApiResponse resp) {
							if(resp == null){
								Log.d("BindActivity", "openid存入失败");
								// operateFailed also dismisses the dialog and finishes the
								// activity.
								operateFailed("请稍后再试");
							}else{
								Log.d("WXAuth", "authorizations : " + resp);
								executeRegister(nickname, resp.getFirstEntity().getUuid().toString());
							}
						}
					}, "norvevia","VANGHECLASS", "authorizations");
				} else if (event == 2) {
					//获取验证码成功
					Toast.makeText(getApplicationContext(), "已发送，请注意查收", 0).show();
				} else if (event == 1) {
					//返回支持发送验证码的国家列表
					Toast.makeText(getApplicationContext(), "获取国家列表成功", 0).show();
				}

			} else {
				// A failed SDK event carries a Throwable. The toast reports a wrong code, followed
				// by the SDK's network-error string when that resource exists.
				if (data != null) {
					((Throwable) data).printStackTrace();
					int resId = R.getStringRes(BindActivity.this,
							"smssdk_network_error");
					Toast.makeText(BindActivity.this, "验证码错误，请重新获取",
							Toast.LENGTH_SHORT).show();
					if (resId > 0) {
						Toast.makeText(BindActivity.this, resId,
								Toast.LENGTH_SHORT).show();
					}
					// Re-enables the complete button so the user can submit again.
					cancelLoadBar();
				} else {
					// Of these cases, only 5, 7 and 8 are sent by code in this class. Each of the
					// other cases only shows a toast.
					switch (msg.what) {
					case 4:
						// 无法发送短信
						Toast.makeText(BindActivity.this, "无法获取验证码，请连接网络", 1).show();
						break;
					case 5:
						//验证码60秒内禁止点击
						findCheckingCodeB.setEnabled(false);
						findCheckingCodeB.setAlpha((float) 0.5);
						findCheckingCodeB.setBackgroundResource(com.norvevia.vui.teacher.R.drawable.login_register_button_default);
						break;
					case 6:
						Toast.makeText(BindActivity.this, "验证码错误，请注意大小写", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(BindActivity.this, "该手机号已被注册", Toast.LENGTH_SHORT).show();
						break;
					case 7:
						//显示时间
						findCheckingCodeB.setText(new StringBuilder().append(seconds).append(" s").toString());
						break;
					case 8:
						//时间满了之后
						enableCodeButton();
						break;
					case 9:
						Toast.makeText(BindActivity.this, "该手机号未曾注册", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}

		}
	};

	private XmppConnectionService.OnAccountUpdate mOnAccountUpdateListener = new XmppConnectionService.OnAccountUpdate() {

		@Override
		public void onAccountUpdate() {
			// The sign-in result touches views and finishes the activity, so the work is posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// lAccount is only assigned in executeLogin, so account-list changes before a
					// login attempt are ignored.
					if (lAccount != null) {
						// 调ug登录接口
						VHApplication.getUGClient().authorizeAppUserAsync(
								lAccount.getUsername(), lAccount.getPassword(),
								new ApiResponseCallback() {
									@Override
									public void onException(Exception ex) {
										Toast.makeText(
												BindActivity.this
														.getApplicationContext(),
												"请稍后再试", Toast.LENGTH_SHORT)
												.show();
										Log.d("BindActivity", "登录失败");
										cancelLoadBar();
										ex.printStackTrace();
										deleteAllAccount();
										finish();
									}

									@Override
									public void onResponse(ApiResponse response) {
										// Success needs both a response and a user. Any other
										// outcome clears the accounts and closes the screen, the
										// same way onException does.
										if (response != null && response.getUser() != null) {
											if (!isHasUpload) {
												isHasUpload = true;
												// The password row is visible only on the
												// existing-user path, so only there is a new
												// authorization created and appended to the user's
												// auth_list. New users already received theirs in
												// executeRegister.
												if(passwordRL.isShown()){
													Map<String, Object> data = new HashMap<String, Object>();
													data.put("name", openid);
													data.put("phone", phone);
													data.put("password", lAccount.getPassword());
													RequestServersUtil.requestServers(BindActivity.this,"POST", null, data, new RequestServersUtil.ApiResponseListener() {
														@Override
														public void onResponse(ApiResponse resp) {
															if(resp != null){
																final String authID = resp.getFirstEntity().getUuid().toString();
																RequestServersUtil.requestServers(BindActivity.this,"GET", null, null, new RequestServersUtil.ApiResponseListener() {
																	@Override
																	public void onResponse(ApiResponse resp) {
																		if(resp != null){
																			 StringBuffer auth_list = new StringBuffer();
																			 JsonNode authIDNode = (JsonNode) resp.getFirstEntity().getProperties().get("auth_list");
																			 if(authIDNode != null){
																				 auth_list.append(authIDNode.asText());
																			 }
																			 // auth_list is a comma-terminated list. An existing
																			 // "a," with authID b becomes "a,b,", and a user
																			 // without the property gets just "b,".
																			 auth_list.append(authID).append(",");
																			 Map<String, Object> data = new HashMap<String, Object>();
																			 data.put("auth_list", auth_list.toString());
																			 data.put("name", nickname);
																			 // This PUT has no listener, so its outcome is not
																			 // checked. It also overwrites the user's name with
																			 // the nickname from the intent.
																			 RequestServersUtil.requestServers(BindActivity.this,"PUT", null, data, null, "norvevia","VANGHECLASS", "users",phone);
																		}
																	}
																}, "norvevia","VANGHECLASS", "users",phone);
															}
														}
													}, "norvevia","VANGHECLASS", "authorizations");
												}
												Log.d("BindActivity", "登录成功");
												// Makes lAccount the app-wide account and saves the
												// signed-in user's name, phone, uuid, picture and
												// password to the shared preferences.
												VHApplication.account = lAccount;
												VHApplication.editor.putString(
														"userName", response
																.getUser()
																.getName());
												VHApplication.editor.putString(
														"phone", response
																.getUser()
																.getUsername());
												VHApplication.editor.putString(
														"useruuid", response
																.getUser()
																.getUuid()
																.toString());
												VHApplication.editor.putString(
														"picture", response
																.getUser()
																.getPicture());
												VHApplication.editor.putString(
														"password",
														lAccount.getPassword());
												VHApplication.editor.commit();
												VHApplication.c
														.setAccessToken(response
																.getAccessToken());
												// account_number_all is a comma-separated list of
												// usernames. contains is a substring check, so a
												// username that appears inside a stored one counts
												// as present.
												String accountNumberAll = VHApplication.sp
														.getString(
																"account_number_all",
																"");
												if (!accountNumberAll
														.contains(lAccount
																.getUsername())) {
													VHApplication.c
															.loadUserInfo(
																	lAccount.getUsername(),
																	lAccount.getUsername(),
																	null, true);
													StringBuffer sb = new StringBuffer(
															accountNumberAll);
													sb.append(
															lAccount.getUsername())
															.append(",");
													VHApplication.editor
															.putString(
																	"account_number_all",
																	sb.toString());
													VHApplication.editor
															.commit();
												}
												// Reached on both the new-user and existing-user
												// paths. The upload thread finishes the activity
												// when it is done.
												uploadHeadPortrait(photoUrl);
											}
										} else {
											Toast.makeText(
													BindActivity.this
															.getApplicationContext(),
													"请稍后再试",
													Toast.LENGTH_SHORT).show();
											Log.d("BindActivity", "登录失败");
											cancelLoadBar();
											deleteAllAccount();
											finish();
										}
									}
								});
					}
				}
			});
		}
	};

	/**
	 * 注册接口
	 */
	private void executeRegister(String nickname, String auth_id) {
		// The XMPP account is phone at im_server, with the openid as its password.
		Jid jid = null;
		try {
			jid = Jid.fromParts(phone, Constants.im_server, null);
		} catch (InvalidJidException e) {
			e.printStackTrace();
		}
		rAccount = new Account(jid, openid);
		// 账号选项：0、3、2 均开启
		rAccount.setOption(0, true);
		rAccount.setOption(3, true);
		rAccount.setOption(2, true);
		xmppConnectionService.createAccount(rAccount);
		Log.d("complete", "complete");
		// A uuid u is stored as "u,", the same comma-terminated format that sign-in appends to.
		StringBuilder sb = new StringBuilder(String.valueOf(auth_id));
		sb.append(",");
		auth_id = sb.toString();

		Map<String, Object> data = new HashMap<String, Object>();
		// The new user record uses the nickname as its name and the phone as its username, with
		// the fixed is_autheds map and is_authed set to 3.
		data.put("name", nickname);
		data.put("username", phone);
		data.put("is_autheds", initAutheds());
		data.put("is_authed", 3);
		data.put("auth_list", auth_id);
		// 调ug创建用户接口
		VHApplication.getUGClient().createUserAsync(data,
				new ApiResponseCallback() {
					@Override
					public void onException(Exception exception) {
						Log.d("BindActivity", "注册失败");
						operateFailed("请稍后再试");
					}

					@Override
					public void onResponse(ApiResponse response) {
						Log.d("BindActivity", "注册成功");
						// 通知积分变化
						RequestServersUtil.notifyIntegralChanged("signin",
								phone);
						// Signs in with the openid, the same password given to the authorization
						// and the XMPP account.
						executeLogin(phone, openid);
					}
				});
	}

	/**
	 * 执行登录操作
	 */
	private void executeLogin(String phone, String password) {
		// The domain is the text after the first '@' in phone plus im_suffix, up to any second
		// '@'. If there is no '@', the domain is empty.
		String[] s = new StringBuilder(String.valueOf(phone)).append(Constants.im_suffix).toString().split("@");
		String xmppServer;
		// 用户名后缀，即xmpp服务器名
		if (s.length >= 2) {
			xmppServer = s[1];
		} else {
			xmppServer = "";
		}

		Jid jid = null;
		try {
			jid = Jid.fromParts(phone, xmppServer, null);
		} catch (InvalidJidException e) {
			e.printStackTrace();
		}
		// Removes the existing accounts first, so that lAccount is the only account created here.
		deleteAllAccount();
		lAccount = new Account(jid, password);
		// 账号选项：0、3 开启，2 关闭
		lAccount.setOption(0, true);
		lAccount.setOption(3, true);
		lAccount.setOption(2, false);
		xmppConnectionService.createAccount(lAccount);
	}

	/** 初始化is_authed字段 **/
	private Map<String, Integer> initAutheds() {
		Map<String, Integer> is_autheds = new HashMap<String, Integer>();
		is_autheds.put("survey", 0);
		is_autheds.put("reality_name", 0);
		is_autheds.put("address", 0);
		is_autheds.put("head_portrait", 3);
		is_autheds.put("identity_card", 0);
		is_autheds.put("birthday", 0);
		is_autheds.put("gender", 0);
		is_autheds.put("hobby", 0);
		return is_autheds;
	}

	/** 取消提示框，设置按钮显示等 */
	private void cancelLoadBar() {
		// Every failure and stop path calls this. It always re-enables the complete button, even
		// when no dialog exists.
		if (loadBar != null && loadBar.isShowing()) {
			loadBar.dismiss();
		}
		completeB.setEnabled(true);
	}

	/**
	 * 上传头像
	 */
	public void uploadHeadPortrait(final String path) {

		// HttpURLConnection blocks, so the download runs on its own thread. Only the toast is
		// posted back to the UI thread.
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(path);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					// Only a 200 response is decoded and uploaded to avatars. Any other code, or
					// an exception, is just logged.
					if (code == 200) {
						InputStream inputStream = conn.getInputStream();
						Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);
						UploadImg.startUpload(bitmap, "avatars", null);
						Log.d("BindActivity", "头像上传成功");
					} else {
						Log.d("BindActivity", "头像上传失败");
					}
				} catch (MalformedURLException e) {
					Log.d("BindActivity", "头像上传失败");
					e.printStackTrace();
				} catch (IOException e) {
					Log.d("BindActivity", "头像上传失败");
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					// The finally block shows the success toast, sets result 1 and finishes the
					// activity whether or not the avatar step worked.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "绑定成功", 0)
									.show();
						}
					});
					setResult(1);
					finish();
				}

			};
		}.start();
	}

	/** 操作失败 */
	private void operateFailed(String text) {
		Toast.makeText(getApplicationContext(), text, 0).show();
		cancelLoadBar();
		finish();
	}

	@Override
	public void onBackendConnected() {
		// Registering here, once the service is bound, lets account-list changes reach the sign-in
		// listener. onStop removes it again.
		xmppConnectionService
				.setOnAccountListChangedListener(mOnAccountUpdateListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		cancelLoadBar();
		if (xmppConnectionServiceBound) {
			xmppConnectionService.removeOnAccountListChangedListener();
		}
	}

	@Override
	protected int findTheme() {
		if (getPreferences().getBoolean("use_larger_font", false)) {
		}
		return com.norvevia.vui.teacher.R.style.ConversationsTheme2;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate registered and clears the countdown state.
		SMSSDK.unregisterEventHandler(eh);
		unregisterReceiver(smsReceiver);
		secondsThread = null;
		seconds = 0;
	}
	
	/**开启按钮可用*/
	private void enableCodeButton(){
		secondsThread = null;
		seconds = 0;
		findCheckingCodeB.setEnabled(true);
		findCheckingCodeB.setAlpha((float) 0.75);
		findCheckingCodeB.setBackgroundResource(com.norvevia.vui.teacher.R.drawable.login_register_button_selector);
		findCheckingCodeB.setText("获取验证码");
	}

	/**
	 * Drives the request button's countdown through handler messages 5, 7 and 8, sharing the
	 * seconds field with the UI thread.
	 */
	class SecondsThread extends Thread {  
        @Override  
        public void run() {  
            // Message 5 disables the button before the first tick.
            handler.sendEmptyMessage(5);
            seconds = 60;
            while (seconds > 0) {  
                handler.sendEmptyMessage(7);  //更新seconds倒数  
                try {  
                    Thread.sleep(1000);  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
                seconds--;  
            }  
            // When seconds reaches 0 by counting down, message 8 is sent. If the thread sees
            // seconds already zeroed by enableCodeButton during a sleep, the decrement leaves -1
            // and no second message 8 follows.
            if (seconds == 0) {  
                handler.sendEmptyMessage(8);  
            }  
        }  
    }  
	
}
