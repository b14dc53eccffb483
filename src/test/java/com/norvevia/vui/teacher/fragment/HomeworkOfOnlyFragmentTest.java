/*
 * Opens the homework list of one course for a logged-in student, with exactly one published job on
 * the test back end, and checks what tapping its rows does. open prepares the data, starts
 * HomeworkOfOnlyActivity and keeps it in the activity field. Both tests need that field for
 * shadowOf, so each must call open first.
 */
package com.norvevia.vui.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.HomeworkOfOnlyActivity;

/** A student's homework of one course (HomeworkOfOnlyActivity as JobDetailActivity opens it for a student). */
@RunWith(RobolectricTestRunner.class)
public class HomeworkOfOnlyFragmentTest {

	private ListView open() throws Exception {
		JsonNode student = BackendData.logIn("李四");
		JsonNode course = BackendData.create("courses", "{\"course_name\":\"作业课\",\"category\":\"课程\"}");
		BackendData.register(course.path("uuid").asText(), student.path("uuid").asText());
		BackendData.job(course, 1, "第一次作业");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkOfOnlyActivity.class)
				.putExtra("isTeacher", false).putExtra(ActivityConstants.COURSE_UUID, course.path("uuid").asText());
		activity = Robolectric.buildActivity(HomeworkOfOnlyActivity.class, intent).setup().get();
		ListView jobs = activity.findViewById(R.id.data_lv);
		// A count of 2 is the list header plus the single job.
		TestBackend.waitFor("the homework", 10, () -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 2);
		return jobs;
	}

	private Activity activity;

	@Test
	public void tappingTheListHeaderOpensNothing() throws Exception {
		ListView jobs = open();

		// Position 0 is the header row, so no screen may start.
		jobs.performItemClick(jobs.getAdapter().getView(0, null, jobs), 0, 0);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aJobStaysUnreadWhenMarkingItReadFails() throws Exception {
		ListView jobs = open();

		// The job is tapped while the back end is unreachable, so marking it read cannot go
		// through.
		BackendData.offline(() -> jobs.performItemClick(jobs.getAdapter().getView(1, null, jobs), 1, 0));

		// A fresh view from the adapter reflects the job's stored state rather than anything the
		// tap changed on the clicked view. The round_iv dot still showing means the job is still
		// unread.
		View row = jobs.getAdapter().getView(1, null, jobs);
		assertEquals(View.VISIBLE, row.findViewById(R.id.round_iv).getVisibility());
	}
}
