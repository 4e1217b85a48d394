/*
 * Compares two times and reports whether the first is strictly later; equal times give false.
 */
package com.elsabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期比较
 */
public class AbDateUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 比较两个 "yyyy-MM-dd HH:mm:ss" 格式的时间
	 *
	 * @return 第一个时间晚于第二个时返回 true
	 */
	public static boolean DateCompare(String date1, String date2) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
		return format.parse(date1).getTime() > format.parse(date2).getTime();
	}

	/**
	 * 比较两个时间戳（数字，也可以是 "yyyy-MM-dd HH:mm:ss" 格式的时间）
	 *
	 * @return 第一个时间晚于第二个时返回 true
	 */
	public static boolean timestampCompare(Object time1, Object time2) throws ParseException {
		// String.valueOf turns null into "null", which fails both parses and ends in
		// ParseException.
		return toMillis(String.valueOf(time1)) > toMillis(String.valueOf(time2));
	}

	private static long toMillis(String time) throws ParseException {
		String value = time.trim();
		try {
			// Numeric text is used as given, so a seconds value and a milliseconds value are
			// compared without scaling.
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(value).getTime();
		}
	}
}
