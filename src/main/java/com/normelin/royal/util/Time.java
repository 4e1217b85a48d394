/*
 * Formats the current date and shifts a yyyy-MM-dd date by a number of days. It also converts an
 * epoch number or a full date-time string to yyyy-MM-dd HH:mm. Every method builds its own
 * SimpleDateFormat on each call.
 */
package com.normelin.royal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class Time {

	private static final String PATTERN = "yyyy-MM-dd";

	/** 当前日期 yyyy-MM-dd */
	public static String getTime() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/** 指定日期(yyyy-MM-dd)之后 day 天的日期 */
	public static String getDayAfter2(String specifiedDay, int day) {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(specifiedDay));
		} catch (ParseException e) {
			e.printStackTrace();
			return specifiedDay;
		}
		// Calendar carries over months and years, and a negative day moves backwards. For example,
		// the last day of a 31-day month plus 1 gives the 1st of the next month.
		c.add(Calendar.DAY_OF_MONTH, day);
		return format.format(c.getTime());
	}

	/** 秒级时间戳(或 yyyy-MM-dd HH:mm:ss)转为 yyyy-MM-dd HH:mm */
	public static String changeDateToString(String date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			long time = Long.parseLong(date.trim());
			// Trimmed values of up to 10 characters are treated as seconds; longer ones are
			// treated as milliseconds.
			if (date.trim().length() <= 10) {
				time = time * 1000;
			}
			return out.format(new Date(time));
		} catch (NumberFormatException e) {
			try {
				// Non-numeric input is retried as yyyy-MM-dd HH:mm:ss. If that also fails, the
				// input is returned unchanged.
				return out.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date));
			} catch (ParseException e1) {
				return date;
			}
		}
	}
}
