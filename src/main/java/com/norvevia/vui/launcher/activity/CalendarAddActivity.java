/*
 * Collects a title, description, date and time, then hands an event to the calendar app through an
 * ACTION_INSERT intent. mYear, mMonth, mDay, mHour and mMinute start at the current moment and
 * change only through the date and time pickers. Those pickers are managed dialogs opened with
 * showDialog, built once in onCreateDialog and reseeded from the fields in onPrepareDialog. Saving
 * checks the text of the date and time labels to tell whether the user has picked values yet.
 * Before the intent is sent, the calendar provider is queried, and if it lists no calendars a
 * local one is created.
 */
package com.norvevia.vui.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norvevia.vui.teacher.R;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarAddActivity extends Activity implements OnClickListener {

	private static final int TIME_DIALOG_ID = 0;
	private static final int DATE_DIALOG_ID = 1;

	private Button activity_event_add_save;
	private RelativeLayout activity_event_add_rl_date;
	private RelativeLayout activity_event_add_rl_time;
	private TextView activity_event_add_date;
	private TextView activity_event_add_time;
	private EditText activity_event_add_location;
	private EditText activity_event_add_title;
	private EditText activity_event_add_content;
	/**
	 * mMonth is zero-based like Calendar.MONTH; it goes to the pickers and Calendar.set unchanged
	 * and is shown plus one.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_event_add);
		initView();
	}

	private void initView() {
		activity_event_add_rl_date = (RelativeLayout) findViewById(R.id.activity_event_add_rl_date);
		activity_event_add_rl_time = (RelativeLayout) findViewById(R.id.activity_event_add_rl_time);
		activity_event_add_date = (TextView) findViewById(R.id.activity_event_add_date);
		activity_event_add_time = (TextView) findViewById(R.id.activity_event_add_time);
		activity_event_add_location = (EditText) findViewById(R.id.activity_event_add_location);
		activity_event_add_title = (EditText) findViewById(R.id.activity_event_add_title);
		activity_event_add_content = (EditText) findViewById(R.id.activity_event_add_content);
		activity_event_add_save = (Button) findViewById(R.id.activity_event_add_save);
		activity_event_add_rl_date.setOnClickListener(this);
		activity_event_add_rl_time.setOnClickListener(this);
		activity_event_add_save.setOnClickListener(this);

		// Seeds the fields with the current moment so both pickers open on today and the current
		// time.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_event_add_rl_date:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.activity_event_add_rl_time:
			showDialog(TIME_DIALOG_ID);
			break;
		case R.id.activity_event_add_save:
			String date = activity_event_add_date.getText().toString();
			String time = activity_event_add_time.getText().toString();
			// A label still containing 选择 is treated as not yet set: it is swapped for a red
			// prompt and save stops. That prompt contains 点击, so further taps stop silently at the
			// next branch until a picker overwrites the label. Date is checked before time, so at
			// most one prompt appears per tap.
			if (date.contains("选择")) {
				activity_event_add_date.setText("请点击添加日期");
				activity_event_add_date.setTextColor(Color.RED);
				break;
			} else if (date.contains("点击")) {
				break;
			} else if (time.contains("选择")) {
				activity_event_add_time.setText("请点击添加时间");
				activity_event_add_time.setTextColor(Color.RED);
				break;
			} else if (time.contains("点击")) {
				break;
			}
			String eventName = activity_event_add_title.getText().toString();
			String eventDescription = activity_event_add_content.getText()
					.toString();
			// The end is passed as two minutes after the start, with a reminder of 0. A lenient
			// Calendar rolls minute 60 or 61 into the next hour, so a 10:59 start ends at 11:01.
			addEvent(eventName, eventDescription, mYear, mMonth, mDay, mHour,
					mMinute, mYear, mMonth, mDay, mHour, mMinute + 2, 0);
			// The form closes at once; the calendar app's insert screen, opened by addEvent, takes
			// over.
			finish();
			break;
		default:
			break;
		}
	}

	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateTime();
		}
	};

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDate();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			// The false argument selects the 12-hour picker layout.
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					false);
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Managed dialogs are created once and reused, so each reopening reloads the current field
		// values instead of keeping whatever the dialog held when it was last closed.
		switch (id) {
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	// updates the date we display in the TextView
	private void updateDate() {
		// For example, mMonth 0 and mDay 5 show as month 1 and day 5, joined by " - " with a
		// trailing space. This text contains neither 选择 nor 点击, which is what lets save proceed.
		activity_event_add_date.setText(new StringBuilder().append(mYear)
				.append(" - ").append(mMonth + 1).append(" - ").append(mDay)
				.append(" "));
		activity_event_add_date.setTextColor(Color.BLACK);
	}

	// updates the time we display in the TextView
	private void updateTime() {
		activity_event_add_time.setText(new StringBuilder()
				.append(pad(mHour)).append(" : ").append(pad(mMinute)));
		activity_event_add_time.setTextColor(Color.BLACK);
	}

	private static String pad(int c) {
		// Zero-pads single digits: pad(7) gives 07 and pad(12) gives 12.
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	@SuppressLint("NewApi")
	private void addEvent(String eventName, String eventDescription,
			int eventBeginDateYear, int eventBeginDateMonth,
			int eventBeginDateDay, int eventBeginTimeHour,
			int eventBeginTimeMinute, int eventEndDateYear,
			int eventEndDateMonth, int eventEndDateDay, int eventEndTimeHour,
			int eventEndTimeMinute, int reminderMinutus) {
		// Only the row count is used. Zero rows sends control to initCalendars, which runs before
		// the intent is built.
		Cursor c = getContentResolver().query(
				CalendarContract.Calendars.CONTENT_URI, null, "_id", null, null);
		if (c.getCount() == 0) {
			initCalendars();
		}
		Intent calIntent = new Intent(Intent.ACTION_INSERT);
		calIntent.setData(CalendarContract.Events.CONTENT_URI);
		calIntent.putExtra(CalendarContract.Events.TITLE, eventName);
		calIntent.putExtra(CalendarContract.Events.DESCRIPTION,
				eventDescription);
		calIntent.putExtra(CalendarContract.Events.HAS_ALARM, true);
		calIntent.putExtra(CalendarContract.Events.AVAILABILITY, 1);
		calIntent.putExtra(CalendarContract.Events.DURATION, 5);
		calIntent.putExtra(CalendarContract.Events.ALLOWED_REMINDERS, 3);
		// Calendar.set leaves the seconds and milliseconds from getInstance as they were, so the
		// begin time carries the second at which save was tapped.
		Calendar startTime = Calendar.getInstance();
		startTime.set(eventBeginDateYear, eventBeginDateMonth, eventBeginDateDay, eventBeginTimeHour, eventBeginTimeMinute);
		Calendar endTime = Calendar.getInstance();
		endTime.set(eventEndDateYear, eventEndDateMonth, eventEndDateDay, eventEndTimeHour, eventEndTimeMinute);
		// The begin time is sent as epoch milliseconds, computed in the device's default time
		// zone.
		calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis());
		startActivity(calIntent);
	}

	@SuppressLint("NewApi")
	private void initCalendars() {
		// The new calendar uses the device's default time zone ID, the same zone
		// Calendar.getInstance uses for the event times.
		TimeZone timeZone = TimeZone.getDefault();
		ContentValues value = new ContentValues();
		value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "xxx");
		value.put(CalendarContract.Calendars.NAME, "xxx");
		value.put(CalendarContract.Calendars.ACCOUNT_NAME, "xxx");
		value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "xxx");
		value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange");
		value.put(CalendarContract.Calendars.VISIBLE, 1);
		value.put(CalendarContract.Calendars.CALENDAR_COLOR, -9206951);
		value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
				CalendarContract.Calendars.CAL_ACCESS_OWNER);
		value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
		value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "xxx");
		value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

		Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
		// Inserting into the Calendars table is a sync-adapter operation, so the URI marks the
		// caller as a sync adapter and names the account whose name and type match the values put
		// above.
		calendarUri = calendarUri.buildUpon()
				.appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "xxx")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange").build();

		getContentResolver().insert(calendarUri, value);

	}
}
