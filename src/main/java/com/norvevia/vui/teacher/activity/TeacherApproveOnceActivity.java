/*
 * Only inflates a fixed layout; it keeps no state and handles no input of its own.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norvevia.vui.teacher.R;

public class TeacherApproveOnceActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_approve_once_importment_show);
	}
	
	
}
