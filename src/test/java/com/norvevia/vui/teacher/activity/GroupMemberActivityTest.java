/*
 * Tests GroupMemberActivity's member list and search: teachers first, then students under letter
 * headers. The open helper seeds a course with three students and registers the viewer too when
 * the viewer is not the teacher. It then logs the viewer in and starts the screen with only
 * COURSE_UUID, so the screen fetches the members itself. The helper waits for the expected row
 * count and records the course uuid and the zhang student in fields for the intent assertions.
 * rows turns every adapter row, header or member, into its displayed text.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.course.activity.PersonalInfoActivity;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;

/** The group's members: teachers first, then students under their pinyin initials, with search. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {

	/**
	 * Set by open, so a test can compare the started intents with the course and that student.
	 */
	private String course;
	private JsonNode zhang;

	/** A course taught by 王老师 with three students; the members screen as the user opens it. */
	private Activity open(JsonNode teacher, JsonNode viewer) throws Exception {
		course = Classroom.course(teacher, "小组课", 0, 1, 60, 120);
		zhang = Classroom.user("张三");
		Classroom.register(course, zhang);
		Classroom.register(course, Classroom.user("李四"));
		Classroom.register(course, Classroom.user("安娜"));
		// The comparison is by reference: a test passes the very same JsonNode as both teacher and
		// viewer when the teacher is viewing.
		if (viewer != teacher) {
			Classroom.register(course, viewer);
		}
		Classroom.login(viewer);
		Classroom.loggedIn();
		// as GroupInfoActivity opens it without its list (the screen then asks the back end)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course);
		Activity members = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
		ListView list = members.findViewById(R.id.lv_group_member);
		// A teacher viewer sees 8 rows: a teacher header, the teacher, and three students each
		// under their own letter header. A student viewer adds only one row, because that viewer's
		// name falls under the existing Z header.
		int rows = viewer != teacher ? 9 : 8;
		TestBackend.waitFor("the members", 10, () -> list.getAdapter().getCount() == rows);
		return members;
	}

	@Test
	public void theTeacherSeesTheMembersSortedAndOpensAStudentsPage() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		Activity members = open(teacher, teacher);
		ListView list = members.findViewById(R.id.lv_group_member);

		// The letter headers are sorted alphabetically, and each one is followed by its student.
		assertEquals(List.of("老师", "王老师", "A", "安娜", "L", "李四", "Z", "张三"), rows(list));
		// Position 7 is zhang's row; its phone extra is the account's username.
		list.performItemClick(null, 7, 7);
		Intent page = shadowOf(members).getNextStartedActivity();
		assertEquals(StudentsManifestationActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(zhang.path("username").asText(), page.getStringExtra("phone"));
		assertEquals("张三", page.getStringExtra("name"));
		assertEquals(zhang.path("uuid").asText(), page.getStringExtra("userid"));
		assertEquals(course, page.getStringExtra("course_uuid"));

		// a letter header opens nothing
		list.performItemClick(null, 6, 6);
		assertEquals(null, shadowOf(members).getNextStartedActivity());
	}

	@Test
	public void searchFindsAMemberByPinyinInitials() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		Activity members = open(teacher, teacher);

		members.findViewById(R.id.ly_search).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.ed_search)).setText("zs");
		ListView found = search.findViewById(R.id.lv_result);
		assertEquals(List.of("张三"), rows(found));
		found.performItemClick(null, 0, 0);
		assertEquals(StudentsManifestationActivity.class.getName(),
				shadowOf(members).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStudentOpensAnotherMembersProfile() throws Exception {
		JsonNode student = Classroom.member("赵同学");
		Activity members = open(Classroom.user("王老师"), student);
		ListView list = members.findViewById(R.id.lv_group_member);

		List<String> rows = rows(list);
		assertFalse(rows.indexOf("张三") < 0);
		// A student tapping another member opens PersonalInfoActivity instead of the teacher's
		// student page.
		list.performItemClick(null, rows.indexOf("张三"), 0);
		Intent profile = shadowOf(members).getNextStartedActivity();
		assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(zhang.path("username").asText(), profile.getStringExtra("phone"));
	}

	@Test
	public void withAnAssistantTheTeacherStillOpensAStudentsPage() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "小组课", 0, 1, 60, 120);
		// the assistant is on record after the teacher
		Classroom.connect("courses", course, "beTeachedBy", "users", Classroom.user("陈助教").path("uuid").asText());
		Classroom.register(course, Classroom.user("张三"));
		Classroom.login(teacher);
		Classroom.loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course);
		Activity members = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
		ListView list = members.findViewById(R.id.lv_group_member);
		// The assistant adds a row, so the expected count is 5, and the student's position is
		// looked up by name rather than fixed.
		TestBackend.waitFor("the members", 10, () -> list.getAdapter().getCount() == 5);

		list.performItemClick(null, rows(list).indexOf("张三"), 0);
		assertEquals(StudentsManifestationActivity.class.getName(),
				shadowOf(members).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRoomWithNoTeacherOnRecordStillListsItsStudents() throws Exception {
		String course = BackendData.create("courses", "{\"course_name\":\"小组课\",\"category\":\"课程\"}")
				.path("uuid").asText();
		Classroom.register(course, Classroom.user("李四"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course);
		ListView list = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get()
				.findViewById(R.id.lv_group_member);
		TestBackend.waitFor("the members", 10, () -> list.getAdapter().getCount() == 2);
		// With no teacher linked there is no teacher header, only the student's letter and name.
		assertEquals(List.of("L", "李四"), rows(list));
	}

	/** The rows' texts: letters and names. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A header row shows tv_letter and a member row does not, so whichever view exists
			// gives the row's text.
			TextView letter = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_letter);
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
			rows.add((letter != null ? letter : name).getText().toString());
		}
		return rows;
	}
}
