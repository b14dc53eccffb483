package com.norvevia.vui.teacher.activity;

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
import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** A course's announcements, as a student opens them from the room's group info. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsListActivitySlipsTest {

	@Test
	public void openingAnAnnouncementClearsItsUnreadDot() throws Exception {
		JsonNode student = SlipFixtures.logIn("李四");
		JsonNode teacher = SlipFixtures.user("王老师");
		JsonNode course = SlipFixtures.create("courses", "{\"course_name\":\"公告课\",\"category\":\"课程\"}");
		SlipFixtures.register(course.path("uuid").asText(), student.path("uuid").asText());
		SlipFixtures.job(course, 2, "停课通知");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementsListActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course.path("uuid").asText())
				.putExtra(ActivityConstants.TEACHER_UUID, teacher.path("uuid").asText());
		Activity activity = Robolectric.buildActivity(AnnouncementsListActivity.class, intent).setup().get();
		ListView notices = activity.findViewById(R.id.lv_notification);
		TestBackend.waitFor("the unread announcement", 10, () -> notices.getChildCount() == 1
				&& notices.getChildAt(0).findViewById(R.id.iv_round).getVisibility() == View.VISIBLE);

		notices.performItemClick(notices.getChildAt(0), 0, 0);

		TestBackend.waitFor("the dot to go", 10,
				() -> notices.getChildAt(0).findViewById(R.id.iv_round).getVisibility() == View.INVISIBLE);
	}
}
