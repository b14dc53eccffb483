/*
 * Logs a guest in with a phone number and password in two stages, first on the chat server and
 * then on the back end. onClick checks the input and calls executeLogin, which creates the chat
 * account through replaceAccount. Progress then arrives only through mOnAccountUpdateListener, so
 * onBackendConnected must have registered it. On ONLINE the listener calls authorizeAppUser, whose
 * callback either stores the login and finishes or calls loginFailed. lAccount and isHasLogin are
 * shared by these steps and tie each status update to the current attempt.
 */
package eu.pelnemex.conversations.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.services.XmppConnectionService;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * Log-in screen for a guest: the phone number and password log in to the chat server and then to
 * the back end, the credentials are stored in "app_info", and the screen finishes with RESULT_OK.
 * A refused log-in stays on the screen with a message. The link opens registration.
 */
public class EditAccountActivity extends XmppActivity implements View.OnClickListener {
	// 登录界面
	private static final int REQUEST_REGISTER = 0;
	private EditText phoneET, passwordET;
	private ImageView passwordIsshowIV;
	private Button loginB;
	private TextView registerTV;
	private Dialog loadBar;
	/**
	 * Account of the attempt in progress; set to null by loginFailed, after which the listener
	 * ignores further status updates.
	 */
	private Account lAccount;
	/**
	 * Makes sure authorizeAppUser runs once per attempt, because the service may report ONLINE
	 * several times.
	 */
	private boolean isHasLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_account_2);
		initView();
	}

	private void initView() {
		phoneET = (EditText) findViewById(R.id.your_account);
		passwordET = (EditText) findViewById(R.id.passwordField);
		passwordIsshowIV = (ImageView) findViewById(R.id.account_password_isshow);
		loginB = (Button) findViewById(R.id.signInButton);
		registerTV = (TextView) findViewById(R.id.not_have_account);
		passwordIsshowIV.setOnClickListener(this);
		loginB.setOnClickListener(this);
		registerTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_password_isshow:
			// Only the exact visible-password type counts as shown, so every other input type,
			// including the starting one, is switched to visible on a tap.
			if (passwordET.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				passwordIsshowIV.setImageResource(R.drawable.password_not_show);
				passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				passwordIsshowIV.setImageResource(R.drawable.password_show);
				passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.not_have_account:
			startActivityForResult(new Intent(this, RegisterAccountActivity.class), REQUEST_REGISTER);
			break;
		case R.id.signInButton:
			if (!NetConnectivityUtil.isConnectivity(this)) {
				Toast.makeText(this, R.string.please_check_net_status, Toast.LENGTH_LONG).show();
				break;
			}
			String phone = phoneET.getText().toString().trim();
			String password = passwordET.getText().toString();
			// Only the length and the first character are checked: an 11-character trimmed entry
			// starting with "1" passes, and one with 10 characters or a leading "2" is refused.
			if (phone.length() != 11 || !phone.substring(0, 1).equals("1")) {
				Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if (password.length() < 1) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog is built once and reused, and show is called only when it is not already
			// up.
			if (loadBar == null) {
				loadBar = PublicDialog.initProgressDialog(this, R.layout.progress_bar);
			} else if (!loadBar.isShowing()) {
				loadBar.show();
			}
			// Stays disabled until cancelLoadBar runs after success or failure, so one tap starts
			// only one attempt.
			loginB.setEnabled(false);
			executeLogin(phone, password);
			break;
		default:
			break;
		}
	}

	/**
	 * 执行登录操作：先登录聊天服务器，上线后在账户更新回调里登录后台
	 */
	private void executeLogin(String phone, String password) {
		// Cleared before replaceAccount so that ONLINE updates for the new account are not
		// skipped.
		isHasLogin = false;
		lAccount = replaceAccount(phone, password, false);
	}

	private XmppConnectionService.OnAccountUpdate mOnAccountUpdateListener = new XmppConnectionService.OnAccountUpdate() {

		@Override
		public void onAccountUpdate() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Updates for other accounts, or updates arriving after a failure or a
					// finished attempt, land here and are dropped.
					if (lAccount == null || isHasLogin) {
						return;
					}
					switch (lAccount.getStatus()) {
					case ONLINE:
						isHasLogin = true;
						authorizeAppUser();
						break;
					case UNAUTHORIZED:
						loginFailed("手机号或密码错误");
						break;
					case SERVER_NOT_FOUND:
						loginFailed("请稍后再试");
						break;
					default:
						break;
					}
				}
			});
		}
	};

	/** 调ug登录接口，成功后保存账户信息并返回 */
	private void authorizeAppUser() {
		// Kept in a local because loginFailed may set lAccount to null before the back-end
		// callback returns.
		final Account account = lAccount;
		VHApplication.getUGClient().authorizeAppUserAsync(account.getUsername(), account.getPassword(),
				new ApiResponseCallback() {
					@Override
					public void onException(Exception ex) {
						ex.printStackTrace();
						loginFailed("请稍后再试");
					}

					@Override
					public void onResponse(ApiResponse response) {
						// A response without a user or an access token counts as a refused log-in,
						// the same as an exception from the server.
						if (response == null || response.getUser() == null || response.getAccessToken() == null) {
							loginFailed("手机号或密码错误");
							return;
						}
						Log.d("EditAccountActivity", "登录成功");
						storeLogin(account, response);
						// account_number_all is a comma-terminated list: an empty value becomes
						// "u," for user u, and "u," becomes "u,v," once v logs in; only names not
						// yet in it trigger loadUserInfo.
						String accountNumberAll = VHApplication.sp.getString("account_number_all", "");
						if (!accountNumberAll.contains(account.getUsername())) {
							VHApplication.c.loadUserInfo(account.getUsername(), account.getUsername(), null, true);
							StringBuffer sb = new StringBuffer(accountNumberAll);
							sb.append(account.getUsername()).append(",");
							VHApplication.editor.putString("account_number_all", sb.toString());
							VHApplication.editor.commit();
						}
						cancelLoadBar();
						Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	/** 登录失败：提示，删除刚建的账户，留在本界面 */
	private void loginFailed(String text) {
		Log.d("EditAccountActivity", "登录失败");
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		cancelLoadBar();
		// lAccount is cleared before the delete, so status updates caused by removing the account
		// find null and return.
		Account account = lAccount;
		lAccount = null;
		if (account != null && xmppConnectionServiceBound) {
			xmppConnectionService.deleteAccount(account);
		}
	}

	/** 取消提示框，恢复按钮 */
	private void cancelLoadBar() {
		if (loadBar != null && loadBar.isShowing()) {
			loadBar.dismiss();
		}
		// The button is re-enabled even when no dialog was shown, so a failure before the dialog
		// appears does not leave it locked.
		loginB.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功时注册界面已登录
		if (requestCode == REQUEST_REGISTER && resultCode == 1) {
			// RESULT_OK is -1, so only the custom code 1 closes this screen; a cancel or any other
			// code keeps the log-in form open.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackendConnected() {
		// Until this runs, the service does not report account status to this screen, and
		// replaceAccount's progress goes unseen.
		xmppConnectionService.setOnAccountListChangedListener(mOnAccountUpdateListener);
	}

	@Override
	protected void onStop() {
		if (xmppConnectionServiceBound) {
			// Once removed, status changes stop reaching the screen until onBackendConnected sets
			// the listener again.
			xmppConnectionService.removeOnAccountListChangedListener();
		}
		super.onStop();
	}

	@Override
	protected int findTheme() {
		return R.style.ConversationsTheme2;
	}
}
