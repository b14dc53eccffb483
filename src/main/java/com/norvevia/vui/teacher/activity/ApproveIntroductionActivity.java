/*
 * Edits the teacher introduction held in the shared VHApplication.teacherApprove object. setLayout
 * first shows the action bar's save button and finds the text field, then fills the field from the
 * stored text. Saving writes the text back, sets result code 10 and closes the screen.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

public class ApproveIntroductionActivity extends BaseActivity implements View.OnClickListener{
	
	private Intent intentTransition;
	private EditText teacher_introduction_et;
	private int transitionID;
	


	@Override
	public void onClick(View v) {
		// The text is read before the switch on every click, though only the save button stores
		// it.
		String teacherApprove = teacher_introduction_et.getText().toString();
		switch (v.getId()) {
		case R.id.action_bar_definition_title_save:
			VHApplication.teacherApprove.setTeacher_introduction(teacherApprove);
			setResult(10);
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void setLayout() {
		setContentView(R.layout.teacher_approve_introduction);
		// initIntroduction must run first because initApproveIntroduction writes into the EditText
		// it looks up.
		initIntroduction();
		initApproveIntroduction();
	}

	private void initApproveIntroduction() {
		intentTransition = getIntent();
		transitionID = intentTransition.getIntExtra("transitionID", 10);
		// A null stored introduction leaves the field empty so that the hint shows.
		if(VHApplication.teacherApprove.getTeacher_introduction()!=null){
			teacher_introduction_et.setText(VHApplication.teacherApprove.getTeacher_introduction());
		}
		teacher_introduction_et.setHint("介绍一下你自己吧");
		ActionBar.action_bar_definition_title_tv.setText("教师介绍");
	}
	private void initIntroduction(){		
		ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_title_save.setOnClickListener(this);
		teacher_introduction_et = (EditText) findViewById(R.id.teacher_approve_data_introduction_et);
	}

	@Override
	public void onBack() {
		finish();
	}
}
