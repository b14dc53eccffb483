/*
 * Date arithmetic for a course schedule. It turns weekly class slots into concrete class dates,
 * classifies a course or a single class as not started, running or ended against the device clock,
 * and reads sign-in days. The instance methods weeksToDates, weekToCalendar and
 * weekToDetailCalendar share the startYear/startMonth/startDay cursor. Each walks forward from it
 * one day at a time and leaves it one day past the last date it produced, so a later call on the
 * same object continues from there instead of from the constructor's day. The judge* methods and
 * differenceTime rebuild "now" from the clock on every call, truncated to the day or the minute,
 * and parse course strings with SimpleDateFormat in the default time zone, throwing ParseException
 * on malformed text. The static calculateTime and calculateStartTime work only from the strings
 * and arrays they are given.
 */
package com.norvevia.vui.teacher.util;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.teacher.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.entities.Entity;

public class CountTimeUtil {
	/**
	 * Captured once at construction. returnCalender reads from it, and weeksToDates repositions it
	 * on every day it visits, so after that call returnCalender reports the last day visited (with
	 * the construction-time hour and minute) rather than the clock.
	 */
	private Calendar calendar;
	/**
	 * Start-day cursor with a 1-based month; the walking methods advance these three fields in
	 * place.
	 */
	private int startYear = 2015;
	private int startMonth = 1;
	private int startDay = 28;

	public CountTimeUtil() {
		// 获得日历实例
		calendar = Calendar.getInstance();
	}

	public CountTimeUtil(int y, int m, int d) {
		// 获得开始日期早于系统日期的课程，日历的开始时间
		startYear = y;
		// m is 1-based like startMonth; it is lowered by one only where it is passed to
		// Calendar.set.
		startMonth = m;
		startDay = d;
		// 获得日历实例
		calendar = Calendar.getInstance();
	}

	/**
	 * Reads the instant held in the calendar field, so repeated calls return the same values and
	 * not a live clock. Month comes back 1-based. The key match is exact and case-sensitive: any
	 * other key gives 0, and a null key throws NullPointerException.
	 */
	public int returnCalender(String sth) {
		// 获得当前的年份
		int year = calendar.get(Calendar.YEAR);
		// 获得当前的月份
		int month = calendar.get(Calendar.MONTH) + 1;
		// 获得当前日（几号）
		int day = calendar.get(Calendar.DATE);
		// 获得当前时辰
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// 获得当前分钟
		int minute = calendar.get(Calendar.MINUTE);
		// 获得当前星期
		int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// 判断当月最后一天
		int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 获得当前秒数
		int second = calendar.get(Calendar.SECOND);
		int sth_return = 0;
		if (sth.equals("year")) {
			sth_return = year;
		} else if (sth.equals("month")) {
			sth_return = month;
		} else if (sth.equals("day")) {
			sth_return = day;
		} else if (sth.equals("hour")) {
			sth_return = hour;
		} else if (sth.equals("minute")) {
			sth_return = minute;
		} else if (sth.equals("second")) {
			sth_return = second;
		}
		return sth_return;
	}

