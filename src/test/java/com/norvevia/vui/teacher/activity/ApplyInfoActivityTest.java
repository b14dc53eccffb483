/*
 * Checks the list of students registered for a teacher's course, reached from the apply_info
 * button on the course detail. Users, the course and registrations are created on the back end
 * through PublishScreens and register(). The detail is opened as for a course taking
 * registrations, and the intent it starts is fed to ApplyInfoActivity. Rows are turned into
 * pipe-joined strings and sorted, so the check does not depend on the order the back end returns
 * them. The second test covers a course without registrations, where the detail sends no courseID
 * and the screen shows its empty message.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class ApplyInfoActivityTest {

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The teacher's course as CenterIssueActivity opens one that is taking registrations. */
	private static BeautifulDetailActivity detail(String course) {
		// transitionID 10 and the category are the extras that caller sends. The wait ends once
		// the course name is filled, which shows the course has loaded.
		BeautifulDetailActivity detail = PublishScreens.open(BeautifulDetailActivity.class, new Intent()
				.putExtra("course_UUID", course).putExtra("transitionID", 10).putExtra("category", "多次活动"));
		TestBackend.waitFor("the course", 20, () -> ((TextView) detail.findViewById(
				R.id.beautiful_course_detail_course_name)).getText().length() > 0);
		return detail;
	}

	private static void register(String student, String course) throws Exception {
		// The registration is written from both ends: a register link from the user to the course
		// and a beRegisteredBy link from the course to the user.
		TestBackend.rest("POST", "/users/" + student + "/register/courses/" + course, null);
		TestBackend.rest("POST", "/courses/" + course + "/beRegisteredBy/users/" + student, null);
	}

	@Test
	public void listsWhoRegisteredForTheTeachersCourse() throws Exception {
		String me = PublishScreens.logIn("任老师").path("uuid").asText();
		// already_register_student is set to 2 to match the two registrations below. The second
		// test's course has no such field, and its detail then sends no courseID.
		String course = PublishScreens.course(me, "少儿舞蹈", "\"already_register_student\":2").path("uuid").asText();
		String first = PublishScreens.user("小美", "\"reality_name\":\"李美\",\"stu_num\":\"20260017\","
				+ "\"class_name\":\"三年级二班\"").path("uuid").asText();
		String second = PublishScreens.user("小强", "").path("uuid").asText();
		register(first, course);
		register(second, course);
		BeautifulDetailActivity detail = detail(course);

		detail.findViewById(R.id.apply_info).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(course, intent.getStringExtra("courseID"));
		ApplyInfoActivity info = PublishScreens.open(ApplyInfoActivity.class, intent);
		ListView list = info.findViewById(R.id.apply_info_lv);
		TestBackend.waitFor("the registrations", 10, () -> list.getAdapter() != null);

		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built straight from the adapter with a null convertView, so rows that
			// are not laid out on screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			// The phone is reduced to whether it matches 139 followed by eight digits, so the row
			// string is the same whatever number the user was given.
			rows.add(text(row, R.id.apply_info_item_name) + "|" + text(row, R.id.apply_info_item_class_or_course_name) + "|"
					+ text(row, R.id.apply_info_item_student_number) + "|"
					+ text(row, R.id.apply_info_item_phone).matches("139\\d{8}"));
		}
		rows.sort(null);
		// The student without extra fields shows the user name, the course name in the class
		// column and an empty student number. The other student shows reality_name, class_name and
		// stu_num.
		assertEquals(List.of("小强|少儿舞蹈||true", "李美|三年级二班|20260017|true"), rows);
		assertEquals(View.GONE, info.findViewById(R.id.msg_empty).getVisibility());
	}

	@Test
	public void showsNoOneForACourseWithoutRegistrations() throws Exception {
		String me = PublishScreens.logIn("米老师").path("uuid").asText();
		String course = PublishScreens.course(me, "无人报名", "").path("uuid").asText();
		BeautifulDetailActivity detail = detail(course);

		detail.findViewById(R.id.apply_info).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertNull(intent.getStringExtra("courseID"));
		Activity info = PublishScreens.open(ApplyInfoActivity.class, intent);
		// The condition is true at once; nothing is loaded for this course, so there is no real
		// state to wait for.
		TestBackend.waitFor("a moment", 1, () -> true);

		assertEquals(View.VISIBLE, info.findViewById(R.id.msg_empty).getVisibility());
		// With no course id the list gets no adapter at all, not an empty one.
		assertNull(((ListView) info.findViewById(R.id.apply_info_lv)).getAdapter());
	}
}
