/*
 * Converts and compares date strings with SimpleDateFormat in the China locale. When a caller's
 * pattern fails, it falls back to a fixed list of common patterns. Each call builds a fresh
 * formatter, and unreadable text yields null, false or the unchanged input instead of an
 * exception.
 */
package com.normelin.royal.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日 HH:mm",
			"yyyy年MM月dd日", "yyyy/MM/dd", "yyyyMMdd"};

	/** 今天, yyyy-MM-dd */
	public static String GetToday() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** 把任意常见格式的日期字符串转换为 pattern 格式; 无法解析时原样返回 */
	public static String dateFormat(String date, String pattern) {
		Date d = parse(date);
		if (d == null) {
			return date;
		}
		return dateToStr(d, pattern);
	}

	public static Date strToDate(String str, String pattern) {
		if (str == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			// Text that the given pattern rejects is retried against the entries of PATTERNS.
			return parse(str);
		}
	}

	public static String dateToStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 开始日期不大于结束日期时返回 true */
	public static boolean compareDate(String startDate, String endDate) {
		Date s = parse(startDate);
		Date e = parse(endDate);
		if (s == null || e == null) {
			return false;
		}
		// Equal dates count as in order.
		return !s.after(e);
	}

	/** 同 compareDate, 日期格式为 yyyy年MM月dd日 */
	public static boolean compareDate2(String startDate, String endDate) {
		Date s = strToDate(startDate, "yyyy年MM月dd日");
		Date e = strToDate(endDate, "yyyy年MM月dd日");
		if (s == null || e == null) {
			return false;
		}
		return !s.after(e);
	}

	/** HH:mm; 开始时间早于结束时间时返回 true */
	public static boolean compareTime(String startTime, String endTime) {
		Date s = strToDate(startTime, "HH:mm");
		Date e = strToDate(endTime, "HH:mm");
		if (s == null || e == null) {
			return false;
		}
		// Unlike compareDate, equal times return false.
		return s.before(e);
	}

	private static Date parse(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		// parse accepts a matching prefix and ignores trailing text. Longer date-time forms
		// therefore come first, or the time part would be silently dropped.
		for (String p : PATTERNS) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
				// Strict mode rejects out-of-range fields such as month 13 instead of rolling them
				// over.
				f.setLenient(false);
				return f.parse(str.trim());
			} catch (ParseException ignored) {
			}
		}
		return null;
	}
}
