package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** The sign table of a past lesson lists as absent only the enrolled students with no presence. */
@RunWith(RobolectricTestRunner.class)
public class SignTableActivitySlipsTest {

	@Test
	public void aPastLessonShowsTheAbsentWithoutThePresent() throws Exception {
		String course = SlipFixtures.create("courses", "{\"course_name\":\"签到表\",\"category\":\"课程\"}")
				.path("uuid").asText();
		JsonNode present = SlipFixtures.user("张三");
		JsonNode absent = SlipFixtures.user("李四");
		SlipFixtures.register(course, present.path("uuid").asText());
		SlipFixtures.register(course, absent.path("uuid").asText());
		SlipFixtures.lesson(course, 1, "2026-1-5", "09:00", "10:00");
		Classroom.presence(course, 1, present);

		// as FunctionRegistrationFragment opens a past lesson ("查看")
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignTableActivity.class)
				.putExtra("judgeTran", 0).putExtra("course_Name", "签到表").putExtra("course_UUID", course)
				.putExtra("class_Which", "一").putExtra("class_which_position", 1);
		Activity activity = Robolectric.buildActivity(SignTableActivity.class, intent).setup().get();
		GridView absentGrid = activity.findViewById(R.id.sign_table_unregist_gridview_chakan);
		GridView presentGrid = activity.findViewById(R.id.sign_table_regist_gridview);
		TestBackend.waitFor("the sign table", 10,
				() -> absentGrid.getAdapter() != null && presentGrid.getAdapter() != null);

		assertEquals("1人", ((TextView) activity.findViewById(R.id.sign_table_unregist_people)).getText().toString());
		assertEquals("1人", ((TextView) activity.findViewById(R.id.sign_table_regist_people)).getText().toString());
		assertEquals(1, absentGrid.getAdapter().getCount());
		assertEquals(View.VISIBLE, absentGrid.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.sign_table_unregist_gridview_diandao).getVisibility());
		assertEquals(1, presentGrid.getAdapter().getCount());
	}
}
