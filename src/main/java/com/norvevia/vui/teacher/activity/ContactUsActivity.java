/*
 * Shows contact details. When a listed phone number or mail address is tapped, the activity copies
 * its trimmed text to the clipboard and confirms with a toast that reads the clipboard back. The
 * back button in the action bar closes the screen, and every click first plays a sound.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.SoundUtil;

public class ContactUsActivity extends Activity implements View.OnClickListener {

	private TextView tv_call_1;
	private TextView tv_call_2;
	private TextView tv_mail_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.teacher_activity_call_us);

		initActionbar();

		initView();
	}

	/** initViews  */
	private void initView() {
		tv_call_1 = (TextView) findViewById(R.id.tv_phone_1);
		tv_call_2 = (TextView) findViewById(R.id.tv_phone_2);
		tv_mail_1 = (TextView) findViewById(R.id.tv_mail_detail_1);
		
		tv_call_1.setOnClickListener(this);
		tv_call_2.setOnClickListener(this);
		tv_mail_1.setOnClickListener(this);
	}

	/** initActionbar  */
	private void initActionbar() {
		View mActionBar = findViewById(R.id.about_actionbar);
		
		mActionBar.findViewById(R.id.action_bar_definition_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		SoundUtil.playSound();
		
		if (v.getId() == R.id.action_bar_definition_back) {
			
			finish();
		} else {
			// Only the three contact views reach this branch, because they and the back button are
			// the only views given this listener.
			CharSequence content = ((TextView) v).getText();

			if (content != null) {

				copy(content.toString(),this);
				// The toast text comes from paste, so it shows what the clipboard holds after
				// copy, already trimmed.
				toast(paste(this)+"已经复制到剪切板");
			}
		}

	}

	// 复制
	public void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Trims surrounding whitespace before storing the text.
		cmb.setText(content.trim());
	}

	// 粘贴
	public String paste(Context context) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		return cmb.getText().toString().trim();
	}

	public void toast(String text) {

		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
