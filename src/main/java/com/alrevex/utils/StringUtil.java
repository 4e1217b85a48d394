/*
 * Null-tolerant string checks, numeric parsing with fallback defaults, money formatting and length
 * counting. The parse methods route their input through isStrictEmpty, so null, blank and the text
 * "null" in any letter case all count as missing and yield the default (0 unless one is given).
 * The moneyFormat overloads that take a String inherit that fallback. Money rounding goes through
 * BigDecimal with HALF_UP, and the password rule is delegated to StringRules.
 */
package com.alrevex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import com.alrevex.utils.rules.StringRules;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 或只含空白字符
     */
    public static boolean isBlank(String str) {
        // trim strips every char at or below U+0020, so tabs and newlines alone also count as
        // blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * null、空白或 "null"
     */
    public static boolean isStrictEmpty(String str) {
        // isBlank runs first, which keeps str.trim() from seeing null; the trimmed compare means "
        // NULL " is also empty.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean equals(String a, String b) {
        // Null equals only null; otherwise this is a case-sensitive String.equals.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 金额格式化，保留两位小数
     */
    public static String moneyFormat(double money) {
        return moneyFormat(money, 2);
    }

    /**
     * 金额格式化，保留 scale 位小数（四舍五入）
     */
    public static String moneyFormat(double money, int scale) {
        // Double.toString yields the shortest decimal text for the double, so 2.675 rounds to
        // "2.68" where new BigDecimal(2.675) would carry the binary error and give "2.67".
        // toPlainString avoids exponent notation. NaN or infinity makes BigDecimal throw
        // NumberFormatException.
        return new BigDecimal(Double.toString(money)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String moneyFormat(String money) {
        // Missing or unparsable text falls back to 0, so "abc" formats as "0.00".
        return moneyFormat(parseDoubleValue(money), 2);
    }

    public static String moneyFormat(String money, int scale) {
        return moneyFormat(parseDoubleValue(money), scale);
    }

    /**
     * 字符串金额格式化，不是数字时原样返回
     */
    public static String moneyFormatStr(String money, int scale) {
        // Missing input gives "" here, unlike moneyFormat(String), which gives "0.00".
        if (isStrictEmpty(money)) {
            return "";
        }
        try {
            // Rounds the exact decimal text without a double, so "1.005" at scale 2 gives "1.01";
            // on failure the untrimmed original is returned.
            return new BigDecimal(money.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * 保留两位小数，去掉多余的 0
     */
    public static String doDecimalFormat2valid(String value) {
        // "0.##" drops trailing zeros: 3.10 gives "3.1" and 3.0 gives "3". DecimalFormat rounds
        // HALF_EVEN by default, so 1.125 gives "1.12", and the decimal separator follows the
        // default locale.
        return new DecimalFormat("0.##").format(parseDoubleValue(value));
    }

    public static double parseDoubleValue(String value) {
        return parseDoubleValue(value, 0);
    }

    public static double parseDoubleValue(String value, double defaultValue) {
        if (isStrictEmpty(value)) {
            return defaultValue;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", which
            // come back as parsed values rather than the default.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloatValue(String value) {
        return parseFloatValue(value, 0);
    }

    public static float parseFloatValue(String value, float defaultValue) {
        if (isStrictEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntValue(String value) {
        return parseIntValue(value, 0);
    }

    public static int parseIntValue(String value, int defaultValue) {
        if (isStrictEmpty(value)) {
            return defaultValue;
        }
        try {
            // Decimals such as "1.5" and values outside the int range throw and fall back to the
            // default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 金额：整数或最多两位小数
     */
    public static boolean isMoney(String str) {
        // No sign, leading dot or trailing dot is allowed, so "-1", ".5" and "1." fail while
        // "007.50" passes.
        return str != null && str.matches("^\\d+(\\.\\d{1,2})?$");
    }

    /**
     * 输入中的金额：允许以小数点结尾，最多两位小数
     */
    public static boolean isMatchMoney(String str) {
        // Accepts partial input while typing: "12." and ".5" pass, but a lone "." and three
        // decimals fail.
        return str != null && str.matches("^(\\d+(\\.\\d{0,2})?|\\.\\d{1,2})$");
    }

    /**
     * 6-20位，必须含字母和数字
     */
    public static boolean isDigitLetterPassWord(String pwd) {
        return StringRules.isDigitLetterPassWord(pwd);
    }

    /**
     * 长度：中文字符算 2，其它算 1
     */
    public static int getChineseCharlength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // Counts UTF-16 chars, so "ab中" gives 1 + 1 + 2 = 4, and each surrogate of a
            // supplementary character adds 1.
            length += isChinese(str.charAt(i)) ? 2 : 1;
        }
        return length;
    }

    /**
     * 字符数：中文字符算 2，其它算 1
     */
    public static int countLength(String str) {
        return getChineseCharlength(str);
    }

    private static boolean isChinese(char c) {
        // Only the basic CJK Unified Ideographs range up to U+9FA5 counts double.
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
