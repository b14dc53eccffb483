/*
 * Converts between text dates, Calendar fields and Chinese weekday and numeral texts. Parsing goes
 * through StringToMillis with Locale.US and the default time zone, and every other parser builds
 * on it, so a bad date surfaces as IllegalArgumentException. The today-based limits zero the clock
 * fields so that pickers compare whole days.
 */
package com.norvevia.vui.teacher.util;

import com.norvevia.vui.teacher.impl.Constantable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Lesson dates come from CountTimeUtil.weeksToDates and numerals from
 * NumberToHanYu; weekday characters are Constantable.NUM_TO_CHINESE (Monday first).
 */
public class DateUtil {

	/**
	 * Parses text with pattern, e.g. ("2015.04.07 09:30", "yyyy.MM.dd HH:mm"). Text that does not
	 * match throws IllegalArgumentException.
	 */
	public static long StringToMillis(String text, String pattern) {
		try {
			// Locale.US keeps digit parsing independent of the device language; SimpleDateFormat
			// reads only as much text as the pattern needs, so trailing text is ignored.
			return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("date \"" + text + "\" does not match " + pattern, e);
		}
	}

	/**
	 * Takes the pattern before the text, the reverse of StringToMillis.
	 */
	public static Calendar stringToCalendar(String pattern, String text) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(StringToMillis(text, pattern));
		return calendar;
	}

	/**
	 * The first count lesson dates ("yyyy-MM-dd") from startDate ("yyyy-MM-dd") on. weeks has seven
	 * slots, Monday first, each holding that day's number (Monday 1 .. Saturday 6, Sunday 0) or -1
	 * for no lesson, as CountTimeUtil.weeksToDates reads them.
	 */
	public static String[] weeksToDates(int[] weeks, int count, String startDate) {
		boolean hasDay = false;
		for (int week : weeks) {
			// Only values 0 to 6 count, so a week of all -1 yields no dates.
			hasDay |= week >= 0 && week <= 6;
		}
		if (count <= 0 || !hasDay) {
			return new String[0];
		}
		Calendar start = stringToCalendar("yyyy-MM-dd", startDate);
		CountTimeUtil ctu = new CountTimeUtil(start.get(Calendar.YEAR),
				start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
		String[] dates = ctu.weeksToDates(weeks, count);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int i = 0; i < dates.length; i++) {
			// "2015-4-7,星期二" becomes "2015-04-07".
			String date = dates[i].substring(0, dates[i].indexOf(","));
			dates[i] = format.format(new Date(StringToMillis(date, "yyyy-MM-dd")));
		}
		return dates;
	}

	/**
	 * 阿拉伯数字转汉字, e.g. 12 gives "十二" (1 to 999).
	 */
	public static String numToHan(int number) {
		String han = new NumberToHanYu().numberToHan(number);
		// numberToHan wraps the numeral as 第…讲.
		if (han.startsWith("第") && han.endsWith("讲")) {
			// Text without both markers is returned unchanged.
			han = han.substring(1, han.length() - 1);
		}
		return han;
	}

	/**
	 * The weekday character ("一" .. "日") of a "yyyy-MM-dd" date.
	 */
	public static String dateToWeek(String date) {
		// E.g. a Tuesday has DAY_OF_WEEK 3, which weekNumToHan maps to index (3 + 5) % 7 = 1, "二".
		return weekNumToHan(stringToCalendar("yyyy-MM-dd", date).get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * Calendar.DAY_OF_WEEK (Sunday 1 .. Saturday 7) to "一" .. "日".
	 */
	public static String weekNumToHan(int dayOfWeek) {
		// Adding 5 before the modulus turns Sunday 1 into index 6 and Monday 2 into index 0.
		return Constantable.NUM_TO_CHINESE[(dayOfWeek + 5) % 7];
	}

	/**
	 * "周一" or "一" (also "日"/"天" for Sunday) to the Calendar.DAY_OF_WEEK value; -1 when the last
	 * character is no weekday.
	 */
	public static int numberCapitalToLower(String week) {
		if (week == null || week.length() == 0) {
			return -1;
		}
		String last = week.substring(week.length() - 1);
		// Sunday's "天" is matched before the table is searched; e.g. "周三" ends in "三" at index 2
		// and gives (2 + 1) % 7 + 1 = 4, Calendar.WEDNESDAY.
		if ("天".equals(last)) {
			return Calendar.SUNDAY;
		}
		for (int i = 0; i < Constantable.NUM_TO_CHINESE.length; i++) {
			if (Constantable.NUM_TO_CHINESE[i].equals(last)) {
				// Index 0 is Monday (2) and index 6 is Sunday (1).
				return (i + 1) % 7 + 1;
			}
		}
		return -1;
	}

	/**
	 * Midnight today plus addDays: the earliest date that may be picked.
	 */
	public static Calendar getAstrictOfStartDate(int addDays) {
		Calendar calendar = today();
		calendar.add(Calendar.DAY_OF_MONTH, addDays);
		return calendar;
	}

	/**
	 * Midnight today plus addMonths: the latest date that may be picked.
	 */
	public static Calendar getAstrictOfEndDate(int addMonths) {
		Calendar calendar = today();
		// Calendar.add pins the day to the target month's end, so one month after the 31st lands
		// on the 30th when that month has 30 days.
		calendar.add(Calendar.MONTH, addMonths);
		return calendar;
	}

	/**
	 * Moves calendar to the day of date ("yyyy.MM.dd"); the time of day is kept.
	 */
	public static void updateAstrict(Calendar calendar, String date) {
		Calendar day = stringToCalendar("yyyy.MM.dd", date);
		// Only year, month and day are set, so a limit made by getAstrictOfStartDate or
		// getAstrictOfEndDate keeps its midnight time.
		calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
	}

	private static Calendar today() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
