/*
 * Checks that the publish chooser routes each kind of publication by whether the logged-in user
 * has drafts of it. The test stores one draft of the activity category for the logged-in user, so
 * the activity button leads to the draft list and the course button, with no drafts, leads
 * straight to a new form. Both intents carry the kind in requestFlag, and PublishScreens.closeAll
 * runs after each test.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	@Test
	public void opensTheDraftsOfTheChosenKindWhenThereAreSomeElseANewForm() throws Exception {
		// The draft is stored under the logged-in user's username, so logging in must come before
		// addDraft.
		PublishScreens.logIn("卫老师");
		CourseModel activity = new ObjectMapper().readValue(
				"{\"name\":\"d_1\",\"created_local\":1,\"modified_local\":1,\"course_name\":\"公园写生\",\"category\":\"活动\"}",
				CourseModel.class);
		VHApplication.localStorage.getDraftStorage().addDraft(activity,
				VHApplication.getUGClient().getLoggedInUser().getUsername());
		// as IntegralActivity opens it
		IssueActivity issue = PublishScreens.open(IssueActivity.class, new Intent());

		issue.findViewById(R.id.activity_issue_activity).performClick();
		Intent drafts = shadowOf(issue).getNextStartedActivity();
		assertEquals(CourseDraftActivity.class.getName(), drafts.getComponent().getClassName());
		// The draft list receives the kind that was chosen, so it can show only drafts of that
		// kind.
		assertEquals(IssueActivity.ACTIVITY, drafts.getIntExtra("requestFlag", 0));

		issue.findViewById(R.id.activity_issue_course).performClick();
		Intent form = shadowOf(issue).getNextStartedActivity();
		assertEquals(CourseIssueActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(IssueActivity.COURSE, form.getIntExtra("requestFlag", 0));
	}
}
