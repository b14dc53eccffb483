/*
 * Edits one field of the shared VHApplication.courseModel: the course name when the skipFlag extra
 * is empty, or the custom lesson count otherwise. setLayout reads the intent extras, builds the
 * views and fills in the current value. A type extra above 0 makes the field read-only with no
 * save button. Pressing save or going back writes non-empty text into the model and sets result 1.
 */
package com.norvevia.vui.teacher.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

public class CourseNameActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText nameET;
    private TextView countTV;
    private ImageView clearIV;
    private String skipFlag;


    @Override
    public void setLayout() {
        setContentView(R.layout.activity_edit_box);
        int type = getIntent().getIntExtra("type", 0);
        int requestFlag = getIntent().getIntExtra("requestFlag", -1);
        skipFlag = getIntent().getStringExtra("skipFlag");

        // initView must run first because initDataForView uses nameET and countTV.
        initView(type);
        initDataForView(skipFlag, requestFlag);
    }

    /**
     * @param skipFlag skipFlag is null show course name else course hour count.
     */
    private void initDataForView(String skipFlag, int requestFlag) {
        // Name mode allows up to 15 characters and starts from the model's course name; lesson
        // mode allows 4 numeric digits, starts from the "originalValue" extra and hides the
        // counter.
        if (TextUtils.isEmpty(skipFlag)) {// skipFlag is null show course name
            countTV.setText("15");
            initDataForView(
                    "名称",
                    15,
                    getString(R.string.give_course_setting_name),
                    VHApplication.courseModel.getCourse_name());
        } else {
            initDataForView(
                    "课时数",
                    4,
                    "例如：20",
                    getIntent().getStringExtra("originalValue")
            );
            nameET.setInputType(InputType.TYPE_CLASS_NUMBER);
            countTV.setVisibility(View.GONE);
        }
    }

    /**
     * An empty value leaves the field blank so the hint shows; otherwise the cursor is placed
     * after the text.
     */
    private void initDataForView(String title, int inputLength, String hintText, String value) {
        ActionBar.action_bar_definition_title_tv.setText(title);
        nameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});
        nameET.setHint(hintText);
        if (!TextUtils.isEmpty(value)) {
            nameET.setText(value);
            nameET.setSelection(value.length());
        }
    }

    private void initView(int type) {
        nameET = (EditText) findViewById(R.id.activity_edit_box_et);
        countTV = (TextView) findViewById(R.id.activity_edit_box_tv);
        // Read-only mode adds no text watcher or save listener and never looks up clearIV.
        if (type > 0) {

            nameET.setEnabled(false);
            nameET.setFocusable(false);
        } else {
            ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
            ActionBar.action_bar_definition_title_save.setOnClickListener(this);
            clearIV = (ImageView) findViewById(R.id.activity_edit_box_iv);
            nameET.addTextChangedListener(this);
            clearIV.setOnClickListener(this);
            // The clear icon starts disabled and onTextChanged enables it once text exists.
            clearIV.setEnabled(false);
        }
    }

    @Override
    public void onBack() {
        // Going back saves as well, so leaving keeps any non-empty edit.
        saveOperate();
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        if (s.length() > 0) {
            // Shows the characters left out of 15; for example, "abc" shows 12.
            countTV.setText(15 - length + "");
            updateView(ActionBar.action_bar_definition_title_save
                    , R.color.activity_address_checked
                    , clearIV
                    , R.drawable.activity_course_name_iv_selector, true);
        } else {
            countTV.setText("15");
            updateView(ActionBar.action_bar_definition_title_save
                    , R.color.tv_save
                    , clearIV
                    , R.drawable.course_name_edit_disabled, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_definition_title_save:
                saveOperate();
                finish();
                break;
            case R.id.activity_edit_box_iv:
                nameET.setText("");
                break;
        }

    }

    private void saveOperate() {
        String result = nameET.getText().toString();
        // Empty text leaves the model unchanged and sets no result; in lesson mode the 4-digit
        // limit keeps the value within int range.
        if (result.length() > 0) {
            if (TextUtils.isEmpty(skipFlag)) {//标示跳转是修改课程名称
                VHApplication.courseModel.setCourse_name(result);
            } else {//标示跳转是修改课程课时
                VHApplication.courseModel.setNumber_of_lessons_custom(Integer.parseInt(result));
            }
            setResult(1);

        }
    }

}
