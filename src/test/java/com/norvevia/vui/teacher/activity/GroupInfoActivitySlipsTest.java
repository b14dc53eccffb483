package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** The room's group info lists its students whatever its teachers' list holds. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivitySlipsTest {

	@Test
	public void aRoomWithNoTeacherOnRecordStillListsItsStudents() throws Exception {
		String course = SlipFixtures.create("courses", "{\"course_name\":\"群组课\",\"category\":\"课程\"}")
				.path("uuid").asText();
		JsonNode student = SlipFixtures.user("李四");
		SlipFixtures.register(course, student.path("uuid").asText());

		// as the course room opens it from its title
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course);
		Activity activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
		TestBackend.waitFor("the members' avatars", 10,
				() -> activity.findViewById(R.id.ly_member_avater).getVisibility() == View.VISIBLE);

		activity.findViewById(R.id.ly_member_title).performClick();
		ArrayList<String> members = shadowOf(activity).getNextStartedActivity()
				.getStringArrayListExtra(ActivityConstants.GROUP_MEMBERS);
		assertEquals(1, members.size());
	}
}
