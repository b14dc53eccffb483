/*
 * Lets the user tick days of the week for a course, limited to the weekdays that fall within the
 * course's date range. It returns the ticked days as a separator-joined string. setLayout binds
 * seven identical day rows, labels them, enables only the weekdays the date range covers, and
 * preselects the days listed in the "weeks" extra. The result array holds one short day label per
 * slot, Monday at index 0 through Sunday at index 6, with null meaning unticked. Clicks toggle
 * slots and keep the shared ActionBar save button enabled only while some slot is set.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.DateUtil;

import java.util.Calendar;

public class WeekActivity extends BaseActivity implements View.OnClickListener {

	private TextView week_one,week_two,week_three,week_four,week_five,week_six,week_seven;
	private ImageView week_one_iv,week_two_iv,week_three_iv,week_four_iv,week_five_iv,week_six_iv,week_seven_iv;
	private View activity_week_one,activity_week_two,activity_week_three,activity_week_four,activity_week_five,activity_week_six,activity_week_seven;
	
	/**
	 * Slots run Monday to Sunday, so joining them yields days in that order whatever the click
	 * order.
	 */
	private String[] result = new String[7];
	private final int ADDITIVE_DAYS = 3;
	private final int ADDITIVE_MONTHS = 6;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_week);
		
		initView();
		initDataForView();
	}
	
	private void initDataForView() {
		week_one.setText(R.string.monday);
		week_two.setText(R.string.tuesday);
		week_three.setText(R.string.wednesday);
		week_four.setText(R.string.thursday);
		week_five.setText(R.string.friday);
		week_six.setText(R.string.saturday);
		week_seven.setText(R.string.sunday);
		
		judgeWeekIsEnabled();
		Intent skippedIntent = getIntent();
		// Appending the separator makes a missing extra read as "null、", whose first token is
		// "null", so no day is preselected. Otherwise a value like "一、三" splits into "一" and "三".
		String strEnitiesId = skippedIntent.getStringExtra("weeks") +"、";
		// This local array shadows the field, so the loop writes the field through this.result.
		String[] result = strEnitiesId.split("、");
		if (!result[0].equals("null")) {
			// A preset list means something is already selected, so the save button starts
			// enabled.
			updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked,true);
			for (String string : result) {
				// Each token is matched by containment in the localized day name, and Sunday is
				// tested first. The label stored is the same one onClick stores for that day.
				if (getString(R.string.sunday).contains(string)) {
					week_seven_iv.setVisibility(View.VISIBLE);
					this.result[6] = "日";
				}else if (getString(R.string.monday).contains(string)) {
					week_one_iv.setVisibility(View.VISIBLE);
					this.result[0] = "一";
				}else if (getString(R.string.tuesday).contains(string)) {
					week_two_iv.setVisibility(View.VISIBLE);
					this.result[1] = "二";
				}else if (getString(R.string.wednesday).contains(string)) {
					week_three_iv.setVisibility(View.VISIBLE);
					this.result[2] = "三";
				}else if (getString(R.string.thursday).contains(string)) {
					week_four_iv.setVisibility(View.VISIBLE);
					this.result[3] = "四";
				}else if (getString(R.string.friday).contains(string)) {
					week_five_iv.setVisibility(View.VISIBLE);
					this.result[4] = "五";
				}else if (getString(R.string.saturday).contains(string)) {
					week_six_iv.setVisibility(View.VISIBLE);
					this.result[5] = "六";
				}
			}
			
		}
	}

	private void judgeWeekIsEnabled() {
		Intent skippedIntent = getIntent();
		// Either extra may be absent, in which case the default bound that DateUtil builds from
		// ADDITIVE_DAYS or ADDITIVE_MONTHS stays in force.
		String startDate = skippedIntent.getStringExtra("startDate");
		String endDate = skippedIntent.getStringExtra("endDate");
		
		Calendar startCal = DateUtil.getAstrictOfStartDate(ADDITIVE_DAYS);
		Calendar endCal = DateUtil.getAstrictOfEndDate(ADDITIVE_MONTHS);
		if (startDate != null) {
			DateUtil.updateAstrict(startCal, startDate);
		}
		if (endDate != null) {
			// This open-ended marker is replaced by a far-off date, so the range spans at least a
			// full week.
			if ("长期活动".equals(endDate)) {
				endDate = "2099.09.09";
			}
			DateUtil.updateAstrict(endCal, endDate);
		}
		
		// Walks day by day from the start bound and enables the row for each weekday reached. It
		// stops after seven days or once past the end bound. A Wednesday-to-Thursday range enables
		// only Wednesday and Thursday, while a range of a week or more enables all seven.
		int backFlag = 0;
		while (endCal.getTimeInMillis() >= startCal.getTimeInMillis()) {
			int day = startCal.get(Calendar.DAY_OF_WEEK);
			switch (day) {
			case Calendar.SUNDAY:
				initWeekStatus(activity_week_seven,week_seven);
				break;
			case Calendar.MONDAY:
				initWeekStatus(activity_week_one, week_one);
				break;
			case Calendar.TUESDAY:
				initWeekStatus(activity_week_two, week_two);
				break;
			case Calendar.WEDNESDAY:
				initWeekStatus(activity_week_three, week_three);
				break;
			case Calendar.THURSDAY:
				initWeekStatus(activity_week_four, week_four);
				break;
			case Calendar.FRIDAY:
				initWeekStatus(activity_week_five, week_five);
				break;
			case Calendar.SATURDAY:
				initWeekStatus(activity_week_six, week_six);
				break;
			}
			
			backFlag++;
			// Calendar is lenient by default, so a day-of-year past the last day carries into the
			// next year.
			startCal.set(Calendar.DAY_OF_YEAR, startCal.get(Calendar.DAY_OF_YEAR) + 1);
			if (backFlag > 6) {
				break;
			}
		}
	}

	/**
	 * Rows outside the range get no click listener and keep their layout text color, so they
	 * cannot be toggled.
	 */
	private void initWeekStatus(View v, TextView tv) {
		v.setOnClickListener(this);
		tv.setTextColor(Color.BLACK);
	}

	private void initView() {
		
		// The save button is a static view shared through ActionBar, so this activity wires its
		// own click handler onto it each time it opens.
		ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_title_save.setOnClickListener(this);
		
		activity_week_one = findViewById(R.id.activity_week_one);
		// All seven rows use the same item layout, so each row's text and tick are found inside
		// that row's own container rather than by unique ids.
		week_one = (TextView) activity_week_one.findViewById(R.id.view_course_issue_item_tv);
		week_one_iv = (ImageView) activity_week_one.findViewById(R.id.view_course_issue_item_iv);
		
		activity_week_two = findViewById(R.id.activity_week_two);
		week_two = (TextView) activity_week_two.findViewById(R.id.view_course_issue_item_tv);
		week_two_iv = (ImageView) activity_week_two.findViewById(R.id.view_course_issue_item_iv);

		activity_week_three = findViewById(R.id.activity_week_three);
		week_three = (TextView) activity_week_three.findViewById(R.id.view_course_issue_item_tv);
		week_three_iv = (ImageView) activity_week_three.findViewById(R.id.view_course_issue_item_iv);
		
		activity_week_four = findViewById(R.id.activity_week_four);
		week_four = (TextView) activity_week_four.findViewById(R.id.view_course_issue_item_tv);
		week_four_iv = (ImageView) activity_week_four.findViewById(R.id.view_course_issue_item_iv);
		
		activity_week_five = findViewById(R.id.activity_week_five);
		week_five = (TextView) activity_week_five.findViewById(R.id.view_course_issue_item_tv);
		week_five_iv = (ImageView) activity_week_five.findViewById(R.id.view_course_issue_item_iv);
		
		activity_week_six = findViewById(R.id.activity_week_six);
		week_six = (TextView) activity_week_six.findViewById(R.id.view_course_issue_item_tv);
		week_six_iv = (ImageView) activity_week_six.findViewById(R.id.view_course_issue_item_iv);
		
		activity_week_seven = findViewById(R.id.activity_week_seven);
		week_seven = (TextView) activity_week_seven.findViewById(R.id.view_course_issue_item_tv);
		week_seven_iv = (ImageView) activity_week_seven.findViewById(R.id.view_course_issue_item_iv);
		
	}

	@Override
	public void onBack() {
		// Back saves only when the save button is currently enabled.
		if (ActionBar.action_bar_definition_title_save.isEnabled()) {
			saveOperate();
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Row ids map to slots 0 for Monday through 6 for Sunday, the same order as the result
		// array.
		switch (v.getId()) {
		case R.id.action_bar_definition_title_save:
			saveOperate();
			finish();
			break;
		case R.id.activity_week_one:
			updateWeekStatus(week_one_iv,0,"一");
			break;
		case R.id.activity_week_two:
			updateWeekStatus(week_two_iv,1,"二");
			break;
		case R.id.activity_week_three:
			updateWeekStatus(week_three_iv,2,"三");
			break;
		case R.id.activity_week_six:
			updateWeekStatus(week_six_iv,5,"六");
			break;
		case R.id.activity_week_four:
			updateWeekStatus(week_four_iv,3,"四");
			break;
		case R.id.activity_week_five:
			updateWeekStatus(week_five_iv,4,"五");
			break;
		case R.id.activity_week_seven:
			updateWeekStatus(week_seven_iv,6,"日");
			break;
		}
		
		// After any click, the save button is enabled if any slot is set and disabled if none is.
		// updateSaveStatus is called only when that state actually changes.
		boolean flag = false;
		for (String string : result) {
			if (string != null) {
				flag = true;
				break;
			}
		}
		if (flag) {
			if (!ActionBar.action_bar_definition_title_save.isEnabled()) {
				updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.activity_address_checked,true);
			}
		}
		if (!flag) {
			if (ActionBar.action_bar_definition_title_save.isEnabled()) {
				updateSaveStatus(ActionBar.action_bar_definition_title_save, R.color.tv_save,false);
			}
		}
	}

	StringBuffer sb = new StringBuffer();
	/**
	 * Joins the set slots with the separator in Monday-to-Sunday order, e.g. slots 0 and 2 give
	 * "一、三", then drops the trailing separator. If no slot is set, no result is set.
	 */
	private void saveOperate() {
		for (String string : result) {
			if (string != null) {
				sb.append(string).append("、");
			}
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
			Log.d("courseModel",sb.toString());
			Intent i = new Intent();
			i.putExtra("result", sb.toString());
			// Result code 1 carries the joined days under "result".
			setResult(1, i);
		}
		
	}

	private void updateWeekStatus(View v,int index,String week_date) {
		
		// isShown also requires the row's ancestors to be visible. The tick's visibility and the
		// slot always change together here.
		if (v.isShown()) {
			v.setVisibility(View.INVISIBLE);
			result[index] = null;
		}else {
			v.setVisibility(View.VISIBLE);
			result[index] = week_date;
		}
	}

}
