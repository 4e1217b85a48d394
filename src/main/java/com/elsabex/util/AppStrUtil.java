/*
 * Formats a timestamp as a short label, trying the finer relative forms first and falling back to
 * month-day or the full date.
 */
package com.elsabex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串格式化
 */
public class AppStrUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * 把时间戳（毫秒或秒）格式化为距今的时间：刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd、yyyy-MM-dd
	 */
	public static String formatDateGap(String timestamp) {
		long time;
		try {
			time = Long.parseLong(timestamp.trim());
		} catch (Exception e) {
			// Null text becomes an empty string, and non-numeric text is returned unchanged.
			return timestamp == null ? "" : timestamp;
		}
		// 10 位时间戳是秒
		if (time < 100000000000L) {
			time *= 1000L;
		}
		long now = System.currentTimeMillis();
		long gap = now - time;
		Calendar today = Calendar.getInstance();
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(time);
		// These relative labels need gap >= 0, so a future time skips to the calendar forms.
		if (gap >= 0 && gap < MINUTE) {
			return "刚刚";
		}
		if (gap >= 0 && gap < HOUR) {
			// Minutes round down: a gap of 150000 ms gives "2分钟前".
			return gap / MINUTE + "分钟前";
		}
		boolean sameYear = today.get(Calendar.YEAR) == target.get(Calendar.YEAR);
		if (gap >= 0 && sameYear && today.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
			return gap / HOUR + "小时前";
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Compares year and day of year against a calendar moved back one day, so this also holds
		// across a new year.
		if (yesterday.get(Calendar.YEAR) == target.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
		}
		if (sameYear) {
			return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
