/*
 * Format-only checks against whole-string patterns, with null giving false. Mobile numbers are 1,
 * then 3 to 9, then nine digits; ID patterns need a non-zero first digit, month 00 to 12, day 00
 * to 31 and, for 18 digits, a final digit or X/x.
 */
package com.alrevex.utils;

/**
 * 正则校验
 */
public class RegexUtils {

    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    private static final String REGEX_ID_CARD15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}$";
    private static final String REGEX_ID_CARD18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}([0-9Xx])$";

    /**
     * 11 位手机号
     */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && input.toString().matches(REGEX_MOBILE_EXACT);
    }

    /**
     * 15 位身份证号
     */
    public static boolean isIDCard15(CharSequence input) {
        return input != null && input.toString().matches(REGEX_ID_CARD15);
    }

    /**
     * 18 位身份证号
     */
    public static boolean isIDCard18(CharSequence input) {
        return input != null && input.toString().matches(REGEX_ID_CARD18);
    }
}
