/*
 * Drives the course-scheduling screen under Robolectric through its child pickers for start date,
 * end date, time and weekdays, and checks what a save writes into the shared
 * VHApplication.courseModel. Each helper clicks one field on the scheduling screen and takes the
 * picker that PublishScreens.opened reports. It completes that picker, reads its "result" extra
 * and hands the picker back to the scheduling screen with PublishScreens.answer. The @Before
 * replaces the shared model and opens a fresh screen, and the @After closes every opened screen.
 * Each test therefore builds its form from nothing, in the order start, end, weekdays, time, save.
 */
package com.norvevia.vui.teacher.activity;

import static com.norvevia.vui.teacher.activity.PublishScreens.answer;
import static com.norvevia.vui.teacher.activity.PublishScreens.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.DateTimes;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class CourseSchedulingActivityTest {

	/**
	 * The pickers return dates as dot-separated "yyyy.MM.dd" text, while the saved form holds ISO
	 * text from LocalDate.toString; the tests convert between the two.
	 */
	private static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("yyyy.MM.dd");
	/**
	 * Row ids in Monday-to-Sunday order, so index i in pickWeekdays matches DayOfWeek.of(i + 1).
	 */
	private static final int[] WEEK_ROWS = { R.id.activity_week_one, R.id.activity_week_two, R.id.activity_week_three,
			R.id.activity_week_four, R.id.activity_week_five, R.id.activity_week_six, R.id.activity_week_seven };

	/**
	 * The screen under test, opened anew before every test.
	 */
	private CourseSchedulingActivity scheduling;

	@Before
	public void aNewForm() {
		// as CourseIssueActivity opens it for a new form
		VHApplication.courseModel = new CourseModel();
		// The model is replaced before the screen opens, so values saved by an earlier test cannot
		// reach this test's assertions.
		scheduling = PublishScreens.open(CourseSchedulingActivity.class, new Intent());
	}

	@After
	public void leaveTheScreens() {
		// Closes every screen the test opened, so none of them carries over into the next test.
		PublishScreens.closeAll();
	}

	/** Picks the earliest start the date picker offers; returns it. */
	private LocalDate pickStart() {
		// Confirming without turning the wheels takes the picker's first entry, which is the
		// earliest start it allows. The result is read before answer hands it back, so the
		// returned date is exactly what the scheduling screen receives.
		scheduling.findViewById(R.id.activity_attend_class_address_particular).performClick();
		DateSelectorActivity start = opened(scheduling, DateSelectorActivity.class);
		start.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		LocalDate day = LocalDate.parse(shadowOf(start).getResultIntent().getStringExtra("result"), DOTS);
		answer(scheduling, start);
		return day;
	}

	/** Opens the end-date picker, turns it as given, and returns its answer. */
	private String pickEnd(boolean longTerm) {
		scheduling.findViewById(R.id.activity_attend_class_address_definition).performClick();
		DateSelectorActivity end = opened(scheduling, DateSelectorActivity.class);
		WheelView years = end.findViewById(R.id.id_province);
		WheelView months = end.findViewById(R.id.id_city);
		if (longTerm) {
			// The scheduling screen's end picker answers 长期活动 for this entry, as
			// anOpenEndMakesALongTermActivity asserts.
			years.setCurrentItem(99); // the last entry, 长期活动
		} else {
			// the month after the start's
			int month = months.getCurrentItem();
			// When the month wheel already stands on its last entry, setCurrentItem(month + 1)
			// leaves it unchanged. The check below detects that and moves the year wheel instead,
			// so the end still lies after the start.
			months.setCurrentItem(month + 1);
			if (months.getCurrentItem() == month) {
				years.setCurrentItem(1);
			}
		}
		end.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		// The answer is read from the picker's result intent before answer passes it on, so the
		// test compares against the exact text the screen got.
		String result = shadowOf(end).getResultIntent().getStringExtra("result");
		answer(scheduling, end);
		return result;
	}

	/**
	 * Confirms the time picker untouched; the tests rely on its default slot being 08:30-10:30.
	 */
	private void pickTime() {
		scheduling.findViewById(R.id.activity_attend_class_address_site).performClick();
		TimeSelectorActivity time = opened(scheduling, TimeSelectorActivity.class);
		time.findViewById(R.id.activity_time_selecte_complete).performClick();
		answer(scheduling, time);
	}

	private void pickWeekdays(Set<DayOfWeek> days) {
		scheduling.findViewById(R.id.activity_attend_class_address_province).performClick();
		WeekActivity week = opened(scheduling, WeekActivity.class);
		// A tap toggles a row's check mark, so a row is tapped only when its visible mark differs
		// from the wanted state. Tapping every wanted row would instead untick days the screen had
		// already ticked, such as the start's weekday.
		for (int i = 0; i < 7; i++) {
			boolean picked = week.findViewById(WEEK_ROWS[i]).findViewById(R.id.view_course_issue_item_iv)
					.getVisibility() == android.view.View.VISIBLE;
			if (picked != days.contains(DayOfWeek.of(i + 1))) {
				week.findViewById(WEEK_ROWS[i]).performClick();
			}
		}
		// Saving the weekday screen is what produces the result that answer delivers.
		week.findViewById(R.id.action_bar_definition_title_save).performClick();
		answer(scheduling, week);
	}

	/**
	 * Flattens the saved slots into "date start-end" strings. In this weekly form the date field
	 * holds the ISO weekday number, so a Wednesday lesson reads "3 08:30-10:30".
	 */
	private List<String> lessonDays() {
		List<String> days = new ArrayList<>();
		for (DateTimes dt : VHApplication.courseModel.getCourse_date_time().getDate_times()) {
			days.add(dt.getDate() + " " + dt.getStart_time() + "-" + dt.getEnd_time());
		}
		return days;
	}

	@Test
	public void aDraftWhoseStartIsNowTooEarlyOffersTheEarliestStartAllowed() {
		// a draft from some days ago: lessons on each of the four days from tomorrow
		LocalDate first = LocalDate.now().plusDays(1);
		List<String> weeks = new ArrayList<>();
		for (int d = 0; d < 4; d++) {
			// Each label is 周 followed by Constantable.NUM_TO_CHINESE at the ISO weekday value
			// minus one; the four labels are joined with 、 as the picker's "weeks" extra expects.
			weeks.add("周" + Constantable.NUM_TO_CHINESE[first.plusDays(d).getDayOfWeek().getValue() - 1]);
		}
		// as the scheduling screen opens the start picker for it
		DateSelectorActivity start = PublishScreens.open(DateSelectorActivity.class, new Intent().putExtra("skipFlag", 3)
				.putExtra("endDate", first.plusDays(3).format(DOTS)).putExtra("weeks", String.join("、", weeks)));

		// Confirming without turning the wheels yields the earliest start offered. With the end
		// passed as today plus four days, that start is today plus three, not tomorrow.
		start.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		assertEquals(LocalDate.now().plusDays(3).format(DOTS), shadowOf(start).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void severalWeeksOfLessonsMakeACourseWithItsLessonCountAndRegistrationClose() {
		LocalDate start = pickStart();
		LocalDate end = LocalDate.parse(pickEnd(false), DOTS);
		// Two consecutive weekdays, beginning with the start's own weekday.
		Set<DayOfWeek> days = Set.of(start.getDayOfWeek(), start.plusDays(1).getDayOfWeek());
		pickWeekdays(days);
		pickTime();
		scheduling.findViewById(R.id.activity_attend_class_address_save).performClick();

		// The code is compared as a bare number, exactly as the screen sets it on save.
		assertEquals(5, shadowOf(scheduling).getResultCode());
		CourseModel form = VHApplication.courseModel;
		assertEquals("多次活动", form.getCategory());
		assertEquals(start.toString(), form.getCourse_start_date());
		assertEquals(end.toString(), form.getCourse_end_date());
		int lessons = 0;
		// Counts every day from start to end inclusive whose weekday was picked. For example, a
		// fortnight from a Monday to the Sunday thirteen days later, with Monday and Tuesday
		// picked, gives 4 lessons.
		for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
			lessons += days.contains(d.getDayOfWeek()) ? 1 : 0;
		}
		assertEquals(lessons, form.getNumber_of_lessons());
		// Registration closes three days after the start, but never later than the end.
		LocalDate close = start.plusDays(3).isAfter(end) ? end : start.plusDays(3);
		assertEquals(close.toString(), form.getRegister_close_date());
		assertEquals(LocalDate.now().toString(), form.getRegister_open_date());
		List<String> expected = new ArrayList<>();
		// Iterating DayOfWeek.values() from Monday means the saved slots must come in weekday
		// order, not starting from the start's weekday. A start on Sunday with Sunday and Monday
		// picked expects "1 …" before "7 …".
		for (DayOfWeek d : DayOfWeek.values()) {
			if (days.contains(d)) {
				expected.add(d.getValue() + " 08:30-10:30");
			}
		}
		assertEquals(expected, lessonDays());
	}

	@Test
	public void anOpenEndMakesALongTermActivity() {
		LocalDate start = pickStart();
		assertEquals("长期活动", pickEnd(true));
		pickWeekdays(Set.of(start.getDayOfWeek()));
		pickTime();
		scheduling.findViewById(R.id.activity_attend_class_address_save).performClick();

		CourseModel form = VHApplication.courseModel;
		assertEquals("长期活动", form.getCategory());
		assertEquals("长期活动", form.getCourse_end_date());
		// In an open-ended activity the closing date and lesson count are fixed values, whatever
		// the start.
		assertEquals("2099-09-09", form.getRegister_close_date());
		assertEquals(9999, form.getNumber_of_lessons());
		assertEquals(List.of(start.getDayOfWeek().getValue() + " 08:30-10:30"), lessonDays());
	}

	@Test
	public void cannotBeSavedUntilEveryPartIsChosen() {
		pickStart(); // gives the end date and the weekday too
		// Save stays disabled because no time has been chosen yet.
		assertEquals(false, scheduling.findViewById(R.id.activity_attend_class_address_save).isEnabled());

		scheduling.findViewById(R.id.activity_attend_class_address_back).performClick();

		// Back finishes the screen cancelled and writes no date-time schedule into the model.
		assertEquals(true, scheduling.isFinishing());
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(scheduling).getResultCode());
		assertEquals(null, VHApplication.courseModel.getCourse_date_time());
	}
}
