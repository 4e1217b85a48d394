/*
 * Tests for exactly 11 digits that start with 1 and have 3 to 9 as the second digit; a 1 followed
 * by 2 fails.
 */
package com.solveren.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public final class RegexUtils {

    /** 手机号（精确）：1 开头的 11 位数字，第二位 3-9 */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        // null and empty input return false before any pattern match; Pattern.matches compiles the
        // pattern on each call.
        return input != null && input.length() > 0 && Pattern.matches(REGEX_MOBILE_EXACT, input);
    }
}
