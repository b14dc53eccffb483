/*
 * Pins two CountTimeUtil computations to the default zone's wall clock. judgeDayYtt turns a date
 * and a start time into epoch millis, and differenceTime returns a countdown in left[0].
 */
package com.norvevia.vui.teacher.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Lesson times are 24-hour ("12:30" is half past noon), and the roll-call timer counts down to
 * the moment judgeDetailTime turns a lesson to "in progress": 30 minutes before its start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountTimeUtilTest {

	@Test
	public void readsANoonLessonAsNoon() throws Exception {
		Calendar noon = Calendar.getInstance();
		// Clearing first zeroes the seconds and milliseconds, so the expected value is exactly
		// 12:30:00.000 that day.
		noon.clear();
		noon.set(2015, Calendar.APRIL, 3, 12, 30);

		assertEquals(noon.getTimeInMillis(), new CountTimeUtil().judgeDayYtt("2015-04-03", "12:30", "13:00"));
	}

	@Test
	public void rollCallTimerEndsHalfAnHourBeforeANoonLesson() throws Exception {
		Calendar day = Calendar.getInstance();
		// Two days ahead keeps the 11:40 moment in the future whenever the test runs, so the
		// countdown is positive.
		day.add(Calendar.DATE, 2);
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
		Calendar opens = (Calendar) day.clone();
		// 11:40 is the 12:10 start less 30 minutes.
		opens.set(Calendar.HOUR_OF_DAY, 11);
		opens.set(Calendar.MINUTE, 40);
		opens.set(Calendar.SECOND, 0);
		opens.set(Calendar.MILLISECOND, 0);

		long[] left = new CountTimeUtil().differenceTime(date, "12:10", "12:50");

		// the method counts from the current minute, so allow that minute
		assertEquals(opens.getTimeInMillis() - System.currentTimeMillis(), left[0], 60 * 1000);
	}
}
