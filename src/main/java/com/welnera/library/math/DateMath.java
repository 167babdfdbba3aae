/*
 * Parses "yyyy-MM-dd" text strictly into calendars at local midnight, then uses them to compare
 * with today, compute an age, read fields and step the date back or forward. Every method taking
 * date text goes through parseDay, and today() is truncated the same way, so comparisons count
 * whole days only. Each method picks its own answer for text that does not parse: false, 0, the
 * text itself, today as a starting point, or an exception for the age.
 */
package com.welnera.library.math;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：日期文本为 "yyyy-MM-dd"（其后带时间的也可，只取日期），按自然日比较
 */
public class DateMath {
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String MONTH_DAY_PATTERN = "MM-dd";
	private static final String YEAR_MONTH_PATTERN = "yyyy-MM";

	/**
	 * 是否早于今天；无法解析返回 false
	 */
	public static boolean isBeforeToday(String date) {
		Calendar day = parseDay(date);
		// before is strict, so today itself gives false.
		return day != null && day.before(today());
	}

	/**
	 * 是否晚于今天；无法解析返回 false
	 */
	public static boolean isAfterToday(String date) {
		Calendar day = parseDay(date);
		return day != null && day.after(today());
	}

	/**
	 * 开始日期不晚于结束日期（同一天可以）
	 */
	public static boolean isAllowed(String startDate, String endDate) {
		Calendar start = parseDay(startDate);
		Calendar end = parseDay(endDate);
		// Unparseable text on either side gives false.
		return start != null && end != null && !start.after(end);
	}

	/**
	 * 按出生日期计算周岁
	 */
	public static int getAgeFromBirthDate(String birthDate) {
		Calendar birth = parseDay(birthDate);
		if (birth == null) {
			throw new IllegalArgumentException("Unparseable birth date: " + birthDate);
		}
		Calendar now = today();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int birthMonth = birth.get(Calendar.MONTH);
		// For someone born on the 20th of a month, on the 19th of that month the plain year
		// difference is one too many. A 29 February birthday counts only from 1 March in common
		// years.
		if (nowMonth < birthMonth
				|| (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/** 年；无法解析返回 0 */
	public static int getYear(String date) {
		Calendar day = parseDay(date);
		return day == null ? 0 : day.get(Calendar.YEAR);
	}

	/** 月，1 到 12；无法解析返回 0 */
	public static int getMonth(String date) {
		Calendar day = parseDay(date);
		// Calendar.MONTH counts from 0, hence the +1.
		return day == null ? 0 : day.get(Calendar.MONTH) + 1;
	}

	/** 日；无法解析返回 0 */
	public static int getDay(String date) {
		Calendar day = parseDay(date);
		return day == null ? 0 : day.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 某年某月的天数，month 从 0 开始（与 Calendar.MONTH 相同）
	 */
	public static int getDaysOnMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() removes the current time, so only the given year and month decide the result;
		// month 1 is February, giving 29 in a leap year.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 今天 */
	public static String getCurrentDate() {
		return format(today(), DATE_PATTERN);
	}

	// 以下翻页方法：无法解析时从今天算起；按月、季、年移动时，月底取目标月的最后一天

	/** 前推一周 */
	public static String getWeekendAgo(String date) {
		return shift(date, Calendar.DAY_OF_MONTH, -7);
	}

	/** 前推一月 */
	public static String getMonthAgo(String date) {
		return shift(date, Calendar.MONTH, -1);
	}

	/** 前推一季 */
	public static String getQuarterAgo(String date) {
		// Moves three calendar months from the given day, not to the start of a calendar quarter.
		return shift(date, Calendar.MONTH, -3);
	}

	/** 前推一年 */
	public static String getYearAgo(String date) {
		return shift(date, Calendar.YEAR, -1);
	}

	/** 后推一周 */
	public static String getWeekendLater(String date) {
		return shift(date, Calendar.DAY_OF_MONTH, 7);
	}

	/** 后推一月 */
	public static String getMonthLater(String date) {
		return shift(date, Calendar.MONTH, 1);
	}

	/** 后推一季 */
	public static String getQuarterLater(String date) {
		return shift(date, Calendar.MONTH, 3);
	}

	/** 后推一年 */
	public static String getYearLater(String date) {
		return shift(date, Calendar.YEAR, 1);
	}

	/**
	 * 月-日，"MM-dd"；无法解析时原样返回（null 返回 ""）
	 */
	public static String getMonthDay(String date) {
		Calendar day = parseDay(date);
		if (day == null) {
			return date == null ? "" : date;
		}
		return format(day, MONTH_DAY_PATTERN);
	}

	/**
	 * 年-月，"yyyy-MM"；无法解析时原样返回（null 返回 ""）
	 */
	public static String getYearMonth(String date) {
		Calendar day = parseDay(date);
		if (day == null) {
			return date == null ? "" : date;
		}
		return format(day, YEAR_MONTH_PATTERN);
	}

	/** 今天零点 */
	private static Calendar today() {
		Calendar calendar = Calendar.getInstance();
		truncate(calendar);
		return calendar;
	}

	/**
	 * 解析开头的 "yyyy-MM-dd"，得到当天零点；不是合法日期返回 null
	 */
	private static Calendar parseDay(String date) {
		if (date == null) {
			return null;
		}
		String text = date.trim();
		if (text.length() == 0) {
			return null;
		}
		// Non-lenient parsing refuses impossible days such as month 13 or day 32 instead of
		// rolling them over. The fixed locale keeps parsing independent of the device language.
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// With a ParsePosition, parse stops after the pattern and does not need the whole text, so
		// a trailing time such as " 10:30" is accepted.
		Date parsed = format.parse(text, position);
		if (parsed == null) {
			return null;
		}
		// 日期后面只允许跟非数字，避免 "2016-03-051" 被当成 03-05
		int end = position.getIndex();
		if (end < text.length() && Character.isDigit(text.charAt(end))) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parsed);
		// Truncation matches today(), so before and after compare whole days.
		truncate(calendar);
		return calendar;
	}

	private static String shift(String date, int field, int amount) {
		Calendar day = parseDay(date);
		if (day == null) {
			day = today();
		}
		// add carries into larger fields: seven days back from the 3rd lands in the previous
		// month.
		day.add(field, amount);
		return format(day, DATE_PATTERN);
	}

	private static String format(Calendar calendar, String pattern) {
		// A fresh formatter per call means no SimpleDateFormat, which holds mutable parse state,
		// is shared between calls.
		return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
	}

	private static void truncate(Calendar calendar) {
		// Only the time of day is zeroed; the date and time zone stay as they were.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
