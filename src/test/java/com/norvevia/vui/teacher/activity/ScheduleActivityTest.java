/*
 * Drives the timetable screen against the test backend, opening it through the intent the personal
 * centre's schedule row starts, so its extras match the real path. The first test has a teacher
 * open one course next year and one last year, registers a student for both, and checks the
 * expandable list. Groups are titled by year, with an empty top group first; every future lesson
 * is kept but only the latest past one. The second test checks the empty-state hint for a student
 * with no registrations. The helpers build a child row from the adapter and find a group index by
 * its title.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

	/** Opens the timetable as the personal centre's "schedule" row does. */
	private static ScheduleActivity openFromCentre() {
		// The centre must be fully set up before its row is clicked, because the click only
		// records a started intent, which the schedule is then built from.
		CoursePersonalCentre centre = Robolectric.buildActivity(CoursePersonalCentre.class,
				new Intent(VHApplication.getInstance(), CoursePersonalCentre.class)).setup().get();
		((LinearLayout) centre.findViewById(R.id.ly_item)).getChildAt(2).performClick();
		// getNextStartedActivity consumes the intent the click at index 2 recorded, so this relies
		// on that row starting exactly one activity.
		return Robolectric.buildActivity(ScheduleActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
	}

	private static LocalDate firstMonday(int year) {
		// For example, if 1 January falls on a Wednesday the result is 6 January; two more weeks
		// still fall in January, so all of a course's lessons stay in the titled year.
		return LocalDate.of(year, 1, 1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
	}

	private static String child(ExpandableListView list, int group, int child, int id) {
		// Building the row through the adapter with no convertView works even when the group is
		// collapsed or not laid out.
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int group(ExpandableListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (name.equals(adapter.getGroup(i))) {
				return i;
			}
		}
		// A missing year fails here with the title it looked for, rather than as a bad index
		// later.
		throw new AssertionError("no group " + name);
	}

	@Test
	public void listsTheLessonsOfMyCoursesByYearKeepingTheLastPastOne() throws Exception {
		int year = LocalDate.now().getYear();
		CentreUser teacher = Courses.teacher();
		LocalDate next = firstMonday(year + 1);
		LocalDate last = firstMonday(year - 1);
		// The future course runs two weeks from next year's first Monday; the test later expects
		// three lessons for it, named first to third, all at the time range given here.
		String go = Courses.open(teacher, "围棋课", "课程", next, next.plusWeeks(2), "09:00", "10:30", 3);
		String writing = Courses.open(teacher, "书法课", "课程", last, last.plusWeeks(2), "14:00", "15:00", 3);
		CentreUser student = CentreUser.logIn("王同学", "");
		Courses.register(student.uuid, go);
		Courses.register(student.uuid, writing);

		ScheduleActivity schedule = openFromCentre();
		ExpandableListView list = schedule.findViewById(R.id.activity_schedule_elv);
		// The list is filled asynchronously, so poll until the adapter is set before reading
		// anything.
		TestBackend.waitFor("the timetable", 20, () -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(View.GONE, schedule.findViewById(R.id.progress_bar_i).getVisibility());
		// The top group holds no lessons because neither course falls in the current year.
		assertEquals("this year's lessons come first", "到顶了", adapter.getGroup(0));
		assertEquals(0, adapter.getChildrenCount(0));

		int future = group(adapter, (year + 1) + "年");
		assertEquals(3, adapter.getChildrenCount(future));
		assertEquals("围棋课  第一讲", child(list, future, 0, R.id.schedule_child_tv_name_position));
		assertEquals("围棋课  第三讲", child(list, future, 2, R.id.schedule_child_tv_name_position));
		assertEquals("09:00-10:30", child(list, future, 0, R.id.schedule_child_tv_time));

		int past = group(adapter, (year - 1) + "年");
		// Of the three past lessons only the third, the most recent, remains.
		assertEquals("only the last past lesson stays", 1, adapter.getChildrenCount(past));
		assertEquals("书法课  第三讲", child(list, past, 0, R.id.schedule_child_tv_name_position));
	}

	@Test
	public void withNoRegisteredCourseItSaysSo() throws Exception {
		CentreUser.logIn("王同学", "");
		ScheduleActivity schedule = openFromCentre();

		// With nothing registered the adapter may never be set, so the hidden progress bar is the
		// sign that loading ended.
		TestBackend.waitFor("the answer", 20,
				() -> schedule.findViewById(R.id.progress_bar_i).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, schedule.findViewById(R.id.not_have_data_i).getVisibility());
		assertEquals("您还没有报名任何课程",
				((TextView) schedule.findViewById(R.id.not_homework_hint_tv)).getText().toString());
	}
}
