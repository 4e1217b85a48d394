/*
 * String helpers: emptiness tests of growing strictness, decimal formatting with half-up rounding
 * to a given scale, and a parser that splits a query string on & and =.
 */
package com.solveren.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** 去掉首尾空白后为空 */
    public static boolean isTrimEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** null、空白或 "null" */
    public static boolean isEmptyString(String str) {
        // trim is reached only for non-null input, because the first test short-circuits; " NULL "
        // counts as empty.
        return isTrimEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /** 保留 scale 位小数（四舍五入） */
    public static String moneyFormat(double money, int scale) {
        // Double.toString gives the shortest decimal form, so 2.675 formats as "2.68"; building
        // the BigDecimal from the double itself would round its binary value down to "2.67".
        // toPlainString avoids exponent notation.
        return new BigDecimal(Double.toString(money)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String moneyFormat(String money, int scale) {
        try {
            // null, blank or non-numeric text, and "NaN" or "Infinity" (which BigDecimal rejects),
            // all end in zero at the scale, e.g. "0.00".
            return moneyFormat(Double.parseDouble(money.trim()), scale);
        } catch (Exception e) {
            return moneyFormat(0d, scale);
        }
    }

    /** 字符串金额保留 scale 位小数，不是数字时原样返回 */
    public static String moneyFormatStr(String money, int scale) {
        // Blank input gives "" here, whereas moneyFormat(String) gives a formatted zero.
        if (isTrimEmpty(money)) {
            return "";
        }
        try {
            // Parses the text straight into BigDecimal with no double step, so "1.005" at scale 2
            // gives "1.01"; text that is not a number comes back as given, untrimmed.
            return new BigDecimal(money.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public static String moneyFormatStr(double money, int scale) {
        return moneyFormat(money, scale);
    }

    /** 解析 url 中 ? 后面的参数 */
    public static Map<String, String> parseUrlForParamsMap(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        int index = url.indexOf('?');
        // Without '?', the whole string is treated as the query; e.g. "a=1&b" gives a → "1" and b
        // → "".
        String query = index >= 0 ? url.substring(index + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            // A fragment after '#' is dropped.
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // An empty key ("=x") is skipped, only the first '=' splits, so "a=1=2" gives a →
            // "1=2". Values are not URL-decoded and a later duplicate key overwrites an earlier
            // one.
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (eq < 0) {
                map.put(pair, "");
            }
        }
        return map;
    }
}
