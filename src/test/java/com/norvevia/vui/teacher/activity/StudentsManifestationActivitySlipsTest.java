package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.teacher.R;

/** A student's page, opened by the teacher from the member list: its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class StudentsManifestationActivitySlipsTest {

	@Test
	public void theTabCursorSlidesBackFromTheHomeworkTab() throws Exception {
		JsonNode student = SlipFixtures.user("李四");
		String course = SlipFixtures.course("钢琴课", "\"category\":\"课程\",\"teacher\":\"t_slip\"").path("uuid").asText();
		// the extras GroupMemberActivity passes for a student
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsManifestationActivity.class)
				.putExtra("phone", student.path("username").asText()).putExtra("name", student.path("name").asText())
				.putExtra("userid", student.path("uuid").asText()).putExtra("course_uuid", course);
		Activity activity = Robolectric.buildActivity(StudentsManifestationActivity.class, intent).setup().get();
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
