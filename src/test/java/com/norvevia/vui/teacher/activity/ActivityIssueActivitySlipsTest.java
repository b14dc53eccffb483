package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** My published activities list the pending ones and the activities, whatever lacks a category. */
@RunWith(RobolectricTestRunner.class)
public class ActivityIssueActivitySlipsTest {

	@Test
	public void entriesWithoutACategoryDoNotStopTheList() throws Exception {
		String teacher = SlipFixtures.logIn("王老师").path("uuid").asText();
		String pending = SlipFixtures.course("待审核活动", "\"authed_status\":1").path("uuid").asText();
		String untyped = SlipFixtures.course("无类别课", "").path("uuid").asText();
		String outing = SlipFixtures.course("周末郊游", "\"category\":\"活动\"").path("uuid").asText();
		SlipFixtures.connect("users", teacher, "prepareopen", "courses", pending);
		SlipFixtures.connect("users", teacher, "teach", "courses", untyped);
		SlipFixtures.connect("users", teacher, "teach", "courses", outing);

		Activity activity = Robolectric.buildActivity(ActivityIssueActivity.class).setup().get();
		ListView entries = activity.findViewById(R.id.activity_issue_listview);
		TestBackend.waitFor("both lists", 10, () -> entries.getAdapter() != null && entries.getAdapter().getCount() >= 2);

		assertEquals(2, entries.getAdapter().getCount());
	}
}
