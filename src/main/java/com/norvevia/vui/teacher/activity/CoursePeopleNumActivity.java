/*
 * Lets the user enter a maximum and minimum number of people and returns them to the caller. Each
 * field's text watcher rejects a lone zero and records whether that field is filled, and both
 * flags together enable the shared static action bar save button. Saving reads both fields, puts
 * them in order, and sets result code 6 with "max" and "min" extras; it is reached from the back
 * key, the back button or the save button.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

public class CoursePeopleNumActivity extends Activity {

	private EditText edMax;
	private EditText edMin;
	/**
	 * Read from the "type" extra, defaulting to 0; only the value 13 changes behavior.
	 */
	private int type;
	private boolean isEnableMax = false;
	private boolean isEnableMin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_of_people);
		type = getIntent().getIntExtra("type", 0);
		init();
	}

	private void init() {
		initView();

		// 初始化原始值
		String originalValue = getIntent().getStringExtra("originalValue");
		// Expects min~max where the max part carries one trailing character that is cut off: for
		// "2~15" plus one character, min gets "2" and max gets "15". The min field then takes
		// focus with the cursor at its end.
		if (originalValue != null && originalValue.length() > 0) {
			String[] s = originalValue.split("~");
			String max = s[1].substring(0, ((s[1].length() - 1)));
			edMax.setText(max);
			edMin.setText(s[0]);
			edMin.setSelection(s[0].length());
			edMin.requestFocus();
		}
	}

	private void initView() {
		edMax = (EditText) findViewById(R.id.ed_max);
		edMin = (EditText) findViewById(R.id.ed_min);
		edMax.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				int len = s.toString().length();
				// A single "0" is cleared, which runs this watcher again with empty text; longer
				// input containing a zero, such as "10", is kept.
				if (len == 1 && text.equals("0")) {
					s.clear();
					toast("不能输入0个人，最少1个人");
				}
				if ("".equals(text)) {
					isEnableMax = false;
				} else {
					isEnableMax = true;
				}
				updateSaveStatus(isEnableMax && isEnableMin);
			}
		});

		edMin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				int len = s.toString().length();
				if (len == 1 && text.equals("0")) {
					s.clear();
					toast("不能输入0个人，最少1个人");
				}
				if ("".equals(text)) {
					isEnableMin = false;
				} else {
					isEnableMin = true;
				}
				updateSaveStatus(isEnableMax && isEnableMin);
			}
		});

		// With type 13 the back button attempts a save and then finishes, and initActionbar is
		// skipped, so the save button's visibility and click listener are left as they were.
		if (type == 13) {
			ActionBar.action_bar_definition_back
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							saveResult();
							finish();
						}
					});
		} else {
			initActionbar();
		}
	}

	private void initActionbar() {
		ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_back.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_back
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Back saves only when both fields are filled, as tracked by the save
						// button's enabled state, but finishes either way.
						if (ActionBar.action_bar_definition_title_save
								.isEnabled()) {
							saveResult();
						}
						finish();
					}
				});
		ActionBar.action_bar_definition_title_save
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveResult();
						finish();
					}
				});

	}

	private void updateSaveStatus(boolean isEnabled) {
		// 更新状态
		ActionBar.action_bar_definition_title_save.setEnabled(isEnabled);
	}

	@Override
	public void onBackPressed() {
		saveResult();
		super.onBackPressed();
	}

	/**
	 * 保存结果
	 */
	private void saveResult() {
		String maxStr = edMax.getText().toString().trim();
		String minStr = edMin.getText().toString().trim();
		// With either field empty no result is set here.
		if ("".equals(maxStr) || "".equals(minStr)) {
			return;
		}
		Intent data = new Intent();
		int max = Integer.valueOf(maxStr);
		int min = Integer.valueOf(minStr);
		// A reversed pair is swapped rather than rejected: max 3 and min 8 become max 8 and min 3.
		if (max < min) {
			int tempSt = max;
			max = min;
			min = tempSt;
		}
		data.putExtra("max", max);
		data.putExtra("min", min);
		setResult(6, data);
	}

	private void toast(String text) {
		Toast.makeText(CoursePeopleNumActivity.this, text, Toast.LENGTH_SHORT)
				.show();
	}

}
