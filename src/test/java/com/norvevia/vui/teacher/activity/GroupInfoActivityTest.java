/*
 * Checks the course group page, GroupInfoActivity, and the ways it is reached. Classroom helpers
 * create a teacher, a course and its students on the back end and log one user in. The first test
 * opens the conversation room, taps its action-bar title, and builds GroupInfoActivity from the
 * intent that tap started. It then follows the members, homework and announcements rows by
 * inspecting the intents they start. The other tests open the group page directly, once for a
 * student and once for a course with no teacher linked.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;

/** The course group's page, opened from the room's title: members, homework and announcements. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

	@Test
	public void theRoomsTitleOpensTheGroupWithItsMembersHomeworkAndAnnouncements() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "小组课", 0, 1, 60, 120);
		Classroom.register(course, Classroom.user("张三"));
		Classroom.register(course, Classroom.user("李四"));
		Classroom.login(teacher);
		Classroom.online();
		Intent roomIntent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
				.putExtra("transitionID", 12).putExtra("course_name", "小组课").putExtra("course_UUID", course);
		Activity room = Robolectric.buildActivity(ConversationActivity.class, roomIntent).setup().get();
		Classroom.loggedIn();
		// The title tap needs the room bound to its xmppConnectionService; idling the main looper
		// afterwards runs the UI work queued by that binding.
		TestBackend.waitFor("the room", 15, () -> ((ConversationActivity) room).xmppConnectionService != null);
		shadowOf(Looper.getMainLooper()).idle();

		// The action bar's title view is held in a static field, so the tap reaches the title of
		// the room just opened.
		ActionBar.action_bar_definition_title_tv.performClick();
		Intent intent = shadowOf(room).getNextStartedActivity();
		assertEquals(GroupInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(course, intent.getStringExtra(ActivityConstants.COURSE_UUID));
		assertEquals(teacher.path("uuid").asText(), intent.getStringExtra(ActivityConstants.TEACHER_UUID));

		Activity group = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
		// The member avatars become visible only once the members have loaded, and the members row
		// needs that list before it is tapped.
		TestBackend.waitFor("the members' avatars", 10,
				() -> group.findViewById(R.id.ly_member_avater).getVisibility() == View.VISIBLE);

		group.findViewById(R.id.ly_member_title).performClick();
		Intent members = shadowOf(group).getNextStartedActivity();
		assertEquals(GroupMemberActivity.class.getName(), members.getComponent().getClassName());
		ArrayList<String> list = members.getStringArrayListExtra(ActivityConstants.GROUP_MEMBERS);
		// Three members: the teacher first, then the two registered students in either order.
		assertEquals(3, list.size());
		assertTrue(list.get(0).contains(teacher.path("uuid").asText()));
		assertTrue(list.get(1).contains("张三") || list.get(1).contains("李四"));

		group.findViewById(R.id.ly_info_job).performClick();
		Intent homework = shadowOf(group).getNextStartedActivity();
		assertEquals(HomeworkOfOnlyActivity.class.getName(), homework.getComponent().getClassName());
		assertEquals(course, homework.getStringExtra(ActivityConstants.COURSE_UUID));
		// The default passed is the opposite of the expected value, so the assertion fails if the
		// extra is missing; the student test below does the same with true.
		assertTrue(homework.getBooleanExtra("isTeacher", false));

		group.findViewById(R.id.ly_announcements).performClick();
		Intent announcements = shadowOf(group).getNextStartedActivity();
		assertEquals(AnnouncementsListActivity.class.getName(), announcements.getComponent().getClassName());
		assertEquals(teacher.path("uuid").asText(), announcements.getStringExtra(ActivityConstants.TEACHER_UUID));
	}

	@Test
	public void aStudentOpensTheHomeworkAsAStudent() throws Exception {
		JsonNode student = Classroom.member("张同学");
		JsonNode teacher = Classroom.user("王老师");
		String course = Classroom.course(teacher, "小组课", 0, 1, 60, 120);
		Classroom.register(course, student);
		Classroom.login(student);
		// as the room opens it for a student
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course)
				.putExtra(ActivityConstants.TEACHER_UUID, teacher.path("uuid").asText());
		Activity group = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
		Classroom.loggedIn();

		group.findViewById(R.id.ly_info_job).performClick();
		Intent homework = shadowOf(group).getNextStartedActivity();
		assertEquals(HomeworkOfOnlyActivity.class.getName(), homework.getComponent().getClassName());
		assertEquals(false, homework.getBooleanExtra("isTeacher", true));
	}

	/** The room's group info lists its students whatever its teachers' list holds. */
	@Test
	public void aRoomWithNoTeacherOnRecordStillListsItsStudents() throws Exception {
		// The course is created bare, with no teacher link, unlike the Classroom.course courses
		// above.
		String course = BackendData.create("courses", "{\"course_name\":\"群组课\",\"category\":\"课程\"}")
				.path("uuid").asText();
		JsonNode student = BackendData.user("李四");
		BackendData.register(course, student.path("uuid").asText());

		// as the course room opens it from its title
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course);
		Activity activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
		TestBackend.waitFor("the members' avatars", 10,
				() -> activity.findViewById(R.id.ly_member_avater).getVisibility() == View.VISIBLE);

		activity.findViewById(R.id.ly_member_title).performClick();
		ArrayList<String> members = shadowOf(activity).getNextStartedActivity()
				.getStringArrayListExtra(ActivityConstants.GROUP_MEMBERS);
		// Only the registered student is passed on; a missing teacher adds no entry.
		assertEquals(1, members.size());
	}
}
