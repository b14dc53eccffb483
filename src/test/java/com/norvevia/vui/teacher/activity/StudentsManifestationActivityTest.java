/*
 * Checks a teacher's page for one student in a course: sign-ins per lesson, homework, and ways to
 * contact the student. The first test sets up a three-lesson course where the student is present
 * only at lesson 1 and has one job. It opens the page with GroupMemberActivity's extras, then
 * walks the sign-in grid, the homework tab, the job detail, a phone call and the profile, checking
 * each started intent. The second test switches from the homework tab back to the first and reads
 * where the tab cursor's slide begins. The default time zone is put back after every test.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.course.activity.PersonalInfoActivity;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;

/** One student's performance in a course, for its teacher: sign-ins, homework, a call. */
@RunWith(RobolectricTestRunner.class)
public class StudentsManifestationActivityTest {

	/**
	 * Holds the zone that Classroom.morning returns; the After method makes it the default again,
	 * so each test's zone setting does not carry over.
	 */
	private final TimeZone zone = Classroom.morning();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void theTeacherSeesTheStudentsSignInsAndHomeworkAndCallsThem() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "表现课", -2, 3, 60, 120);
		JsonNode student = Classroom.user("张三");
		Classroom.register(course, student);
		Classroom.presence(course, 1, student);
		String job = Classroom.job(course, "第三章练习", 1, "2099.01.04");
		Classroom.login(teacher);
		Classroom.loggedIn();

		// as GroupMemberActivity opens a student for the course's teacher
		String phone = student.path("username").asText();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsManifestationActivity.class)
				.putExtra("phone", phone).putExtra("name", "张三").putExtra("userid", student.path("uuid").asText())
				.putExtra("course_uuid", course);
		Activity page = Robolectric.buildActivity(StudentsManifestationActivity.class, intent).setup().get();
		assertEquals("张三", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());

		// 签到: present at the first lesson, absent at the second
		GridView lessons = page.findViewById(R.id.teacher_function_registration_gridView);
		// The grid fills asynchronously; three cells means one per lesson.
		TestBackend.waitFor("the lessons", 10, () -> lessons.getAdapter() != null && lessons.getChildCount() == 3);
		// Lesson 1, with a presence, shows the signed-in mark, lesson 2 shows the not-signed-in
		// mark, and the headcount is hidden on a single student's page.
		assertEquals(View.VISIBLE, lessons.getChildAt(0)
				.findViewById(R.id.teacher_function_registration_submit_item_qiandao).getVisibility());
		assertEquals(View.VISIBLE, lessons.getChildAt(1)
				.findViewById(R.id.teacher_function_registration_submit_item_wei_qiandao).getVisibility());
		assertEquals(View.GONE, lessons.getChildAt(0).findViewById(R.id.number_of_people_ll).getVisibility());

		// 作业
		page.findViewById(1).performClick();
		// The tab clicked just above is looked up by the literal id 1, set in code rather than in
		// the layout.
		ListView jobs = page.findViewById(R.id.data_lv);
		// Two rows are awaited and the job is read from index 1, so it is the second row.
		TestBackend.waitFor("the student's homework", 10, () -> jobs.getAdapter() != null && jobs.getChildCount() == 2);
		View row = jobs.getChildAt(1);
		assertEquals("第三章练习", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
		jobs.performItemClick(row, 1, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail opens in teacher mode with the commit status hidden.
		assertEquals(ActivityConstants.TEACHER_JOB_DETAIL, detail.getIntExtra(ActivityConstants.TYPE, 0));
		assertTrue(detail.getBooleanExtra("isHideJobCommitStatus", false));
		// After the detail was opened, the backend's record of this student's job has status 1.
		assertEquals(1, Classroom.studentJob(job, student).path("status").asInt());

		page.findViewById(R.id.phone_iv).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call uses ACTION_CALL on a tel: URI built from the phone extra.
		assertEquals("tel:" + phone, call.getDataString());

		page.findViewById(R.id.head_i).performClick();
		Intent profile = shadowOf(page).getNextStartedActivity();
		assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(phone, profile.getStringExtra("phone"));
		// The profile receives the head photo as bytes; only their presence is checked.
		assertNotNull(profile.getByteArrayExtra("photo"));
	}

	/** A student's page, opened by the teacher from the member list: its two tabs. */
	@Test
	public void theTabCursorSlidesBackFromTheHomeworkTab() throws Exception {
		JsonNode student = BackendData.user("李四");
		// This course names a teacher that does not exist and nobody logs in, so only the tab
		// behaviour is exercised.
		String course = BackendData.course("钢琴课", "\"category\":\"课程\",\"teacher\":\"t_absent\"").path("uuid").asText();
		// the extras GroupMemberActivity passes for a student
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsManifestationActivity.class)
				.putExtra("phone", student.path("username").asText()).putExtra("name", student.path("name").asText())
				.putExtra("userid", student.path("uuid").asText()).putExtra("course_uuid", course);
		Activity activity = Robolectric.buildActivity(StudentsManifestationActivity.class, intent).setup().get();
		ViewGroup tabs = activity.findViewById(R.id.tab_content);
		// Tab 1 is homework; the first child of each tab is what receives the click.
		View homework = tabs.getChildAt(1);

		((ViewGroup) homework).getChildAt(0).performClick();
		((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();

		// Coming back from the homework tab, the cursor's slide starts at that tab's left edge,
		// within half a pixel.
		assertEquals(homework.getLeft(), startX(activity.findViewById(R.id.cursor).getAnimation()), 0.5f);
	}

	/** Where the cursor's slide starts. */
	static float startX(Animation slide) {
		// Initializing with sizes lets any relative values resolve, and the transformation at time
		// 0 is the start of the slide; for example, a slide starting at a tab whose left edge is
		// 360 reads 360 in the matrix's x translation.
		slide.initialize(10, 10, 1000, 1000);
		Transformation start = new Transformation();
		slide.getTransformation(0, start);
		float[] values = new float[9];
		start.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}
}
