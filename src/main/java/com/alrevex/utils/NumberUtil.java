/*
 * Number helpers: regex checks for integers, decimals and phone numbers; formatting of doubles to
 * fixed or trimmed decimal places; a compact ten-thousand (万) display; and BigDecimal addition and
 * rounding. The BigDecimal work goes through Double.toString so it acts on short decimal forms
 * rather than binary fractions.
 */
package com.alrevex.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

    public static boolean isInteger(String content) {
        // Requires a nonzero first digit after an optional sign, so "0" and "012" fail while "-12"
        // passes.
        if (content != null && content.matches("^([-|+]?[1-9]\\d*)")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查是否是小数，注意返回值是包含整数的。
     * @param value
     * @return
     */
    public static boolean isNumber(String value) {
        boolean defaultVali = false;
        if (value == null) {
            return defaultVali;
        }
        // String.matches needs the whole value to fit one alternative. For example, "12.5", "12.",
        // "0.05", "0" and ".5" pass, while "abc" fails.
        String reg = "^([-|+]?[1-9]\\d*\\.?\\d*)|([-|+]?0\\.\\d*[1-9])|([-|+]?[0])|([-|+]?[0]?\\.\\d*)$";
        if (value.matches(reg)) {
            return true;
        }
        return defaultVali;
    }

    public static String getStrWith2Point(double price) {
        return String.format("%.2f", price);
    }

    public static String getStrWithMaxPoint(double price, int point) {
        int priceInt = (int) price;
        // Whole values print without decimals; for example, 3.0 gives "3".
        if (priceInt == price) {
            return priceInt + "";
        } else {
            String value = round(price, point);
            // Trims trailing zeros, then a bare point. For example, 2.50 at 2 places stays "2.50"
            // then becomes "2.5"; 2.001 gives "2.00", then "2.", then "2".
            while (value.contains(".") && value.endsWith("0")) {
                value = value.substring(0, value.length() - 1);
            }
            if (value.endsWith(".")) {
                value = value.substring(0, value.length() - 1);
            }
            return value;
        }
    }

    public static String round(double price, int point) {
        // Uses the default locale, so the decimal separator follows it.
        return String.format("%." + point + "f", price);
    }


    /**
     * 判断电话号码有效性
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        // Matches a three-digit area code starting 01 or 02 plus 8 digits, or a four-digit code
        // starting 03–09 plus 7 or 8 digits, each with an optional hyphen; for example,
        // "010-12345678".
        String expression = "((^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}$))";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


    /**
     * 从输入文字中获取电话号码，139、11位手机号以及有待继续完善
     *
     * @param content
     * @return
     */

    public static String getPhoneFromText(String content) {
        // Returns the first hit in content, or "" if none. A hit is 3+8 or 4+7 digits joined by a
        // hyphen, or any 11 consecutive digits; for example, "call 13912345678 now" gives
        // "13912345678".
        String reg = "\\d{3}-\\d{8}|\\d{4}-\\d{7}|\\d{11}";
        Pattern r = Pattern.compile(reg);
        Matcher m = r.matcher(content);
        if (m.find()) {
            return m.group(0);
        }
        return "";

    }

    public static String getMillionNumStr(String num, boolean isDecimal) {
        try {
            // Values of 10000 or more are divided by 10000 and get 万 with one decimal; for
            // example, 12345 gives "1.2万" and 9999 gives "9999.0". Any failure, including null
            // input, returns "0".
            if (isDecimal) {
                double d = Double.parseDouble(num.trim());
                // 价格小鱼一万 显示 19.9
                DecimalFormat f = new DecimalFormat("0.0");
                if (d >= 10000) {//显示n.0*万的形式
                    return f.format((d + 0.0) / 10000) + "万";
                } else {
                    return f.format(d);
                }

            } else {
                // Unlike the decimal branch, this text is not trimmed, so surrounding spaces make
                // parsing fail and return "0".
                int postFansNumber = Integer.parseInt(num);
                // 价格小鱼一万 显示 19.8
                DecimalFormat f = new DecimalFormat("0.0");
                if (postFansNumber >= 10000) {//显示n.0*万的形式
                    double fansnum = postFansNumber;
                    return f.format((fansnum + 0.0) / 10000) + "万";
                } else {
                    return f.format(postFansNumber);
                }
            }

        } catch (Exception e) {
            return "0";
        }
    }

    public static double add(double v1, double v2) {
        // Double.toString yields the shortest decimal form, so 0.1 plus 0.2 returns 0.3 rather
        // than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 四舍五入
     *
     * @param v1
     * @return
     */
    public static String formatDouble2(String v1) {
        // 先转成double
        BigDecimal b1;
        try {
            // Text that Double rejects, NaN or infinity, becomes "0.00". Otherwise the value rounds
            // half up to two places, so "2.345" gives "2.35".
            b1 = new BigDecimal(Double.toString(Double.parseDouble(v1)));
        } catch (Exception e) {
            b1 = new BigDecimal("0.00");
        }
        return b1.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
    }

}
