/*
 * Drives WeekActivity through PublishScreens, which opens the screen from an intent and is told to
 * close every screen after each test. One test opens it for a span of three days, Monday to
 * Wednesday. It checks that only weekdays inside the span react to clicks, and that saving returns
 * result code 1 with the chosen days. The other test opens it with one day preselected and
 * unselects that day. It then checks that saving is disabled and that going back cancels with no
 * result intent.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class WeekActivityTest {

	/**
	 * Runs after every test, so screens opened by PublishScreens.open do not carry into the next
	 * test.
	 */
	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	/** As CourseSchedulingActivity opens it for a course from a Monday to the Wednesday after. */
	private static WeekActivity mondayToWednesday() {
		// Adding three days before seeking the next-or-same Monday puts the start at least three
		// days ahead. For example, on a Saturday, plus three is Tuesday, and the span starts the
		// Monday after.
		LocalDate monday = LocalDate.now().plusDays(3).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
		// Both extras are written with this dotted year.month.day pattern.
		DateTimeFormatter dots = DateTimeFormatter.ofPattern("yyyy.MM.dd");
		return PublishScreens.open(WeekActivity.class, new Intent().putExtra("startDate", monday.format(dots))
				.putExtra("endDate", monday.plusDays(2).format(dots)));
	}

	@Test
	public void offersOnlyTheWeekdaysInsideTheDatesAndReturnsThemMondayFirst() {
		WeekActivity week = mondayToWednesday();

		// performClick returns false because no listener handled Friday's view, which lies after
		// the Wednesday end date.
		assertFalse(week.findViewById(R.id.activity_week_five).performClick()); // Friday is outside
		assertTrue(week.findViewById(R.id.activity_week_three).performClick());
		// Wednesday is clicked before Monday, yet the result lists Monday first, so the click
		// order does not set the result order.
		assertTrue(week.findViewById(R.id.activity_week_one).performClick());
		week.findViewById(R.id.action_bar_definition_title_save).performClick();

		// The result code is the plain number 1, not Activity.RESULT_OK, which is -1.
		assertEquals(1, shadowOf(week).getResultCode());
		assertEquals("一、三", shadowOf(week).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void withNoDayLeftChosenNothingIsReturned() {
		// The weeks extra preselects that day, so saving starts enabled.
		WeekActivity week = PublishScreens.open(WeekActivity.class, new Intent().putExtra("weeks", "二"));
		assertTrue(week.findViewById(R.id.action_bar_definition_title_save).isEnabled());

		week.findViewById(R.id.activity_week_two).performClick();
		// Clicking the only chosen day unselects it, and with no day left the save action turns
		// disabled.
		assertFalse(week.findViewById(R.id.action_bar_definition_title_save).isEnabled());
		week.findViewById(R.id.action_bar_definition_back).performClick();

		// Back finishes with RESULT_CANCELED and no intent, so no selection is handed back.
		assertTrue(week.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(week).getResultCode());
		assertNull(shadowOf(week).getResultIntent());
	}
}
