/*
 * Tests the teacher evaluation screen, opened through PublishScreens with the teacher's scores,
 * photo, id and name as extras. The teacher teaches three courses: one that ended and was
 * evaluated, one that ended without an evaluation, and one evaluated but not yet ended. Only the
 * first is listed, with its own scores. The second test has one plain course and expects the
 * empty-state hint. Every opened screen is closed after each test.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class TotalEvaluateActivityTest {

	@After
	public void leaveTheScreens() {
		// Closes the screens opened through PublishScreens, so none stays open into the next test.
		PublishScreens.closeAll();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** As the teacher card of BeautifulDetailActivity opens it. */
	private static Activity open(String teacher, String name) {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// An 8×8 bitmap compressed to JPEG supplies real image bytes for the photo extra.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, photo);
		// The casts select putExtra's CharSequence overload for the scores and the name.
		return PublishScreens.open(TotalEvaluateActivity.class, new Intent().putExtra("overall", (CharSequence) "4.6")
				.putExtra("arrangement", (CharSequence) "4.5").putExtra("attitude", (CharSequence) "4.9")
				.putExtra("effect", (CharSequence) "4.4").putExtra("photo", photo.toByteArray())
				.putExtra("teacherID", teacher).putExtra("teacherName", (CharSequence) name));
	}

	private static void teach(String teacher, String course) throws Exception {
		// Links the teacher to the course through the teach relation, so the screen's query finds
		// it.
		TestBackend.rest("POST", "/users/" + teacher + "/teach/courses/" + course, null);
	}

	@Test
	public void showsTheTeachersScoresAndTheEvaluatedCoursesThatEnded() throws Exception {
		PublishScreens.logIn("小田");
		String teacher = PublishScreens.user("何老师", "").path("uuid").asText();
		// The course ended 30 days ago and carries its own evaluation.
		teach(teacher, PublishScreens.course(teacher, "上学期的水彩", "\"course_end_date\":\"" + PublishScreens.day(-30)
				+ "\",\"evaluation\":{\"overall\":4.6,\"arrangement\":4.5,\"attitude\":4.9,\"effect\":4.4}")
				.path("uuid").asText());
		teach(teacher, PublishScreens.course(teacher, "没人评价的课", "\"course_end_date\":\"" + PublishScreens.day(-30) + "\"")
				.path("uuid").asText());
		teach(teacher, PublishScreens.course(teacher, "还没结束的课", "\"evaluation\":{\"overall\":3,\"arrangement\":3,"
				+ "\"attitude\":3,\"effect\":3}").path("uuid").asText());

		Activity evaluations = open(teacher, "何静");
		ListView list = evaluations.findViewById(R.id.evaluate_lv);
		TestBackend.waitFor("the teacher's courses", 10, () -> list.getAdapter() != null);

		// The header shows the name passed in the extra, not the name stored for the backend user.
		assertEquals("何静", text(evaluations.getWindow().getDecorView(), R.id.evaluate_tv_name));
		assertEquals("4.6", text(evaluations.getWindow().getDecorView(), R.id.evaluate_tv_comprehensive_fraction));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("上学期的水彩", text(row, R.id.tv_name));
		assertEquals("4.6", text(row, R.id.tv_comprehensive_fraction));
		assertEquals("4.9", text(row, R.id.tv_manner_fraction));
		// The bar shows the arrangement score of 4.5 as 45, that is, ten times the score.
		assertEquals(45, ((ProgressBar) row.findViewById(R.id.pb_schedule)).getProgress());
		assertEquals(View.GONE, evaluations.findViewById(R.id.not_have_data_i).getVisibility());
	}

	@Test
	public void saysSoWhenNoEndedCourseWasEvaluated() throws Exception {
		PublishScreens.logIn("小田");
		String teacher = PublishScreens.user("新老师", "").path("uuid").asText();
		teach(teacher, PublishScreens.course(teacher, "刚开的课", "").path("uuid").asText());

		Activity evaluations = open(teacher, "新老师");
		// Without an evaluated course the adapter may never be set, so the hidden progress bar
		// marks the end of loading.
		TestBackend.waitFor("the teacher's courses", 10,
				() -> evaluations.findViewById(R.id.progress_bar_i).getVisibility() == View.GONE);

		assertEquals(View.VISIBLE, evaluations.findViewById(R.id.not_have_data_i).getVisibility());
		assertEquals("还没有任何评价", text(evaluations.getWindow().getDecorView(), R.id.not_homework_hint_tv));
	}
}
