/*
 * Collects a new password and submits it together with a reset token taken from the launching
 * intent. Typing enables the submit button, and a tap disables it again and sends a PUT through
 * RequestServersUtil. On an error response, requestedListener re-enables the button; on success it
 * updates each listed authorization with the same password, sets result 1 and finishes. The back
 * button sets result 2 instead, so the caller can tell the two exits apart.
 */
package eu.pelnemex.conversations.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.response.ApiResponse;

public class PasswordResetActivity2 extends XmppActivity implements View.OnClickListener, TextWatcher {
	private EditText activity_password_find_et;
	private Button activity_password_find_b;
	private ImageView account_password_isshow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_reset2);
		initView();
	}
	
	private void initView(){
		ActionBar.action_bar_definition_back.setOnClickListener(this);
		activity_password_find_et = (EditText) findViewById(R.id.activity_password_find_et);
		activity_password_find_b = (Button) findViewById(R.id.activity_password_find_b);
		account_password_isshow = (ImageView) findViewById(R.id.account_password_isshow);
		activity_password_find_b.setOnClickListener(this);
		account_password_isshow.setOnClickListener(this);
		// The field starts empty, so the button starts disabled at half opacity; onTextChanged
		// enables it once text appears.
		activity_password_find_b.setEnabled(false);
		activity_password_find_b.setAlpha(0.5f);
		activity_password_find_et.addTextChangedListener(this);
	}

	@Override
	protected int findTheme() {
		if (getPreferences().getBoolean("use_larger_font", false)) {

		}
		return R.style.ConversationsTheme2;
	}
	
	@Override
	public void onBackendConnected() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_definition_back:
				// Result 2 marks leaving without a reset; the success path uses 1.
				setResult(2);
				finish();
				break;
				
			case R.id.account_password_isshow:
				// Compares the whole input type with the visible variation that the else branch
				// sets, so each tap alternates between masked and visible input.
				if(activity_password_find_et.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
					account_password_isshow.setImageResource(R.drawable.password_not_show);
					activity_password_find_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}else {
					account_password_isshow.setImageResource(R.drawable.password_show);
					activity_password_find_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				break;
	
			case R.id.activity_password_find_b:
				if(NetConnectivityUtil.isConnectivity(PasswordResetActivity2.this)){
					// Disabling before the request stops a second tap from sending a duplicate
					// reset while the first is pending; the listener re-enables the button only on
					// an error response.
					setIsEnable(false, 0.5f);
					executeReset();
				}else {
					Toast.makeText(PasswordResetActivity2.this, "请检查网络状态", Toast.LENGTH_LONG).show();
				}
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * The body pairs the intent's "token" extra with the current field text, and the "number"
	 * extra is passed between "users" and "resetpassword" in the request arguments.
	 */
	private void executeReset(){
		Map<String, Object> postData = new HashMap<String, Object>();
		Intent resetIntent = getIntent();
		postData.put("resettoken", resetIntent.getStringExtra("token"));
		postData.put("newpassword", activity_password_find_et.getText().toString());
		RequestServersUtil.requestServers(PasswordResetActivity2.this, "PUT",
				null, postData, requestedListener, "norvevia", "VANGHECLASS", "users",
				resetIntent.getStringExtra("number"), "resetpassword");
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Acts only on transitions between empty and non-empty: typing "a" into an empty field
		// enables the button at 0.75, and deleting back to "" disables it at 0.5.
		if(s.length() > 0){
			if(!activity_password_find_b.isEnabled()){
				setIsEnable(true, 0.75f);
			}
		}else{
			if(activity_password_find_b.isEnabled()){
				setIsEnable(false, 0.5f);
			}
		}
	}
	
	/**
	 * Keeps the enabled state and the opacity changing together.
	 */
	private void setIsEnable(boolean isEnabled, float alpha){
		activity_password_find_b.setEnabled(isEnabled);
		activity_password_find_b.setAlpha(alpha);
	}
	
	private RequestServersUtil.ApiResponseListener requestedListener =
			new RequestServersUtil.ApiResponseListener(){
				
				@Override
				public void onResponse(ApiResponse apiResponse) {
					// A null response does nothing, so the button stays disabled from the click.
					if(apiResponse != null){
						// An error is detected by a substring test on the response's text form.
						if(apiResponse.toString().contains("error")){
							Toast.makeText(PasswordResetActivity2.this, "重置失败", Toast.LENGTH_SHORT).show();
							setIsEnable(true, 0.75f);
						}else{
							// The "auth_list" extra holds comma-separated ids, so "a1,b2" sends
							// two PUTs, to authorizations a1 and b2, each carrying the new
							// password with no listener; a null extra skips them.
							String resetpassword_auth_id = getIntent().getStringExtra("auth_list");
							Log.d("WXAuth", "getIntent().getStringExtra(auth_id) : " + getIntent().getStringExtra("auth_id"));
							if(resetpassword_auth_id != null){
								Log.d("WXAuth", "resetpassword_auth_id : " + resetpassword_auth_id);
								String[] authIDs = resetpassword_auth_id.split(",");
								for(String authID : authIDs){
									Log.d("WXAuth", "authID : " + authID);
									Map<String, Object> postData = new HashMap<String, Object>();
									postData.put("password", activity_password_find_et.getText().toString());
									RequestServersUtil.requestServers(PasswordResetActivity2.this, "PUT",
											null, postData, null, "norvevia", "VANGHECLASS", "authorizations", authID);
								}
							}
							Toast.makeText(PasswordResetActivity2.this, "重置密码成功", Toast.LENGTH_SHORT).show();
							// Result 1 tells the caller the reset succeeded.
							setResult(1);
							finish();
						}
					}
				}
			};
}