	/**
	 * 
	 * @param week
	 *            参数说明: week的元素从0到6 分别代表星期一到星期天
	 * @param count
	 *            参数说明：返回String数组的长度，可以在这里规定课程持续多少次课
	 * @return 返回值：如果返回 2015-1-9,星期三 说明：第9天，星期三，有课
	 */
	public String[] weeksToDates(int[] week, int count) {
		int currentYear;
		int currentMonth;
		int lastDay;
		int i = 0;
		int currentDay;
		int currentweek;
		// count must be at least 1, because the loop test reads caculatedDate[count - 1]. The loop
		// stops as soon as that last slot is filled, so exactly count dates are returned.
		String[] caculatedDate = new String[count];
		// Only a slot from 0 to 6 can match a day; without one no day is ever found, so there are
		// no dates.
		boolean hasDay = false;
		for (int w : week) {
			hasDay |= w >= 0 && w <= 6;
		}
		if (!hasDay) {
			return new String[0];
		}
		do {
			// Resetting the calendar from the start fields on each pass lets Calendar supply the
			// weekday and the month length for that day; the fields themselves are the real
			// cursor.
			calendar.set(startYear, startMonth - 1, startDay);
			currentYear = calendar.get(Calendar.YEAR);
			currentMonth = calendar.get(Calendar.MONTH) + 1;
			currentDay = calendar.get(Calendar.DATE);
			// DAY_OF_WEEK minus one gives 0 for Sunday, 1 for Monday, up to 6 for Saturday. A slot
			// must hold this value to match, so the Monday label on slot 0 fits a Monday only when
			// week[0] is 1.
			currentweek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Slots are tried in order and the first match wins, so the label comes from the slot
			// index, not from the weekday. A repeated value in a later slot is never reached.
			// Example: week {-1,-1,3,-1,-1,-1,-1} with count 2, starting on a Wednesday, gives
			// that Wednesday and the next one, each as "y-m-d,星期三" with no zero padding.
			if (currentweek == week[0]) {
				caculatedDate[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期一";
				i++;
			} else if (currentweek == week[1]) {
				caculatedDate[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期二";
				i++;
			} else if (currentweek == week[2]) {
				caculatedDate[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期三";
				i++;
			} else if (currentweek == week[3]) {
				caculatedDate[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期四";
				i++;
			} else if (currentweek == week[4]) {
				caculatedDate[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期五";
				i++;
			} else if (currentweek == week[5]) {
				caculatedDate[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期六";
				i++;
			} else if (currentweek == week[6]) {
				caculatedDate[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期天";
				i++;
			}
			// Advances after every day, including the day that filled the last slot, so the fields
			// end one day past the last returned date.
			startDay++;
			// lastDay is the length of the month just examined. Day lastDay+1 therefore rolls to
			// day 1 of the next month, and month 13 rolls to January of the next year.
			if (startDay > lastDay) {
				startDay = 1;
				startMonth++;
				if (startMonth > 12) {
					startMonth = 1;
					startYear++;
				}
			}

		} while (caculatedDate[count - 1] == null);
		return caculatedDate;
	}

	/**
	 * Compares whole days. Today is rebuilt as year-month-day and parsed back to local midnight,
	 * and the trimmed course strings parse as yyyy-MM-dd midnights. Returns 100 if the start is
	 * after today, 101 if the start is today or earlier and the end is today or later, and 102 if
	 * both are before today. A start of today with an end already before today matches no branch
	 * and keeps 0.
	 */
	public int judgeCenterSubmitCondtion(String course_start_time,
			String course_end_time) throws ParseException {

		Log.d("CenterSubmitActivity", "judgeCenterSubmitCondtion:"
				+ "course_start_time:" + course_start_time
				+ " course_end_time:" + course_end_time);
		int CLICK_CONDITION_QUANBUCOURSES = 0;
		int CLICK_CONDITION_ZHAOSHOUZHONG = 100;
		int CLICK_CONDITION_JIAOXUEZHONG = 101;
		int CLICK_CONDITION_YIJIESHU = 102;
		int click_condition = CLICK_CONDITION_QUANBUCOURSES;

		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = c.get(Calendar.MONTH) + 1;
		int nowDay = c.get(Calendar.DATE);
		// Month and day are not padded; SimpleDateFormat still accepts a single-digit month or day
		// when parsing against the MM and dd fields.
		String S_nowTime = nowYear + "-" + nowMonth + "-" + nowDay;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long currentT = sdf.parse(S_nowTime).getTime();
		long startT = sdf.parse(course_start_time.trim()).getTime();
		long endT = sdf.parse(course_end_time.trim()).getTime();
		if ((startT - currentT) > 0) {
			click_condition = CLICK_CONDITION_ZHAOSHOUZHONG;
		} else if (((startT - currentT) <= 0) && (endT - currentT) >= 0) {
			click_condition = CLICK_CONDITION_JIAOXUEZHONG;
		} else if (((startT - currentT)) < 0 && ((endT - currentT)) < 0) {
			click_condition = CLICK_CONDITION_YIJIESHU;
		}
		return click_condition;
	}

	/**
	 * Same day-level classification as judgeCenterSubmitCondtion, with codes 300, 301 and 302 and
	 * 0 for the leftover case, but the course strings are parsed as given, without trimming.
	 */
	public int judgeCenterIssueCondtion(String course_start_time,
			String course_end_time) throws ParseException {

		Log.d("CenterIssueActivity", "judgeCenterIssueCondtion:"
				+ "course_start_time:" + course_start_time
				+ " course_end_time:" + course_end_time);
		int CLICK_CONDITION_QUANBUCOURSES = 0;
		int CLICK_CONDITION_ZHAOSHOUZHONG = 300;
		int CLICK_CONDITION_JIAOXUEZHONG = 301;
		int CLICK_CONDITION_YIJIESHU = 302;
		int click_condition = CLICK_CONDITION_QUANBUCOURSES;

		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = c.get(Calendar.MONTH) + 1;
		int nowDay = c.get(Calendar.DATE);
		String S_nowTime = nowYear + "-" + nowMonth + "-" + nowDay;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long currentT = sdf.parse(S_nowTime).getTime();
		long startT = sdf.parse(course_start_time).getTime();
		long endT = sdf.parse(course_end_time).getTime();
		if ((startT - currentT) > 0) {
			click_condition = CLICK_CONDITION_ZHAOSHOUZHONG;
		} else if (((startT - currentT) <= 0) && (endT - currentT) >= 0) {
			click_condition = CLICK_CONDITION_JIAOXUEZHONG;
		} else if (((startT - currentT)) < 0 && ((endT - currentT)) < 0) {
			click_condition = CLICK_CONDITION_YIJIESHU;
		}
		return click_condition;
	}

	public long judgeDayYtt(String course_start_day, String start_time,
			String end_time) throws ParseException {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		String course_start = course_start_day + ":" + start_time;
		// The day and time are joined with a colon to fit the yyyy-MM-dd:HH:mm pattern, for
		// example a day plus "08:30"; the result is epoch milliseconds in the default time zone.
		long lTime = sdfFormat.parse(course_start).getTime();
		Log.d("judgeDayYTT", "-------------" + "course_start:" + course_start
				+ "-----------" + "lTime:" + lTime);
		return lTime;
	}

	/**
	 * Minute-level classification of a course span. Returns 0 before the start, 1 from the start
	 * through the end with both bounds inclusive, and 2 after the end. Because now drops its
	 * seconds, a course ending at 10:00 still counts as running at 10:00:59. courseName only
	 * appears in the log.
	 */
	public int judgeDayYTT(String course_start_day, String start_time,
			String course_end_day, String end_time, String courseName)
			throws ParseException {

		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = c.get(Calendar.MONTH) + 1;
		int nowDay = c.get(Calendar.DATE);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		String S_nowTime = nowYear + "-" + nowMonth + "-" + nowDay + ":"
				+ nowHour + ":" + nowMinute;
		long current_millis = sdfFormat.parse(S_nowTime).getTime();
		String course_start = course_start_day + ":" + start_time;
		long course_start_millis = sdfFormat.parse(course_start).getTime();
		String course_end = course_end_day + ":" + end_time;
		long course_end_millis = sdfFormat.parse(course_end).getTime();

		int sign = 0;
		Log.d("date",
				"-----------------------------------------------------------------------------------------------------------------");
		Log.d("date", "courseName : " + courseName);
		Log.d("date", "course_start_time : " + course_start_day + "  "
				+ start_time);
		Log.d("date", "course_end_time : " + course_end_day + "  " + end_time);
		Log.d("date", "course_start_millis : " + course_start_millis);
		Log.d("date", "current_millis : " + current_millis);
		Log.d("date", "course_end_millis : " + course_end_millis);
		if (course_start_millis > current_millis) {
			sign = 0;
			Log.d("date", "未开始");
		} else if (course_start_millis <= current_millis
				&& course_end_millis >= current_millis) {
			sign = 1;
			Log.d("date", "进行中");
		} else if (course_end_millis < current_millis) {
			sign = 2;
			Log.d("date", "已结束");
		} else {
			sign = 0;
			Log.d("date", "未开始");
		}
		return sign;
	}

	/**
	 * Classifies one class on one day against now truncated to the minute. Returns 0 while the
	 * start is more than 30 minutes (1,800,000 ms) away, 1 from 30 minutes before the start until
	 * the end, and 2 once the end is reached. Example with start 10:00 and end 11:00: at 09:29 the
	 * gap is 1,860,000 ms, giving 0; at 09:30 it is exactly 1,800,000, giving 1; at 11:00 the
	 * result is 2.
	 */
	public int judgeDetailTime(String class_open_time,
			String course_start_detail, String course_end_detail)
			throws ParseException {
		String TAG = "judgeDetailTime";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		Calendar calendar = Calendar.getInstance();
		int calendarYear = calendar.get(Calendar.YEAR);
		int calendarMonth = calendar.get(Calendar.MONTH) + 1;
		int calendarDate = calendar.get(Calendar.DATE);
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentHourt = calendar.get(Calendar.HOUR);
		int currentMinute = calendar.get(Calendar.MINUTE);
		Log.d(TAG, "hour:" + currentHour + " hourt:" + currentHourt);
		Log.d(TAG, "minute:" + currentMinute);
		String time = calendarYear + "-" + calendarMonth + "-" + calendarDate
				+ ":" + currentHour + ":" + currentMinute;
		Log.d(TAG, "time:" + time);
		Log.d(TAG, "course_start_detail:" + course_start_detail);
		Log.d(TAG, "course_end_detail:" + course_end_detail);
		long nowTime = sdf.parse(time).getTime();
		Log.d(TAG, "nowTime:" + nowTime);
		// class_open_time must be a yyyy-MM-dd day and both details HH:mm times, since each pair
		// is joined with a colon before parsing.
		long start_detail = sdf.parse(class_open_time + ":"
				+ course_start_detail).getTime();
		Log.d(TAG, "start_detail:" + start_detail);
		long end_detail = sdf.parse(class_open_time + ":"
				+ course_end_detail).getTime();
		Log.d(TAG, "end_detail:" + end_detail);
		int result;
		if (start_detail - nowTime > 1800 * 1000) {
			result = 0;
		} else if (start_detail - nowTime <= 1800 * 1000
				&& end_detail > nowTime) {
			result = 1;
		} else if (end_detail <= nowTime) {
			result = 2;
		} else {
			result = 3;
		}
		return result;
	}

	// 返回long[]数组
	public long[] differenceTime(String class_open_time,
			String course_start_detail, String course_end_detail)
					throws ParseException {
		// Builds now, the start and the end exactly as judgeDetailTime does. result[0] therefore
		// reaches zero or below in the same minute that method moves from 0 to 1, and result[1]
		// reaches zero or below when it moves to 2.
		String TAG = "judgeDetailTime";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
		Calendar calendar = Calendar.getInstance();
		int calendarYear = calendar.get(Calendar.YEAR);
		int calendarMonth = calendar.get(Calendar.MONTH) + 1;
		int calendarDate = calendar.get(Calendar.DATE);
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentHourt = calendar.get(Calendar.HOUR);
		int currentMinute = calendar.get(Calendar.MINUTE);
		Log.d(TAG, "hour:" + currentHour + " hourt:" + currentHourt);
		Log.d(TAG, "minute:" + currentMinute);
		String time = calendarYear + "-" + calendarMonth + "-" + calendarDate
				+ ":" + currentHour + ":" + currentMinute;
		Log.d(TAG, "time:" + time);
		Log.d(TAG, "course_start_detail:" + course_start_detail);
		Log.d(TAG, "course_end_detail:" + course_end_detail);
		long nowTime = sdf.parse(time).getTime();
		Log.d(TAG, "nowTime:" + nowTime);
		long start_detail = sdf.parse(class_open_time + ":"
				+ course_start_detail).getTime();
		Log.d(TAG, "start_detail:" + start_detail);
		long end_detail = sdf.parse(class_open_time + ":"
				+ course_end_detail).getTime();
		Log.d(TAG, "end_detail:" + end_detail);
		long[] result = new long[3];
		// Element 0 is the time left until 30 minutes before the start, e.g. start 10:00 and now
		// 09:20 give 600,000 ms. Elements 1 and 2 both hold the time left until the end. Values
		// turn negative once those points pass.
		result[0] = (start_detail - 1800 * 1000) - nowTime;
		result[1] = end_detail - nowTime;
		result[2] = end_detail - nowTime;
		return result;
	}

	/**
	 * Works like weeksToDates but appends the matching slot's start and end times, giving
	 * "y-m-d,label,start,end". The two detail arrays need an entry at every slot index that can
	 * match. A local Calendar is used, so the calendar field is untouched, while the start fields
	 * still advance past the last date. Callers must pass classTime of at least 1 and at least one
	 * slot holding a weekday value from 0 (Sunday) to 6.
	 */
	public String[] weekToCalendar(int[] weekIndex, int classTime,
			String[] course_start_detail, String[] course_end_detail) {
		String[] classTimeArray = new String[classTime];
		int i = 0;
		Calendar calendar = Calendar.getInstance();
		do {
			calendar.set(startYear, startMonth - 1, startDay);
			int currentYear = calendar.get(Calendar.YEAR);
			int currentMonth = calendar.get(Calendar.MONTH) + 1;
			int currentDay = calendar.get(Calendar.DATE);
			int currentweek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			// 判断本月总天数
			int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (currentweek == weekIndex[0]) {
				classTimeArray[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期一" + ","
						+ course_start_detail[0] + "," + course_end_detail[0];
				i++;
			} else if (currentweek == weekIndex[1]) {
				classTimeArray[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期二" + ","
						+ course_start_detail[1] + "," + course_end_detail[1];
				i++;
			} else if (currentweek == weekIndex[2]) {
				classTimeArray[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期三" + ","
						+ course_start_detail[2] + "," + course_end_detail[2];
				i++;
			} else if (currentweek == weekIndex[3]) {
				classTimeArray[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期四" + ","
						+ course_start_detail[3] + "," + course_end_detail[3];
				i++;
			} else if (currentweek == weekIndex[4]) {
				classTimeArray[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期五" + ","
						+ course_start_detail[4] + "," + course_end_detail[4];
				i++;
			} else if (currentweek == weekIndex[5]) {
				classTimeArray[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期六" + ","
						+ course_start_detail[5] + "," + course_end_detail[5];
				i++;
			} else if (currentweek == weekIndex[6]) {
				classTimeArray[i] = currentYear + "-" + currentMonth + "-"
						+ currentDay + "," + "星期日" + ","
						+ course_start_detail[6] + "," + course_end_detail[6];
				i++;
			}
			startDay++;
			if (startDay > lastDay) {
				startDay = 1;
				startMonth++;
				if (startMonth > 12) {
					startMonth = 1;
					startYear++;
				}
			}
		} while (classTimeArray[classTime - 1] == null);

		return classTimeArray;
	}

	public List<Map<String, Object>> weekToDetailCalendar(
			List<Map<String, String>> classDate, int classTime) {
		String[] classTimeArray = new String[classTime];
		Calendar calendar = Calendar.getInstance();
		List<Map<String, Object>> detailCalendarList = new ArrayList<>();
		int i = 0;
		// Slot k holds the DAY_OF_WEEK-minus-one value of its weekday once that weekday is
		// scheduled. A slot left at -1 never matches, so the 06:00 and 08:00 defaults stay only in
		// slots that are never output.
		int[] weeks = new int[] { -1, -1, -1, -1, -1, -1, -1 };
		String[] detail_time_start = new String[] { "06:00", "06:00", "06:00",
				"06:00", "06:00", "06:00", "06:00" };
		String[] detail_time_end = new String[] { "08:00", "08:00", "08:00",
				"08:00", "08:00", "08:00", "08:00" };

		// Each "date" runs from 1 for Monday to 7 for Sunday. Sunday is stored as 0 because
		// DAY_OF_WEEK minus one is 0 on Sunday, while Monday to Saturday keep their own value (3
		// goes into slot 2 as 3). A date outside 1 to 7 throws from the array index, and a
		// repeated date keeps the times of its last entry.
		for (int j = 0; j < classDate.size(); j++) {
			String str = classDate.get(j).get("date");
			int date = Integer.parseInt(str);
			if (date == 7) {
				weeks[6] = 0;
				detail_time_start[6] = classDate.get(j).get("start_time");
				detail_time_end[6] = classDate.get(j).get("end_time");
			} else {
				weeks[date - 1] = date;

				detail_time_start[date - 1] = classDate.get(j)
						.get("start_time");

				detail_time_end[date - 1] = classDate.get(j).get("end_time");
			}
		}

		calendar.setTimeInMillis(System.currentTimeMillis());
		int yearNow = calendar.get(Calendar.YEAR);
		int monthNow = calendar.get(Calendar.MONTH) + 1;
		int dayNow = calendar.get(Calendar.DAY_OF_MONTH);

		// Runs until classTime maps are collected. With classTime 0 an empty list is returned at
		// once; otherwise classDate needs at least one valid entry.
		while (i < classTimeArray.length) {
			calendar.set(startYear, startMonth - 1, startDay);
			int currentYear = calendar.get(Calendar.YEAR);
			int currentMonth = calendar.get(Calendar.MONTH) + 1;
			int currentDay = calendar.get(Calendar.DATE);
			// The date test packs each day as year*10000 + month*100 + day, so day 5 of month 3
			// becomes year*10000 + 305, and integer order then matches date order.
			int currentweek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			// 判断本月总天数
			int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// 只取今天之后的日期
			if (currentYear * 10000 + currentMonth * 100 + currentDay > yearNow
					* 10000 + monthNow * 100 + dayNow) {
				// At most one map is made per day, because the break stops after the first
				// matching slot.
				for (int k = 0; k < 7; k++) {
					if (currentweek == weeks[k]) {
						Map<String, Object> detailCalendar = new HashMap<String, Object>();
						detailCalendar.put("year", currentYear);
						detailCalendar.put("month", currentMonth);
						detailCalendar.put("day", currentDay);
						// week holds the 0-for-Sunday value, not the caller's 1-to-7 "date", and
						// month is 1-based.
						detailCalendar.put("week", currentweek);
						detailCalendar.put("start_time", detail_time_start[k]);
						detailCalendarList.add(detailCalendar);
						i++;
						break;
					}
				}
			}
			// The cursor advances whether or not the day matched, so days up to and including
			// today are walked past without being counted.
			startDay++;
			if (startDay > lastDay) {
				startDay = 1;
				startMonth++;
				if (startMonth > 12) {
					startMonth = 1;
					startYear++;
				}
			}
		}

		return detailCalendarList;
	}

	/**
	 * calculate class time
	 * 
	 * @param startTime
	 *            "2015-04-03"
	 * @param endTime
	 *            "2015-05-03"
	 * @param weeks
	 *            maps with "date", "start_time" and "end_time"
	 * @return one map per class from today on, or null if there is none
	 */
	public static List<Map<String, Object>> calculateTime(String startTime,
			String endTime, List<Map<String, String>> weeks) {
		if (startTime == null || endTime == null) {
			return null;
		}
		// Both dates are year-month-day separated by "-". A split with fewer than three parts
		// returns null, and a non-numeric part throws NumberFormatException at Integer.valueOf.
		String[] startTimes = startTime.split("-");
		String[] endTimes = endTime.split("-");
		if (startTimes == null || endTimes == null || startTimes.length < 3
				|| endTimes.length < 3) {
			return null;
		}
		// 当天开始时间
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Today's midnight is the lower bound. Every candidate instant sits at noon, so a class
		// falling today still qualifies.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long currentTimeMillis = c.getTimeInMillis();

		// 结束时间
		c.set(Calendar.YEAR, Integer.valueOf(endTimes[0]));
		c.set(Calendar.MONTH, Integer.valueOf(endTimes[1]) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(endTimes[2]));
		// Start, end and every candidate derived from the start are pinned to noon. A class on the
		// last day therefore equals endMills and passes the <= test, and all comparisons stay at
		// whole-day granularity.
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long endMills = c.getTimeInMillis();

		// 开始时间
		c.set(Calendar.YEAR, Integer.valueOf(startTimes[0]));
		c.set(Calendar.MONTH, Integer.valueOf(startTimes[1]) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(startTimes[2]));
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// startWeek uses Calendar numbering: 1 for Sunday through 7 for Saturday.
		int startWeek = c.get(Calendar.DAY_OF_WEEK);

		Log.e("check", "start:" + c.get(Calendar.YEAR) + ";"
				+ (c.get(Calendar.MONTH) + 1) + ";"
				+ c.get(Calendar.DAY_OF_MONTH) + ";"
				+ c.get(Calendar.HOUR_OF_DAY) + ";"
				+ c.get(Calendar.DAY_OF_WEEK));

		long startMills = c.getTimeInMillis();

		int id = 0;
		List<Map<String, Object>> calendarList = new ArrayList<>();
		for (int j = 0; j < weeks.size(); j++) {
			for (int i = 0; true; i++) {
				// The entry's "date" runs from 1 for Monday to 7 for Sunday. Adding one and
				// wrapping 8 to 1 converts it to Calendar numbering: 1 (Monday) becomes 2, and 7
				// (Sunday) becomes 1.
				int date = Integer.valueOf((weeks.get(j).get("date")));
				date++;
				if (date == 8) {
					date = 1;
				}
				// interval ranges from -6 to 6 and is the offset of that weekday within the
				// start's week; each i adds one week. A negative first candidate lands before the
				// start and fails the startMills test. Example: start on a Wednesday (4) with a
				// Monday entry (2) gives interval -2; i=0 is skipped, and i=1 gives the Monday
				// five days after the start.
				int interval = date - startWeek;
				c.setTimeInMillis(startMills);
				c.add(Calendar.DAY_OF_YEAR, i * 7 + interval);
				long currentMills = c.getTimeInMillis();
				Log.e("MsgReceiver", "currentTimeMillis:" + currentTimeMillis
						+ ";currentMills:" + currentMills + ";startMills:"
						+ startMills + ";endMills:" + endMills);
				// A candidate must fall on or after today and between start and end. Candidates
				// before today or before the start are skipped and the walk goes on; only the
				// first candidate past the end breaks the weekly loop for this entry.
				if (currentTimeMillis <= currentMills && currentMills <= endMills
						&& currentMills >= startMills) {
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);
					int mWeek = c.get(Calendar.DAY_OF_WEEK);

					String d1 = weeks.get(j).get("start_time");
					// start_time and end_time are "HH:mm" strings. Each needs a numeric hour and
					// minute, or the indexing or Integer.valueOf throws.
					String[] st = d1.split(":");
					int startHour = Integer.valueOf(st[0]);
					int startMinute = Integer.valueOf(st[1]);
					long startTimeLong ;

					String d2 = weeks.get(j).get("end_time");
					st = d2.split(":");
					int endHour = Integer.valueOf(st[0]);
					int endMinute = Integer.valueOf(st[1]);
					long endTimeLong ;

					// Converts DAY_OF_WEEK (1 to 7, Sunday first) to 1 for Monday through 7 for
					// Sunday, the same numbering as the input "date".
					mWeek--;
					if (mWeek == 0) {
						mWeek = 7;
					}

					HashMap<String, Object> calendar = new HashMap<>();
					calendar.put("year", year);
					calendar.put("month", month + 1);
					calendar.put("day", day);
					calendar.put("start_hour", startHour);
					calendar.put("start_minute", startMinute);
					calendar.put("end_hour", endHour);
					calendar.put("end_minute", endMinute);
					calendar.put("week", mWeek);
					// alarm_id counts across all entries in the order maps are added. Ids
					// therefore run 0, 1, 2, ... grouped by weekly entry and then by week, not in
					// date order.
					calendar.put("alarm_id", id);
					// Setting hour and minute on the noon candidate gives the class start in epoch
					// ms, with seconds and milliseconds already zero. The end is set afterwards in
					// the same way on the same day; current_mills keeps the noon value read before
					// both.
					c.set(Calendar.HOUR_OF_DAY, startHour);
					c.set(Calendar.MINUTE, startMinute);
					startTimeLong = c.getTimeInMillis();
					calendar.put("start_time", startTimeLong);
					Log.e("check", "s:" + c.get(Calendar.YEAR) + ";"
							+ (c.get(Calendar.MONTH) + 1) + ";"
							+ c.get(Calendar.DAY_OF_MONTH) + ";"
							+ c.get(Calendar.HOUR_OF_DAY) + ";"
							+ c.get(Calendar.DAY_OF_WEEK));
					c.set(Calendar.HOUR_OF_DAY, endHour);
					c.set(Calendar.MINUTE, endMinute);
					endTimeLong = c.getTimeInMillis();
					calendar.put("end_time", endTimeLong);
					calendar.put("current_mills", currentMills);

					calendarList.add(calendar);
					id++;
				} else if (currentMills > endMills) {
					break;
				}
			}

		}

		Log.v("time", "list:" + calendarList);
		// An empty result is returned as null rather than an empty list, the same as for bad date
		// strings.
		if (calendarList == null || calendarList.size() < 1) {
			return null;
		}
		return calendarList;
	}

	/**
	 * Reads course_start_date, course_end_date and the weekly course times through ParserUtil
	 * after ParserUtil.parserCourseEntity(e) has run. If any of the three is null, the result is
	 * null and the string overload is not called.
	 */
	public static List<Map<String, Object>> calculateTime(Entity e) {
		ParserUtil.parserCourseEntity(e);
		Map<String, JsonNode> properties = e.getProperties();
		String startTime = ParserUtil.getStringProperty(properties,
				"course_start_date");
		String endTime = ParserUtil.getStringProperty(properties,
				"course_end_date");
		List<Map<String, String>> courseTime = ParserUtil.getCourseTime(e);
		List<Map<String, Object>> list = null;
		if (courseTime != null && startTime != null && endTime != null) {
			list = calculateTime(startTime, endTime, courseTime);
		}
		return list;
	}

	/**
	 * calculate end_date and start_date
	 * 
	 * @param time
	 *            "2015.04.01"
	 * @param isStartTime
	 *            true:start_time , false : end_time
	 * @param weeks
	 *            {2,4,6,1}
	 * @return "2015.04.03"/"2015.06.03"
	 */
	public static String calculateStartTime(String time, boolean isStartTime,
			int[] weeks) {
		if (time == null) {
			return null;
		}
		// split takes a regular expression, so the dot is escaped. time needs three numeric parts,
		// or the indexing or parsing throws.
		String[] s = time.split("\\.");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.valueOf(s[0]));
		c.set(Calendar.MONTH, Integer.valueOf(s[1]) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(s[2]));
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int startWeek = c.get(Calendar.DAY_OF_WEEK);

		int interval = 0;
		ArrayList<Integer> list = new ArrayList<>();
		// Kept values are compared directly with Calendar.DAY_OF_WEEK, so they use its numbering,
		// 1 for Sunday to 7 for Saturday; zero and negative values are dropped. At least one value
		// must remain, or list.get below throws.
		for (int j = 0; j < weeks.length; j++) {
			if (weeks[j] != -1 && weeks[j] > 0) {
				list.add(weeks[j]);
			}
		}
		Integer weekInt = 0;
		boolean flag = false;
		// Start date: the first kept value, in array order, that falls on or after the given
		// weekday. With the ascending list {2,4,6} and a Thursday (5), value 6 gives interval 1,
		// the Friday.
		if (isStartTime) {
			for (int i = 0; i < list.size(); i++) {
				weekInt = list.get(i);
				interval = weekInt - startWeek;
				if (interval >= 0) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				// Example: {2,4} on a Friday (6). No value is 6 or more, so the interval is 2 - 6
				// + 7 = 3, the following Monday.
				interval = list.get(0) - startWeek + 7;
			}
			Log.d("wwwwwwwwww", "start_time: " + time + " weekInt:" + weekInt
					+ " startWeek:" + startWeek + " interval:" + interval);
		} else {
			// End date: scanning back from the last kept value, the first one on or before the
			// given weekday. With {2,4,6} and a Thursday (5), value 4 gives interval -1, the
			// Wednesday.
			for (int i = list.size() - 1; i > -1; i--) {
				weekInt = list.get(i);
				interval = weekInt - startWeek;
				if (interval <= 0) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				// Example: {4,6} on a Tuesday (3). No value is 3 or less, so the interval is 6 - 3
				// - 7 = -4, the Friday before.
				interval = list.get(list.size() - 1) - startWeek - 7;
			}
			Log.d("wwwwwwwwww", "end_time: " + time + " weekInt:" + weekInt
					+ " startWeek:" + startWeek + " interval:" + interval);
		}

		c.add(Calendar.DAY_OF_YEAR, interval);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Month and day are always written with two digits, whatever padding the input had.
		String mS = month < 10 ? "0" + month : month + "";
		String dayS = day < 10 ? "0" + day : day + "";
		return year + "." + mS + "." + dayS;
	}

	/**
	 * 判断signed_time时间是否为当天
	 */
	public static boolean isSignToday(long signMills) {
		// Today is the half-open range from local midnight to the next midnight, so a signMills
		// exactly at the next midnight counts as tomorrow.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis()); // 当天开始时间
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long startMills = c.getTimeInMillis();
		c.add(Calendar.DAY_OF_YEAR, 1); // 第二天时间
		long endMills = c.getTimeInMillis();
		Log.e("sign_today", "signMills:" + signMills);
		Log.e("sign_today", "startMills:" + startMills);
		Log.e("sign_today", "endMills:" + endMills);
		if (signMills >= startMills && signMills < endMills)
			return true;
		return false;
	}

	/**
	 * Takes the first entry of the user's "daycheckin" list, a "y-m-d" string, and returns noon of
	 * that day in epoch ms. Returns -1 when the point map, the list or its first entry is missing,
	 * when the list is empty, or when the string lacks three all-digit parts.
	 */
	public static long getDailySignInfo(User user) {
		// ["2015-4-7","2015-4-7","2015-4-6"]
		long result = -1;
		Map<String, Object> point = user.getPoint();
		if (point != null) {
			Object checkIns = point.get("daycheckin");
			Log.v("sign_today", "loggedo222:" + checkIns);
			if (checkIns == null)
				return result;
			// The value is cast without a check, so daycheckin must hold a List whose first
			// element is a String.
			if (!(((List) checkIns).isEmpty())) {
				Object checkIn = ((List) checkIns).get(0);
				if (checkIn == null)
					return result;
				String time = (String) checkIn;

				Log.v("sign_today", "loggedo:" + checkIn);

				if (time != null) {
					String[] split = time.split("-");
					// Parts beyond the third are ignored. Each of the first three must be digits
					// only, so "04" passes while " 4" or "4a" returns -1.
					if (split == null || split.length <= 2)
						return result;
					if (!split[0].matches("[0-9]+"))
						return result;
					if (!split[1].matches("[0-9]+"))
						return result;
					if (!split[2].matches("[0-9]+"))
						return result;

					Calendar c = Calendar.getInstance();
					c.set(Calendar.YEAR, Integer.valueOf(split[0]));
					c.set(Calendar.MONTH, Integer.valueOf(split[1]) - 1);
					c.set(Calendar.DATE, Integer.valueOf(split[2]));
					// getInstance starts from the current time, so fixing the time at noon makes
					// the result depend only on the stored day.
					c.set(Calendar.HOUR_OF_DAY, 12);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0); // 每日签到时间
					result = c.getTimeInMillis();
				}
			}
		}
		return result;
	}
}
