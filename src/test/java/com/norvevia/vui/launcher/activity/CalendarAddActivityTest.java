/*
 * Tests the add-event screen. open builds the activity and gives its content resolver a calendars
 * cursor with zero or one row. pickDate and pickTime click their rows and confirm the latest
 * dialog. Save either starts the calendar app's ACTION_INSERT screen with title, description and
 * begin time, or, while a date or time is missing, marks the missing field and stays open. With no
 * calendar on the device, a calendar row is first inserted through a sync-adapter URI.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalendarAddActivityTest {

	/** The device's calendars: none, or one. */
	private CalendarAddActivity open(boolean hasCalendar) {
		// Only the row count is faked; the cursor has no columns to read.
		BaseCursor calendars = new BaseCursor() {
			@Override
			public int getCount() {
				return hasCalendar ? 1 : 0;
			}
		};
		CalendarAddActivity activity = Robolectric.buildActivity(CalendarAddActivity.class).setup().get();
		// The cursor is installed after setup, so only calendar queries made later, such as at
		// save, see it.
		shadowOf(activity.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
		return activity;
	}

	private static void pickDate(CalendarAddActivity activity, int year, int month, int day) {
		activity.findViewById(R.id.activity_event_add_rl_date).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so Calendar.MAY is passed as is.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the confirm button queued, so the field text is
		// updated before it is read.
		ShadowLooper.idleMainLooper();
	}

	private static void pickTime(CalendarAddActivity activity, int hour, int minute) {
		activity.findViewById(R.id.activity_event_add_rl_time).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(CalendarAddActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedEventGoesToTheCalendarAppsInsertScreen() {
		CalendarAddActivity activity = open(false);
		pickDate(activity, 2030, Calendar.MAY, 20);
		pickTime(activity, 9, 30);
		((EditText) activity.findViewById(R.id.activity_event_add_title)).setText("复诊");
		((EditText) activity.findViewById(R.id.activity_event_add_content)).setText("带病历");
		// The screen shows the month counting from 1, so May reads as 5, and the date text ends
		// with a space. Hour and minute are padded to two digits.
		assertEquals("2030 - 5 - 20 ", text(activity, R.id.activity_event_add_date));
		assertEquals("09 : 30", text(activity, R.id.activity_event_add_time));

		activity.findViewById(R.id.activity_event_add_save).performClick();

		Intent insert = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
		assertEquals("复诊", insert.getStringExtra(CalendarContract.Events.TITLE));
		assertEquals("带病历", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
		Calendar begin = Calendar.getInstance();
		// The begin time is converted back with the default time zone, the same zone the pickers'
		// values are read in.
		begin.setTimeInMillis(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(2030, begin.get(Calendar.YEAR));
		assertEquals(Calendar.MAY, begin.get(Calendar.MONTH));
		assertEquals(20, begin.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, begin.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, begin.get(Calendar.MINUTE));
		assertTrue(activity.isFinishing());
		// the device had no calendar, so a local one was made first, as a sync adapter may
		ShadowContentResolver.InsertStatement made = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals("true", made.getUri().getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
		ContentValues calendar = made.getContentValues();
		assertEquals("xxx", calendar.getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
		assertEquals("com.android.exchange", calendar.getAsString(CalendarContract.Calendars.ACCOUNT_TYPE));
	}

	@Test
	public void anExistingCalendarIsUsedAsItIs() {
		CalendarAddActivity activity = open(true);
		pickDate(activity, 2030, Calendar.MAY, 20);
		pickTime(activity, 9, 30);
		activity.findViewById(R.id.activity_event_add_save).performClick();

		assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());
		// With one calendar already present, the screen writes nothing to the resolver before
		// starting the insert screen.
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void dateThenTimeMustBePickedBeforeSaving() {
		CalendarAddActivity activity = open(false);

		// Saving with no date replaces the date text with a prompt in red, and a second press
		// still starts nothing.
		activity.findViewById(R.id.activity_event_add_save).performClick();
		assertEquals("请点击添加日期", text(activity, R.id.activity_event_add_date));
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.activity_event_add_date)).getCurrentTextColor());
		activity.findViewById(R.id.activity_event_add_save).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once a date is picked, the missing time gets its own prompt, and the screen neither
		// starts an activity nor finishes.
		pickDate(activity, 2030, Calendar.MAY, 20);
		activity.findViewById(R.id.activity_event_add_save).performClick();
		assertEquals("请点击添加时间", text(activity, R.id.activity_event_add_time));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
