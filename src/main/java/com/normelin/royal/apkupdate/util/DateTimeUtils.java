/*
 * Date and time helpers: SimpleDateFormat pattern constants, timestamps for the start and end of
 * today, formatting and parsing, shifting by hours, and countdown strings in days, hours, minutes
 * and seconds. Each method creates its own SimpleDateFormat, Calendar or Date in the default
 * locale and time zone, so calls share no state.
 */
package com.normelin.royal.apkupdate.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils extends DateUtils {

	public static final String DF_YYYY = "yyyy年";
	public static final String DF_YYYY_MM = "yyyy-MM";
	public static final String DF_YYYYMMDD_HH_MM = "yyyy年MM月dd日 HH:mm";
	public static final String DF_MM_DD = "MM-dd";
	public static final String DF_MM_DD_HH_MM = "MM月dd日 HH:mm";
	public static final String DF_MM_YUE_DD = "MM月dd日";
	public static final String DF_HH_MM = "HH:mm";
	public static final String DF_DD = "dd";
	public static final String DF_HH_MM_SS = "HH:mm:ss";
	public static final String DF_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String DF_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DF_YYYYMMDD = "yyyy年MM月dd日";
	public static final String DF_YYYY_MM_DD_DOT = "yyyy.MM.dd";
	public static final String DF_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String DF_yyyy_MM_dd = "yyyy/MM/dd";
	public static final String DF_YY_MM_DD_HH_MM = "yyyy年MM月dd日 HH:mm";

	/**
	 * 24 × 3,600,000 = 86,400,000 ms.
	 */
	private final static long DAY = 24 * HOUR_IN_MILLIS;

	public static Date getCurrentDate() {
		return new Date();
	}

	/**
	 * Local midnight at the start of today, with every field below the hour set to zero.
	 */
	public static long getTimesmorning() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * 23:59:59 today. Milliseconds are not cleared, so the current 0–999 ms carry over.
	 */
	public static long getTimesnight() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MINUTE, 59);
		return cal.getTimeInMillis();
	}

	public static long getCurrentDateForMills() {
		return getCurrentDate().getTime();
	}

	public static long getCurrentDateForSeconds() {
		// Integer division drops the fractional second.
		return getCurrentDateForMills() / 1000;
	}

	public static String formatDateTime(long timeMills, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(timeMills));
	}

	public static String formatDateTime(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * Moves the time one day forward and asks DateUtils.isToday. Example: 10:00 yesterday becomes
	 * 10:00 today, which returns true. Date rolls over month ends.
	 */
	public static boolean isYesterday(long timeMills) {
		Date yd = new Date(timeMills);
		yd.setDate(yd.getDate() + 1);
		return DateUtils.isToday(yd.getTime());
	}

	/**
	 * Returns null after printing the stack trace when the string does not match the format.
	 */
	public static Date parseDate(String dateStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d = null;
		try {
			d = sdf.parse(dateStr);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d;
	}

	/**
	 * dc is in hours and may be fractional: 1.5 becomes 5,400,000 ms. A null date or a negative dc
	 * returns the input unchanged.
	 */
	public static Date addDateTime(Date date, double dc) {
		Date addDate = date;
		if (date == null || dc < 0)
			return addDate;
		long c = (long) (dc * 60 * 60 * 1000);
		long value = addDate.getTime() + c;
		return new Date(value);
	}

	public static Date reduceDateTime(Date date, double dc) {
		Date addDate = date;
		if (date == null || dc < 0)
			return addDate;
		// Same hour-to-millisecond conversion as addDateTime, subtracted instead of added.
		long c = (long) (dc * 60 * 60 * 1000);
		long value = addDate.getTime() - c;
		return new Date(value);
	}

	public static int getDayOfWeekFromStrDate(String dataStr, String formater) {
		int dayForWeek = 0;
		Date date = parseDate(dataStr, formater);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar numbering runs from 1 (Sunday) to 7 (Saturday).
		dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
		return dayForWeek;
	}

	/**
	 * Time left until then. A target that has passed or is within one second gives "0天0小时0分钟0秒".
	 */
	public static String formatTimeFriendly2Sec(long then) {
		Date nowTime = new Date();
		long between = 0;

		between = then - nowTime.getTime();

		if (between <= 1000) {
			return String.format("%d天%d小时%d分钟%d秒", 0, 0, 0, 0);
		}

		String friendlyTime = "";
		// Each unit is added only when the remainder is strictly greater than it. Example:
		// 90,061,000 ms gives 1天, then 1小时 with 61,000 left, then 1分钟 with exactly 1,000 left, so
		// the seconds are left out: "1天1小时1分钟".
		if (between > DAY) {
			friendlyTime += between / DAY + "天";
			between %= DAY;
		}
		if (between > HOUR_IN_MILLIS) {
			friendlyTime += between / HOUR_IN_MILLIS + "小时";
			between %= HOUR_IN_MILLIS;
		}

		if (between > MINUTE_IN_MILLIS) {
			friendlyTime += between / MINUTE_IN_MILLIS + "分钟";
			between %= MINUTE_IN_MILLIS;
		}

		if (between > SECOND_IN_MILLIS) {
			friendlyTime += between / SECOND_IN_MILLIS + "秒";
		}

		return friendlyTime;
	}

	public static String formatTimeFriendly2Min(long then) {
		Date nowTime = new Date();
		long between = 0;

		between = then - nowTime.getTime();

		// Within one minute or already past gives the zero string. Seconds are never shown:
		// 7,500,000 ms gives "2小时5分钟".
		if (between <= MINUTE_IN_MILLIS) {
			return String.format("%d天%d小时%d分钟", 0, 0, 0);
		}

		String friendlyTime = "";
		if (between > DAY) {
			friendlyTime += between / DAY + "天";
			between %= DAY;
		}
		if (between > HOUR_IN_MILLIS) {
			friendlyTime += between / HOUR_IN_MILLIS + "小时";
			between %= HOUR_IN_MILLIS;
		}

		if (between > MINUTE_IN_MILLIS) {
			friendlyTime += between / MINUTE_IN_MILLIS + "分钟";
			between %= MINUTE_IN_MILLIS;
		}

		return friendlyTime;
	}
}
