/*
 * Shows the course detail layout on creation; its data and view setup methods are empty.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norvevia.vui.teacher.R;

public class EventDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beautiful_course_detail);
		initData();
	}

	private void initData() {

	}

	private void initViewShow() {

	}
}
