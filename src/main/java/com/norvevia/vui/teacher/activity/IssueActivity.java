/*
 * Lets the user choose between publishing a course and publishing an activity. It then opens the
 * drafts list if a saved draft of that kind exists, and the publishing form otherwise. Both
 * targets receive "requestFlag" as COURSE (303) or ACTIVITY (202).
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.view.View;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

public class IssueActivity extends BaseActivity implements View.OnClickListener {

	private View activity_issue_course, activity_issue_activity;
	public static final int COURSE = 303;
	public static final int ACTIVITY = 202;

	private Intent intent;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_issue);
		initView();
	}

	private void initView() {
		activity_issue_course = findViewById(R.id.activity_issue_course);
		activity_issue_activity = findViewById(R.id.activity_issue_activity);
		activity_issue_course.setOnClickListener(this);
		activity_issue_activity.setOnClickListener(this);
	}

	@Override
	public void onBack() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// The same Intent is reused across taps, so each click overwrites its "requestFlag" extra.
		if (intent == null) {
			intent = new Intent();
		}
		boolean hasDrafts = false;
		switch (v.getId()) {
		case R.id.activity_issue_course:
			intent.putExtra("requestFlag", COURSE);
			hasDrafts = VHApplication.localStorage.getDraftStorage()
					.hasCourseDraft();
			break;
		case R.id.activity_issue_activity:
			intent.putExtra("requestFlag", ACTIVITY);
			hasDrafts = VHApplication.localStorage.getDraftStorage()
					.hasActivityDraft();
			break;
		}
		// A saved draft of the chosen kind sends the user to CourseDraftActivity first; otherwise
		// CourseIssueActivity opens directly.
		if (hasDrafts) {
			intent.setClass(this, CourseDraftActivity.class);
		} else {
			intent.setClass(this, CourseIssueActivity.class);
		}
		startActivity(intent);
	}
}
