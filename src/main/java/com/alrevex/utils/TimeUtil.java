/*
 * Formats epoch milliseconds with fixed patterns in the Chinese locale, parses date strings in
 * three accepted layouts, and turns millisecond durations into day/hour/minute/second text. Every
 * format and parse call builds its own SimpleDateFormat, so no formatter instance is shared
 * between calls. compareCurrentTime and compareTime both go through parse, which returns -1 when
 * no layout fits, and treat a negative value as failure. Hour and minute values are read from
 * "HH:mm" text by timePart, with range checks.
 */
package com.alrevex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * Tried longest first: SimpleDateFormat.parse ignores trailing text, so trying "yyyy-MM-dd"
     * first would accept a full timestamp and drop its time.
     */
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static String format(long millis, String pattern) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDateFromMillisecond(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * yyyy年MM月dd日
     */
    public static String getDateFromMillisecondText(long millis) {
        return format(millis, "yyyy年MM月dd日");
    }

    /**
     * yyyyMMdd
     */
    public static String getDateFromMillisecondyyyyMMdd(long millis) {
        return format(millis, "yyyyMMdd");
    }

    /**
     * HH:mm
     */
    public static String getDateFromMillisecondHM(long millis) {
        return format(millis, "HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getDateAndMinuteFromMillisecond(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * yyyy年MM月dd日 HH:mm
     */
    public static String getDateAndMinuteFromMillisecondText(long millis) {
        return format(millis, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getDateAndSecondFromMillisecond(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * yyyy年MM月dd日 HH:mm:ss
     */
    public static String getDateAndMinuteAndSecondFromMillisecondText(long millis) {
        return format(millis, "yyyy年MM月dd日 HH:mm:ss");
    }

    /**
     * 当前时间 yyyyMMddHHmmss
     */
    public static String getNowTime() {
        return format(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /**
     * 毫秒倒计时转为 x天x小时x分x秒（前面为 0 的单位不显示）
     */
    public static String TimeSec2Day(long millis) {
        // Negative input clamps to 0 and the sub-second remainder is dropped; 90061000 ms gives
        // 90061 s, which is 1天1小时1分1秒.
        long seconds = Math.max(0, millis / 1000);
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // Once a larger unit has been shown, smaller ones appear even when zero: 86400000 gives
        // "1天0小时0分0秒", while 59000 gives just "59秒".
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        if (day > 0 || hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * 时间（yyyy-MM-dd HH:mm:ss / yyyy-MM-dd HH:mm / yyyy-MM-dd）不早于当前时间时返回 true
     */
    public static boolean compareCurrentTime(String time) {
        long millis = parse(time);
        // Times up to 60 seconds before now still count; unparsable text returns false.
        return millis >= 0 && millis >= System.currentTimeMillis() - 60 * 1000;
    }

    /**
     * 结束时间减开始时间（毫秒）；不能解析时返回 0
     */
    public static long compareTime(String startTime, String endTime) {
        long start = parse(startTime);
        long end = parse(endTime);
        // An unparsable side gives 0, the same as two equal times; a negative result means end is
        // before start.
        if (start < 0 || end < 0) {
            return 0;
        }
        return end - start;
    }

    /**
     * "HH:mm" 中的小时，不能解析时返回 defaultValue
     */
    public static int getHour(String time, int defaultValue) {
        // Index 0 is the text before the first colon, accepted only in 0–23.
        return timePart(time, 0, 23, defaultValue);
    }

    /**
     * "HH:mm" 中的分钟，不能解析时返回 defaultValue
     */
    public static int getMinuter(String time, int defaultValue) {
        return timePart(time, 1, 59, defaultValue);
    }

    private static int timePart(String time, int index, int max, int defaultValue) {
        if (time == null) {
            return defaultValue;
        }
        // "09:30:15" yields three parts and only the first two are read; text without a colon
        // returns the default.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return defaultValue;
        }
        try {
            int value = Integer.parseInt(parts[index].trim());
            // Out-of-range values such as "25:00" return the default instead of being clamped.
            return value >= 0 && value <= max ? value : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static long parse(String time) {
        if (time == null) {
            return -1;
        }
        // The first pattern that parses wins; a ParseException moves on to the next.
        for (String pattern : PARSE_PATTERNS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient, so a day 32 or month 13 is rejected instead of rolling into the
                // next period.
                sdf.setLenient(false);
                return sdf.parse(time.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        // Callers treat any negative result as failure, including real instants before 1970.
        return -1;
    }
}
