/*
 * Text entry screen for an introduction or a requirement, returning the entered text to the caller
 * through setResult. setLayout reads introOrRequire and type from the intent. initView wires the
 * field, the clear icon and the save action, and initDataForView sets the title, hint, length
 * limit and any original text. A TextWatcher keeps the remaining-character count and the
 * clear/save state in step with the field, and saving picks a result code by introOrRequire.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

/**
 * 文本编辑页：介绍、要求等内容的输入
 */
public class EditBoxActivity extends BaseActivity implements View.OnClickListener {
	private EditText activity_edit_box_et;
	private TextView activity_edit_box_tv;
	private ImageView ivClear;
	private TextChangedListener listener;
	Intent intent;
	// 课程介绍、要求
	private int introOrRequire;
	// 课程介绍、要求
	private final int INTRO = 1, REQUIRE = 2;
	private int type;
	String changeBefore;
	/**
	 * Character limit shown as the remaining count; 500 unless the default case lowers it.
	 */
	private int count = 500;
	int flag = 0;
	StringBuffer customAddress;
	// 原值
	String originalValue;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_edit_box);
		// 1代表介绍，2代表要求
		introOrRequire = getIntent().getIntExtra("introOrRequire", -1);
		type = getIntent().getIntExtra("type", 0);
		initView();
		initDataForView();
	}

	private void initDataForView() {
		switch (introOrRequire) {
		case INTRO:
			courseOrActivity(getString(R.string.course_intro), getString(R.string.please_introduce_course),
					getString(R.string.activity_intro), getString(R.string.please_introduce_activity));
			break;
		case REQUIRE:
			courseOrActivity(getString(R.string.student_require), getString(R.string.please_introduce_student_require),
					getString(R.string.personnel_require), getString(R.string.please_write_personnel_require));
			break;
		default:
			// For any other introOrRequire the limit is 100 characters, enforced by a LengthFilter
			// and shown in the counter.
			count = 100;
			activity_edit_box_tv.setText(count + "");
			activity_edit_box_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(count) });
			break;
		}
		originalValue = getIntent().getStringExtra("originalValue");
		// Original text is placed with the cursor at its end, and the save and clear controls are
		// switched to their active state.
		if (originalValue != null && originalValue.length() > 0) {
			activity_edit_box_et.setText(originalValue);
			activity_edit_box_et.setSelection(activity_edit_box_et.getText().length());
			updateView(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked, ivClear,
					R.drawable.activity_course_name_iv_selector, true);
		}
	}

	/**
	 * Only the activity title and hint are applied; the course strings are passed but not used.
	 */
	private void courseOrActivity(String courseTitle, String courseDescription, String activityTitle,
			String activityDescription) {
		setContent(activityTitle, activityDescription);
	}

	private void setContent(String title, String description) {
		ActionBar.action_bar_definition_title_tv.setText(title);
		activity_edit_box_et.setHint(description);
	}

	private void initView() {
		activity_edit_box_tv = (TextView) findViewById(R.id.activity_edit_box_tv);
		activity_edit_box_et = (EditText) findViewById(R.id.activity_edit_box_et);
		ivClear = (ImageView) findViewById(R.id.activity_edit_box_iv);
		listener = new TextChangedListener();
		activity_edit_box_et.addTextChangedListener(listener);
		ivClear.setOnClickListener(this);
		ivClear.setEnabled(false);
		// type小于1时可编辑，否则只能查看
		if (type < 1) {
			ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
			ActionBar.action_bar_definition_title_save.setOnClickListener(this);
		} else {
			// Read-only mode: the field is disabled, unfocusable and has no hint, and no save
			// listener is registered.
			activity_edit_box_et.setEnabled(false);
			activity_edit_box_et.setFocusable(false);
			activity_edit_box_et.setHint("");
		}
	}

	@Override
	public void onBack() {
		// 保存按钮可用时才保存
		if (ActionBar.action_bar_definition_title_save.isEnabled()) {
			saveOperate();
		}
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_definition_title_save:
			saveOperate();
			this.finish();
			break;
		case R.id.activity_edit_box_iv:
			// Clearing empties the field and puts the save and clear controls into their inactive
			// state.
			activity_edit_box_et.setText("");
			updateView(ActionBar.action_bar_definition_title_save, R.color.tv_save, ivClear,
					R.drawable.course_name_edit_disabled, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Result codes are 7 for an introduction, 2 for a requirement and 3 otherwise. An introduction
	 * is also stored as the description of VHApplication.courseModel. The text goes back under
	 * "result" even when empty.
	 */
	private void saveOperate() {
		String result = activity_edit_box_et.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("result", result);
		int resultCode = 3;
		switch (introOrRequire) {
		case INTRO:
			VHApplication.courseModel.setDescription(result);
			resultCode = 7;
			break;
		case REQUIRE:
			resultCode = 2;
			break;
		default:
			break;
		}
		setResult(resultCode, intent);
	}

	class TextChangedListener implements TextWatcher {
		View view;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Records the text as it was before each edit in changeBefore.
			changeBefore = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 更新剩余字数与清除按钮状态
			int length = s.length();
			// Remaining count is the limit minus the length, e.g. 500 - 120 = 380. Controls are
			// switched only when their enabled state differs, so each keystroke does not repeat
			// the update.
			if (length > 0) {
				activity_edit_box_tv.setText(EditBoxActivity.this.count - length + "");
				if (ivClear.isShown() && !ivClear.isEnabled()) {
					updateView(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked, ivClear,
							R.drawable.activity_course_name_iv_selector, true);
				}
			} else {
				activity_edit_box_tv.setText(EditBoxActivity.this.count + "");
				if (ivClear.isShown() && ivClear.isEnabled()) {
					updateView(ActionBar.action_bar_definition_title_save, R.color.tv_save, ivClear,
							R.drawable.course_name_edit_disabled, false);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
