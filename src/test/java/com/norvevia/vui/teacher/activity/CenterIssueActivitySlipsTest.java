package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** My published courses leave out an entry that has no category instead of failing on it. */
@RunWith(RobolectricTestRunner.class)
public class CenterIssueActivitySlipsTest {

	@Test
	public void coursesWithoutACategoryAreLeftOut() throws Exception {
		String teacher = SlipFixtures.logIn("王老师").path("uuid").asText();
		String shown = SlipFixtures.course("钢琴课", "\"category\":\"课程\",\"teacher\":\"" + teacher + "\"")
				.path("uuid").asText();
		String taught = SlipFixtures.course("无类别课", "\"teacher\":\"" + teacher + "\"").path("uuid").asText();
		String pending = SlipFixtures.course("待审核课", "\"authed_status\":1,\"teacher\":\"" + teacher + "\"")
				.path("uuid").asText();
		SlipFixtures.connect("users", teacher, "teach", "courses", shown);
		SlipFixtures.connect("users", teacher, "teach", "courses", taught);
		SlipFixtures.connect("users", teacher, "prepareopen", "courses", pending);

		// the "未开始" list, which reads both the taught and the pending courses
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterIssueActivity.class).putExtra("type", 300);
		Activity activity = Robolectric.buildActivity(CenterIssueActivity.class, intent).setup().get();
		ListView courses = activity.findViewById(R.id.center_issue_relative_overall_listview);
		// the pending courses are asked for first, so both answers are in once the list shows
		TestBackend.waitFor("the courses", 10, () -> courses.getAdapter() != null);

		assertEquals(1, courses.getAdapter().getCount());
	}
}
