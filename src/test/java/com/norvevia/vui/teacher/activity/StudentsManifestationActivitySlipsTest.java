package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.GridView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** A student's page, opened by the teacher from the member list. */
@RunWith(RobolectricTestRunner.class)
public class StudentsManifestationActivitySlipsTest {

	private final TimeZone zone = SlipFixtures.morning();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private Activity open(JsonNode student, String course) {
		// the extras GroupMemberActivity passes for a student
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsManifestationActivity.class)
				.putExtra("phone", student.path("username").asText()).putExtra("name", student.path("name").asText())
				.putExtra("userid", student.path("uuid").asText()).putExtra("course_uuid", course);
		return Robolectric.buildActivity(StudentsManifestationActivity.class, intent).setup().get();
	}

	@Test
	public void aCheckInByTheTeacherCarriesTheStudentsName() throws Exception {
		JsonNode teacher = SlipFixtures.user("王老师");
		JsonNode student = SlipFixtures.user("李四");
		JsonNode course = SlipFixtures.courseToday(teacher.path("uuid").asText(), -10, 60);
		String c = course.path("uuid").asText();
		SlipFixtures.register(c, student.path("uuid").asText());
		SlipFixtures.lesson(c, 1, SlipFixtures.in(0, "yyyy-M-d"), SlipFixtures.in(-10, "HH:mm"), SlipFixtures.in(60, "HH:mm"));

		Activity activity = open(student, c);
		GridView lessons = activity.findViewById(R.id.teacher_function_registration_gridView);
		TestBackend.waitFor("the lessons", 10, () -> lessons.getAdapter() != null && lessons.getChildCount() == 1);
		Button signIn = lessons.getChildAt(0).findViewById(R.id.teacher_function_registration_submit_item_fun_button);
		assertEquals("签到", signIn.getText().toString());
		signIn.performClick();

		String presence = "/presences/" + c + "_1" + student.path("uuid").asText();
		JsonNode[] made = new JsonNode[1];
		TestBackend.waitFor("the presence", 10, () -> {
			try {
				made[0] = TestBackend.rest("GET", presence, null);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return made[0] != null;
		});
		assertEquals("李四", made[0].path("entities").path(0).path("student_name").asText());
	}

	@Test
	public void theTabCursorSlidesBackFromTheHomeworkTab() throws Exception {
		JsonNode student = SlipFixtures.user("李四");
		String c = SlipFixtures.courseToday(SlipFixtures.user("王老师").path("uuid").asText(), -10, 60)
				.path("uuid").asText();
		Activity activity = open(student, c);
		ViewGroup tabs = activity.findViewById(R.id.tab_content);
		View homework = tabs.getChildAt(1);

		((ViewGroup) homework).getChildAt(0).performClick();
		((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();

		assertEquals(homework.getLeft(), startX(activity.findViewById(R.id.cursor).getAnimation()), 0.5f);
	}

	/** Where the cursor's slide starts. */
	static float startX(Animation slide) {
		slide.initialize(10, 10, 1000, 1000);
		Transformation start = new Transformation();
		slide.getTransformation(0, start);
		float[] values = new float[9];
		start.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}
}
