package com.norvevia.vui.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.ConversationActivity;
import com.norvevia.vui.teacher.activity.SignTableActivity;

/** The teacher's roll call of today's lesson opens by itself half an hour before the lesson. */
@RunWith(RobolectricTestRunner.class)
public class FunctionRegistrationFragmentSlipsTest {

	private final TimeZone zone = Classroom.morning();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void rollCallOpensHalfAnHourBeforeTheLesson() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode teacher = TestBackend.newUser(phone, "secret1", "王老师");
		String uuid = teacher.path("uuid").asText();
		TestBackend.storeLogin(phone, "secret1", "王老师", uuid);
		String course = SlipFixtures.courseToday(uuid, 40, 100).path("uuid").asText();
		SlipFixtures.connect("users", uuid, "teach", "courses", course);

		// as CenterIssueActivity opens a course being taught
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
				.putExtra("transitionID", 12).putExtra("type", 0).putExtra("course_name", "今日课程")
				.putExtra("course_UUID", course);
		Activity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		GridView lessons = activity.findViewById(R.id.teacher_function_registration_gridView);
		TestBackend.waitFor("the lessons", 10, () -> lessons.getAdapter() != null && lessons.getChildCount() == 1);
		Button rollCall = lessons.getChildAt(0).findViewById(R.id.teacher_function_registration_issue_item_fun_button);
		assertEquals("点名未开始", rollCall.getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		rollCall = lessons.getChildAt(0).findViewById(R.id.teacher_function_registration_issue_item_fun_button);
		assertEquals("点名", rollCall.getText().toString());
		rollCall.performClick();

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignTableActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("judgeTran", 0));
	}
}
