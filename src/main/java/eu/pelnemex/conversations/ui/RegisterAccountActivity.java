/*
 * Registration screen that validates a phone number and password, sends the number in a PUT
 * through RequestServersUtil, and opens RegisterAccountActivity2 with both values without waiting
 * for the reply. The PUT's listener only broadcasts whether the response was null, so that outcome
 * goes to whatever receives the broadcast and does not decide the navigation here. When the next
 * step returns a positive result, this screen finishes as well and passes result 1 upward. A text
 * watcher on the number field switches the save title color and the clear icon between enabled and
 * disabled looks.
 */
package eu.pelnemex.conversations.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import org.apache.usergrid.android.sdk.response.ApiResponse;

public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener{
	private EditText numberET;
	private EditText passwordET;
	private Button activity_register_account_b_complete;
	private ImageView clearIV;
	private ImageView passwordIsshowIV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_account);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		numberET = (EditText)findViewById(R.id.activity_register_account_et_phone_number);
		numberET.addTextChangedListener(numberTextWatcher);
		passwordET = (EditText)findViewById(R.id.activity_register_account_et_password);
		activity_register_account_b_complete = (Button) findViewById(R.id.activity_register_account_b_complete);
		activity_register_account_b_complete.setOnClickListener(this);
		clearIV = (ImageView)findViewById(R.id.activity_register_account_iv_clear);
		clearIV.setOnClickListener(this);
		// The clear icon stays disabled until the number field has text; numberTextWatcher enables
		// it.
		clearIV.setEnabled(false);
		passwordIsshowIV = (ImageView)findViewById(R.id.activity_register_account_iv_password_isshow);
		passwordIsshowIV.setOnClickListener(this);
	}
	
	@Override
	public void setLayout() {}
	
	@Override
	public void onBack() {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.activity_register_account_iv_clear:
				numberET.setText("");
				break;
				
			case R.id.activity_register_account_iv_password_isshow:
				// Same masked and visible toggle as the password field elsewhere, with eye1 shown
				// while the text is visible.
				if(passwordET.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
					passwordIsshowIV.setImageResource(R.drawable.eye);
					passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}else {
					passwordIsshowIV.setImageResource(R.drawable.eye1);
					passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				break;
				
			case R.id.activity_register_account_b_complete:
				if(! NetConnectivityUtil.isConnectivity(this)){
					Toast.makeText(this, "请检查网络状态", Toast.LENGTH_LONG).show();
					break;
				}
				String phoneNumber = numberET.getText().toString();
				// Accepts any 11 characters that begin with '1', with no digit check:
				// "13800000000" passes, while "23800000000" and the 10-character "1380000000"
				// fail.
				if(phoneNumber.length() == 11 && String.valueOf(phoneNumber.charAt(0)).equals("1")){
					String password = passwordET.getText().toString();
					// Only an empty password is rejected; a single character is enough.
					if(password.length() < 1){
						makeText("请设置密码");
						break;
					}
					// 先发送手机到服务器
					RequestServersUtil.requestServers(RegisterAccountActivity.this, "PUT",
							null, null, requestedListener, "norvevia", "VANGHECLASS", "users", phoneNumber);
					// Request code 0; onActivityResult handles whatever this next step returns.
					Intent intent = new Intent(this, RegisterAccountActivity2.class);
					intent.putExtra("phoneNumber", phoneNumber);
					intent.putExtra("password", password);
					startActivityForResult(intent, 0);
				}else{
					makeText("请输入正确的手机号");break;
				}
				
			default:
				break;
		}
	}
	
	private TextWatcher numberTextWatcher = new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Passes the save title and the clear icon along with the color, drawable and enabled
			// flag for the non-empty case; the else branch supplies the disabled counterparts.
			if(s.length() > 0){
				updateView(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked,
						clearIV, R.drawable.activity_course_name_iv_selector, true);
			}else{
				updateView(ActionBar.action_bar_definition_title_save, R.color.tv_save,
						clearIV, R.drawable.course_name_edit_disabled, false);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes of 0 or below keep this screen open; any positive code closes it, but only 1 is
		// forwarded, so a returned 2 finishes without setting a result.
		if(resultCode > 0){
			if(resultCode == 1){
				setResult(resultCode);
			}
			finish();
		}
	}
	
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {
		@Override
		public void onResponse(ApiResponse apiResponse) {
			Intent intent = new Intent("com.norvevia.vui.launcher.cannot.register");
			// "isFeasible" is true exactly when the response is null, and the broadcast is sent
			// for every response.
			intent = intent.putExtra("isFeasible", apiResponse == null);
			sendBroadcast(intent);
		}
	};
}
