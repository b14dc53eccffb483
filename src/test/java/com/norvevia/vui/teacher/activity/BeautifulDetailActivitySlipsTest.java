package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

/**
 * "继续修改" on a course that did not pass review opens the form in its fix-a-rejected mode; the
 * detail's poll refreshes the registered count.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautifulDetailActivitySlipsTest {

	@Test
	public void fixingARejectedCourseOpensTheFormWithTheReasons() throws Exception {
		String teacher = SlipFixtures.logIn("蒋老师").path("uuid").asText();
		String course = SlipFixtures.course("素描基础", "\"category\":\"课程\",\"teacher\":\"" + teacher + "\","
				+ "\"authed_status\":2,\"unauthed_reason\":{\"course_name\":\"名称过于简单\"}").path("uuid").asText();
		SlipFixtures.connect("users", teacher, "prepareopen", "courses", course);

		// as CenterIssueActivity opens a course that did not pass
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautifulDetailActivity.class)
				.putExtra("course_UUID", course).putExtra("transitionID", 301).putExtra("category", "课程");
		Activity detail = Robolectric.buildActivity(BeautifulDetailActivity.class, intent).setup().get();
		TestBackend.waitFor("the course", 20, () -> ((TextView) detail.findViewById(R.id.beautiful_course_detail_course_name))
				.getText().length() > 0);

		detail.findViewById(R.id.tv_three).performClick(); // 继续修改
		Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(101, form.getIntExtra("requestFlag", 0));
		Activity issue = Robolectric.buildActivity(CourseIssueActivity.class, form).setup().get();
		assertEquals(1, ((ListView) issue.findViewById(R.id.activity_course_issue_lv)).getAdapter().getCount());
	}

	@Test
	public void thePollShowsTheRegisteredCountAsItGrows() throws Exception {
		SlipFixtures.logIn("小林");
		String course = SlipFixtures.course("素描基础", "\"category\":\"课程\"").path("uuid").asText();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautifulDetailActivity.class)
				.putExtra("course_UUID", course).putExtra("transitionID", 30).putExtra("category", "课程");
		Set<Thread> earlier = polls();
		ActivityController<BeautifulDetailActivity> screen = Robolectric.buildActivity(BeautifulDetailActivity.class,
				intent).setup();
		Activity detail = screen.get();
		TextView count = detail.findViewById(R.id.beautiful_detail_number_submit);
		TestBackend.waitFor("the count", 20, () -> "0人".equals(count.getText().toString()));

		TestBackend.rest("PUT", "/courses/" + course, "{\"already_register_student\":3}");
		VHApplication.entity.clear(); // the poll reads the app's course cache before the back end
		// this screen's poll: its two-minute sleep cut short
		Set<Thread> poll = polls();
		poll.removeAll(earlier);
		Thread sleeping = poll.iterator().next();
		TestBackend.waitFor("the poll's sleep", 10, () -> sleeping.getState() == Thread.State.TIMED_WAITING);
		sleeping.interrupt();
		TestBackend.waitFor("the new count", 10, () -> "3人".equals(count.getText().toString()));
		screen.pause().stop().destroy(); // ends the poll
	}

	private static Set<Thread> polls() {
		Set<Thread> polls = new HashSet<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("$MyAlreadyRegistThread")) {
				polls.add(thread);
			}
		}
		return polls;
	}
}
