/*
 * Static string checks and conversions: emptiness tests and regex checks for digits, passwords and
 * Chinese mobile numbers. It also converts dp to pixels, joins values in sorted key order for
 * signing, and formats money to two decimals with half-up rounding.
 */
package com.normelin.royal.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** null、空白或 "null" */
    public static boolean isBlank(String str) {
        // After trimming, the literal text "null" in any letter case also counts as blank; for
        // example, " NULL " does.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNumber(String str) {
        // Matches one or more digits with no sign or decimal point; an empty string fails.
        return str != null && Pattern.compile("^\\d+$").matcher(str).matches();
    }

    /** 6-20位，同时包含字母和数字 */
    public static boolean isDigitLetterPassWord(String pwd) {
        // The two lookaheads reject strings made only of digits or only of letters. So "abc123"
        // passes, while "123456" and "abcdef" fail.
        return pwd != null && Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$").matcher(pwd).matches();
    }

    public static boolean checkMobile(String mobile) {
        // Only checks for 11 digits starting with 1 after trimming. The carrier checks below
        // narrow this by the digits that follow the leading 1.
        return mobile != null && Pattern.compile("^1\\d{10}$").matcher(mobile.trim()).matches();
    }

    /** 中国移动号段 */
    public static boolean checkYidongMobile(String mobile) {
        return mobile != null && Pattern.compile("^1(3[4-9]|4[78]|5[0-27-9]|7[28]|8[2-478]|9[578])\\d{8}$").matcher(mobile.trim()).matches();
    }

    /** 中国联通号段 */
    public static boolean checkLiantongMobile(String mobile) {
        return mobile != null && Pattern.compile("^1(3[0-2]|4[56]|5[56]|6[67]|7[0156]|8[56]|96)\\d{8}$").matcher(mobile.trim()).matches();
    }

    /** 中国电信号段 */
    public static boolean checkDianxinMobile(String mobile) {
        return mobile != null && Pattern.compile("^1(33|49|53|7[0347]|8[019]|9[0139])\\d{8}$").matcher(mobile.trim()).matches();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 按参数名排序后依次拼接参数值（用于计算签名） */
    public static String getSortStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Keys are sorted in natural String order, and only the values are joined, with no
        // separator and with null values skipped. For example, {b=2, a=1} gives "12".
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            String value = params.get(key);
            if (value != null) {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /** 保留两位小数 */
    public static String getStrWith2Point(String money) {
        try {
            // Rounds half-up to two places, so "3.145" gives "3.15". toPlainString keeps exponent
            // notation out of the result.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            // Null or unparsable input is returned exactly as given.
            return money;
        }
    }

    public static String getStrWith2Point(double money) {
        // Going through Double.toString rounds the shown decimal rather than the exact binary
        // value. So 2.675 gives "2.68" here, whereas new BigDecimal(2.675) would round to 2.67.
        return new BigDecimal(Double.toString(money)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String moneyFormat(double money) {
        // Same computation as getStrWith2Point(double).
        return new BigDecimal(Double.toString(money)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String moneyFormat(String money) {
        try {
            return moneyFormat(Double.parseDouble(money.trim()));
        } catch (Exception e) {
            // Unlike getStrWith2Point(String), null or unparsable input gives "0.00" rather than
            // the original text.
            return "0.00";
        }
    }
}
