package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** "继续修改" on a course that did not pass review opens the form in its fix-a-rejected mode. */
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
}
