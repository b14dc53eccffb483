/*
 * Edits one text field of the shared teacher-approval record held in VHApplication, chosen by the
 * "transitionID" extra: 6 name, 7 phone, 8 ID card, 15 detailed address. The field's current
 * value, if any, is loaded into the edit box, and its label becomes the action-bar title. The
 * action bar's save button writes non-empty text back into the record, sets the ID as the activity
 * result and finishes. A clear icon empties the box and is enabled only while the box has text.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

/**
 * 点击相关的item的转跳页面处理Activity
 */
public class TeacherApproveTranActivity extends BaseActivity implements TextWatcher,View.OnClickListener {
	
	private String approve_data = "";
	private int transitionID;
	private EditText teacher_approve_data_et;
	private ImageView teacher_approve_data_iv;
	private Intent intentTransition;

	@Override
	public void setLayout() {
		setContentView(R.layout.teacher_approve_data);
		//设置一些控件的监听器
		
		initRelation();
		
		// Runs after initRelation because initTransitionID writes into the edit box that
		// initRelation looks up. Attaching the text watcher first also lets a prefilled value
		// enable the clear icon.
		initApproveView();
	}
	
	private void initApproveView() {
		initTransitionID();
	}
	
	private void initTransitionID() { 
		intentTransition = getIntent();
		// A missing extra means 6, the name field; an ID other than 6, 7, 8 or 15 gets a
		// placeholder label and no prefill.
		transitionID = intentTransition.getIntExtra("transitionID",6);
		String approve_data_hint = "";
		
		switch (transitionID) { 
		case 6:
			approve_data = "姓名";
			// The hint is set only in the branch with an existing value, so a field with no stored
			// value is shown with an empty hint.
			if(VHApplication.teacherApprove.getTeacher_name() != null){
				teacher_approve_data_et.setText(VHApplication.teacherApprove.getTeacher_name());
				approve_data_hint = "老师姓名";
			}
			break;
		case 7:
			approve_data = "电话";
			if(VHApplication.teacherApprove.getTeacher_phone() != null){
				teacher_approve_data_et.setText(VHApplication.teacherApprove.getTeacher_phone());
				approve_data_hint = "请填写您的电话";
			}
			break;
		case 8:
			approve_data = "身份证";
			if(VHApplication.teacherApprove.getTeacher_identification() != null){
				teacher_approve_data_et.setText(VHApplication.teacherApprove.getTeacher_identification());
				approve_data_hint = "请填写您的身份证";
			}
			break;
			
		case 15:
			approve_data = "详细地址";
			if(VHApplication.teacherApprove.getTeacher_address() != null){
				teacher_approve_data_et.setText(VHApplication.teacherApprove.getTeacher_address());
				approve_data_hint = "请填写您的详细地址";
			}
			break;
			
		default:
			approve_data = "未定";
			break;
		}
		// 光标移到已填内容末尾
		teacher_approve_data_et.setSelection(teacher_approve_data_et.getText().length());
		teacher_approve_data_et.setHint(approve_data_hint);
		
		ActionBar.action_bar_definition_title_tv.setText(approve_data);
	}
	
	@Override
	public void onClick(View view) { 
	    switch (view.getId()) { 
	    case R.id.action_bar_definition_title_save:
	    	String teacherApprove = teacher_approve_data_et.getText().toString();
	    	// Empty input is refused with a prompt naming the field; any non-empty text, even
	    	// spaces, is saved.
	    	if(teacherApprove.length() > 0){
	    	    
	            // The result code is the same number as transitionID, so the caller can tell which
	            // field changed. An unknown ID stores nothing and sets no result, but still shows
	            // the success toast and closes.
	            switch (transitionID) { 
	    		case 6:
	    			VHApplication.teacherApprove.setTeacher_name(teacherApprove);
	    			setResult(6);
	    			Log.d("courseModel 6 姓名", teacherApprove);
	    			break;
	    			
	    		case 7:
	    			VHApplication.teacherApprove.setTeacher_phone(teacherApprove);
	    			setResult(7);
	    			Log.d("courseModel7 电话", teacherApprove);
	    			break;
	    			
	    		case 8:
	    			VHApplication.teacherApprove.setTeacher_identification(teacherApprove);
	    			setResult(8);
	    			Log.d("courseModel8 身份证", teacherApprove);
	    			break; 
	    			
	    		case 15:
	    			VHApplication.teacherApprove.setTeacher_address(teacherApprove);
	    			setResult(15);
	    			Log.d("courseModel 15详细地址", teacherApprove);
	    			break; 
	    			
	            }
	    	Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
	        finish();	
	    }
	    else{
	    	Toast.makeText(this, "请填写" + approve_data, Toast.LENGTH_SHORT).show();
	    }
	        break;
	        
	    case R.id.teacher_approve_data_iv:
	    	 teacher_approve_data_et.setText("");
	    	 break;
	    }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { 
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Also fires on setText, so both prefilling and the clear action update the icon.
		if (s.length() > 0) { 
		  teacher_approve_data_iv.setEnabled(true);
		  teacher_approve_data_iv.setImageResource(R.drawable.teacher_approve_data_iv_selector);
		} 
		else { 
		   teacher_approve_data_iv.setEnabled(false);
		   teacher_approve_data_iv.setImageResource(R.drawable.course_name_edit_disabled);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	private void initRelation() { 
		ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_title_save.setOnClickListener(this);
		
		teacher_approve_data_et = (EditText)findViewById(R.id.teacher_approve_data_et);
		teacher_approve_data_iv = (ImageView)findViewById(R.id.teacher_approve_data_iv);
		
		teacher_approve_data_et.addTextChangedListener(this);
		teacher_approve_data_iv.setOnClickListener(this);
	    // Starts disabled; onTextChanged turns it on once the box holds text.
	    teacher_approve_data_iv.setEnabled(false);	
	}

	@Override
	public void onBack() {
		finish();
	}
}
