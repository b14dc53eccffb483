/*
 * Seeds a course with two students and one job or announcement, marks only zhang's copy with a
 * status, and opens CommitHomeworkListActivity with the course, job and type extras. open then
 * waits until each ViewPager tab's ListView shows its header row plus one student. The tests read
 * the tab labels and rows and check the call and student-page intents that taps start.
 * openAnnouncement seeds through BackendData and a queue message and leaves the waiting to its
 * caller.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.AlreadyCommitListFragment;

/** Who handed in a homework (or read an announcement) and who did not; calling or opening a student. */
@RunWith(RobolectricTestRunner.class)
public class CommitHomeworkListActivityTest {

	/**
	 * Set by job() so the tests can compare intent extras with each student's uuid and username.
	 */
	private JsonNode zhang, li;

	/** A course with 张三 and 李四 and its job or announcement; 张三's copy has the status. */
	private String job(String course, int type, int zhangStatus) throws Exception {
		zhang = student(course, "张三");
		li = student(course, "李四");
		String job = Classroom.job(course, "第三章练习", type, "2099.01.04");
		// A student_jobs id is the job uuid, "_" and the student uuid; only zhang's copy gets the
		// status, so li is the one listed as not done.
		TestBackend.rest("PUT", "/student_jobs/" + job + "_" + zhang.path("uuid").asText(),
				"{\"status\":" + zhangStatus + "}");
		return job;
	}

	private static JsonNode student(String course, String name) throws Exception {
		JsonNode user = Classroom.user(name);
		// reality_name is what the rows show as the student's name.
		TestBackend.rest("PUT", "/users/" + user.path("uuid").asText(), "{\"reality_name\":\"" + name + "\"}");
		Classroom.register(course, user);
		return user;
	}

	/** As JobDetailActivity opens it; waits for both tabs' lists. */
	private static Activity open(String course, String job, int jobType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitHomeworkListActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course).putExtra(ActivityConstants.JOB_UUID, job)
				.putExtra(ActivityConstants.JOB_TYPE, jobType);
		Activity list = Robolectric.buildActivity(CommitHomeworkListActivity.class, intent).setup().get();
		// A count of 2 is the header row plus one student in each tab.
		TestBackend.waitFor("both lists", 10, () -> list(list, 0).getChildCount() == 2 && list(list, 1).getChildCount() == 2);
		return list;
	}

	/** The list of tab n (each has a header row). */
	private static ListView list(Activity activity, int tab) {
		ViewPager pages = activity.findViewById(R.id.vPager);
		// Returns null while the pager has not yet built that page.
		return pages.getChildCount() > tab ? pages.getChildAt(tab).findViewById(R.id.data_lv) : null;
	}

	private static String tab(Activity activity, int n) {
		return ((RadioButton) activity.findViewById(n)).getText().toString();
	}

	@Test
	public void theTeacherSeesWhoHandedInAndCallsOrOpensAStudent() throws Exception {
		String course = Classroom.course(Classroom.user("王老师"), "作业课", 0, 1, 60, 120);
		String job = job(course, 1, 3);
		Activity activity = open(course, job, ActivityConstants.TYPE_JOB);

		assertEquals("已交作业(1)", tab(activity, 0));
		assertEquals("未交作业(1)", tab(activity, 1));
		// Child 0 is the header, so child 1 is the first student.
		View done = list(activity, 0).getChildAt(1);
		assertEquals("张三", ((TextView) done.findViewById(R.id.name_tv)).getText().toString());
		assertEquals(View.VISIBLE, done.findViewById(R.id.status_ll).getVisibility());
		View notDone = list(activity, 1).getChildAt(1);
		assertEquals("李四", ((TextView) notDone.findViewById(R.id.name_tv)).getText().toString());

		// The phone icon dials the student's username, which is their phone number.
		notDone.findViewById(R.id.phone_iv).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + li.path("username").asText(), call.getDataString());

		// Position 1 opens the student's page with their uuid, phone, name and the course.
		list(activity, 0).performItemClick(done, 1, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudentsManifestationActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(zhang.path("uuid").asText(), page.getStringExtra("userid"));
		assertEquals(zhang.path("username").asText(), page.getStringExtra("phone"));
		assertEquals("张三", page.getStringExtra("name"));
		assertEquals(course, page.getStringExtra("course_uuid"));

		// the header row opens nothing
		list(activity, 1).performItemClick(list(activity, 1).getChildAt(0), 0, 0);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void anAnnouncementCountsAsDoneOnceRead() throws Exception {
		String course = Classroom.course(Classroom.user("王老师"), "作业课", 0, 1, 60, 120);
		// Type 2 with status 2 counts as read, and the announcement type relabels both tabs.
		String announcement = job(course, 2, 2);
		Activity activity = open(course, announcement, ActivityConstants.TYPE_ANNOUNCEMENT);

		assertEquals("已查看(1)", tab(activity, 0));
		assertEquals("未查看(1)", tab(activity, 1));
		assertEquals("张三", ((TextView) list(activity, 0).getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
	}

	/** Who read an announcement, as the teacher opens it from the announcement's detail. */
	private Activity openAnnouncement() throws Exception {
		JsonNode course = BackendData.create("courses", "{\"course_name\":\"公告课\",\"category\":\"课程\"}");
		String c = course.path("uuid").asText();
		JsonNode student = BackendData.user("李四");
		BackendData.register(c, student.path("uuid").asText());
		JsonNode notice = BackendData.job(course, 2, "停课通知");
		// Posts a job_accumulator action naming the notice and the student to that queue; no
		// status is put on the student's copy here.
		TestBackend.rest("POST", "/queues/users/1e74302a-80e3-11e4-be22-6fc6e226692f/messages",
				"{\"action\":\"job_accumulator\",\"job_uuid\":\"" + notice.path("uuid").asText() + "\",\"name\":\""
						+ student.path("uuid").asText() + "\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitHomeworkListActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, c).putExtra(ActivityConstants.JOB_UUID, notice.path("uuid").asText())
				.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_ANNOUNCEMENT);
		return Robolectric.buildActivity(CommitHomeworkListActivity.class, intent).setup().get();
	}

	@Test
	public void tappingTheReadListsHeaderOpensNothing() throws Exception {
		Activity activity = openAnnouncement();
		// A one-element array lets the lambda hand the found list back out, since a captured local
		// must stay effectively final.
		ListView[] read = new ListView[1];
		TestBackend.waitFor("the readers", 10, () -> {
			for (Fragment f : activity.getFragmentManager().getFragments()) {
				if (f instanceof AlreadyCommitListFragment && f.getView() != null) {
					read[0] = f.getView().findViewById(R.id.data_lv);
				}
			}
			// 2 is the header plus the one reader.
			return read[0] != null && read[0].getAdapter() != null && read[0].getAdapter().getCount() == 2;
		});

		// Position 0 is the header row.
		read[0].performItemClick(read[0].getAdapter().getView(0, null, read[0]), 0, 0);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theTabCursorSlidesBackFromTheSecondTab() throws Exception {
		Activity activity = openAnnouncement();
		ViewGroup tabs = activity.findViewById(R.id.tab_content);
		View second = tabs.getChildAt(1);

		((ViewGroup) second).getChildAt(0).performClick();
		((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();

		// After tapping the second tab and then the first, the cursor's animation must start at
		// the second tab's left edge, within half a pixel.
		assertEquals(second.getLeft(), StudentsManifestationActivityTest.startX(
				activity.findViewById(R.id.cursor).getAnimation()), 0.5f);
	}
}
