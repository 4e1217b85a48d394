/*
 * Parses a time string into a Date and formats it as a relative message-time label. parse accepts
 * epoch numbers or three date layouts. getTimestampString compares the parsed date with the
 * current calendar day to choose a label, and returns the raw input unchanged when parsing fails.
 */
package com.normelin.royal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示
 */
public class DateUtil {

    private static final String[] PARSE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String value = time.trim();
        // Exactly 10 digits are read as seconds and multiplied by 1000; 11 to 13 digits are read
        // as milliseconds. For example, "1234567890" becomes 1234567890000 ms.
        if (value.matches("^\\d{10,13}$")) {
            long ms = Long.parseLong(value);
            return new Date(value.length() == 10 ? ms * 1000 : ms);
        }
        // The longest layout is tried first because SimpleDateFormat.parse ignores trailing text.
        // Trying "yyyy-MM-dd" first would accept a full date-time and silently drop its time part.
        for (String format : PARSE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 消息时间：今天显示 "HH:mm"，昨天显示 "昨天 HH:mm"，今年显示 "MM-dd HH:mm"，更早显示 "yyyy-MM-dd HH:mm"
     */
    public static String getTimestampString(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday is tested first, by year plus day-of-year, so the last day of the previous
        // year still reads as yesterday on the first day of a new year.
        if (yesterday.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + hm;
        }
        // Within the same year, only a day difference of 0 gives bare HH:mm. Earlier days and
        // later days this year both get MM-dd HH:mm.
        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            int dayDiff = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            if (dayDiff == 0) {
                return hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** "yyyy年MM月" */
    public static String getYearAndMonthString(long time) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(time));
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
