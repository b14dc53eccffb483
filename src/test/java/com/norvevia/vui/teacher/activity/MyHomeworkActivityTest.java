/*
 * Tests the student's homework screen, whose view pager holds four tabs, each with an expandable
 * list grouped by course. The open helper builds the data on the back end first: a course, four
 * jobs with due dates far ahead or already past, and one job marked as handed in. Only then does
 * it log in and build the activity, waiting until the first and last tabs have adapters. The tests
 * check how jobs are sorted into tabs, that opening a to-do job starts its detail screen and marks
 * it read, that a group shows two jobs until the rest are asked for, and that a failed mark-read
 * keeps the unread dot.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.AllFragment;

/** A student's own homework in four tabs: all, to do, done, not handed in; opening one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeworkActivityTest {

	/**
	 * Set by open for the assertions that follow it; JUnit creates a new instance for each test.
	 */
	private JsonNode student;
	/**
	 * The uuid of the first to-do job, whose opening is expected to mark it read.
	 */
	private String unread;

	/** The student's course with four jobs: two to do, one overdue, one handed in. */
	private Activity open() throws Exception {
		student = Classroom.member("张同学");
		String course = Classroom.course(Classroom.user("王老师"), "作业课", 0, 1, 60, 120);
		Classroom.register(course, student);
		// A due date far ahead keeps a job to do, while the third job's due date has already
		// passed, which puts it in the last tab.
		unread = Classroom.job(course, "第一章练习", 1, "2099.01.04");
		Classroom.job(course, "第二章练习", 1, "2099.01.04");
		Classroom.job(course, "第三章练习", 1, "2024.01.04");
		String done = Classroom.job(course, "第四章练习", 1, "2099.01.04");
		// Status 3 on the student's record for this job, keyed by job and student uuid, is what
		// moves it to the done tab.
		TestBackend.rest("PUT", "/student_jobs/" + done + "_" + student.path("uuid").asText(), "{\"status\":3}");
		Classroom.login(student);
		Classroom.loggedIn();
		// as CoursePersonalCentre opens it
		Activity homework = Robolectric.buildActivity(MyHomeworkActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyHomeworkActivity.class)).setup().get();
		// The pages and their adapters appear asynchronously, so the test waits for both the first
		// and the last tab.
		TestBackend.waitFor("the jobs", 10, () -> tab(homework, 0).getExpandableListAdapter() != null
				&& tab(homework, 3).getExpandableListAdapter() != null);
		return homework;
	}

	private static ExpandableListView tab(Activity activity, int n) {
		ViewPager pages = activity.findViewById(R.id.vPager);
		// Tabs are found by child position in the pager; the result is null while page n has not
		// been created.
		return pages.getChildCount() > n ? pages.getChildAt(n).findViewById(R.id.data_elv) : null;
	}

	/** The titles listed in the tab's first (only) course group. */
	@SuppressWarnings("unchecked")
	private static List<String> titles(Activity activity, int n) {
		ExpandableListAdapter adapter = tab(activity, n).getExpandableListAdapter();
		List<String> titles = new ArrayList<>();
		// Only group 0 is read, so this suits a student with a single course.
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			titles.add(((Map<String, JsonNode>) adapter.getChild(0, i)).get("job_title").asText());
		}
		// The titles are sorted so that assertions do not depend on the order in which the back
		// end returned the jobs.
		titles.sort(null);
		return titles;
	}

	@Test
	public void theJobsAreSortedIntoTheTabsAndOpeningOneMarksItRead() throws Exception {
		Activity homework = open();

		TextView group = (TextView) tab(homework, 0).getExpandableListAdapter().getGroupView(0, true, null,
				tab(homework, 0)).findViewById(R.id.tv_title);
		assertEquals("作业课", group.getText().toString());
		assertEquals(List.of("第一章练习", "第二章练习"), titles(homework, 1));
		assertEquals(List.of("第四章练习"), titles(homework, 2));
		assertEquals(List.of("第三章练习"), titles(homework, 3));

		// opened from the to-do tab
		ExpandableListView toDo = tab(homework, 1);
		@SuppressWarnings("unchecked")
		Map<String, JsonNode> first = (Map<String, JsonNode>) toDo.getExpandableListAdapter().getChild(0, 0);
		// The two to-do jobs may be listed in either order, so the unread job's child index is
		// chosen from the first child's job_uuid.
		int child = first.get("job_uuid").asText().equals(unread) ? 0 : 1;
		View row = toDo.getExpandableListAdapter().getChildView(0, child, false, null, toDo);
		// performItemClick takes a flat position, which counts group rows as well as children, so
		// the packed child position is converted first.
		toDo.performItemClick(row, toDo.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
		Intent detail = shadowOf(homework).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("第一章练习", detail.getStringExtra("job_title"));
		// The intent carries the status the job had when it was listed (1); the back end's change
		// to 2 happens asynchronously, hence the poll below.
		assertEquals(1, detail.getIntExtra("status", 0));
		TestBackend.waitFor("the job read", 10, () -> {
			try {
				return Classroom.studentJob(unread, student).path("status").asInt() == 2;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void aCourseShowsTwoJobsUntilTheRestAreAskedFor() throws Exception {
		Activity homework = open();
		ExpandableListView all = tab(homework, 0);

		// There are four jobs but only two children: the group stops at two, and the second
		// child's view carries the link to the other two.
		assertEquals(2, all.getExpandableListAdapter().getChildrenCount(0));
		View second = all.getExpandableListAdapter().getChildView(0, 1, true, null, all);
		assertEquals("显示其余2项作业",
				((TextView) second.findViewById(R.id.other_homework_tv)).getText().toString());
		// Clicking the link widens the group in place, so the same adapter now reports all four
		// jobs.
		second.findViewById(R.id.other_homework_ll).performClick();
		assertEquals(4, all.getExpandableListAdapter().getChildrenCount(0));
	}

	/** My homework (opened from the personal centre): opening a job marks it read only when the back end took it. */
	@Test
	public void aJobStaysUnreadWhenMarkingItReadFails() throws Exception {
		JsonNode student = BackendData.logIn("李四");
		JsonNode course = BackendData.create("courses", "{\"course_name\":\"作业课\",\"category\":\"课程\"}");
		BackendData.register(course.path("uuid").asText(), student.path("uuid").asText());
		BackendData.job(course, 1, "第一次作业");

		// Built without an explicit intent, unlike open, so the activity gets Robolectric's
		// default one.
		Activity activity = Robolectric.buildActivity(MyHomeworkActivity.class).setup().get();
		ExpandableListView[] all = new ExpandableListView[1];
		// The AllFragment is found through the fragment manager, and the one-element array carries
		// its list out of the lambda; the wait also needs group 0 expanded so that its first child
		// has a flat position.
		TestBackend.waitFor("my homework", 10, () -> {
			for (Fragment f : activity.getFragmentManager().getFragments()) {
				if (f instanceof AllFragment && f.getView() != null) {
					all[0] = f.getView().findViewById(R.id.data_elv);
				}
			}
			return all[0] != null && all[0].getExpandableListAdapter() != null && all[0].isGroupExpanded(0);
		});
		ExpandableListView jobs = all[0];
		int first = jobs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));

		// The click happens while the back end is unreachable, so the request to mark the job read
		// fails.
		BackendData.offline(() -> jobs.performItemClick(jobs.getAdapter().getView(first, null, jobs), first, 0));

		ExpandableListAdapter adapter = jobs.getExpandableListAdapter();
		// A fresh child view shows the state after the failed request; round_iv staying VISIBLE
		// means the job is still unread.
		View row = adapter.getChildView(0, 0, false, null, jobs);
		assertEquals(View.VISIBLE, row.findViewById(R.id.round_iv).getVisibility());
	}
}
