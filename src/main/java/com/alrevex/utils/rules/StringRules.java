/*
 * Regex validators for text formats. Each returns false for null and uses String.matches, which
 * must match the whole string.
 */
package com.alrevex.utils.rules;

/**
 * 字符串校验规则
 */
public class StringRules {

    /**
     * 全部为中文
     */
    public static boolean checkChinese(String str) {
        // An empty string fails because + needs at least one character.
        return str != null && str.matches("^[\\u4e00-\\u9fa5]+$");
    }

    /**
     * 含有字母、数字以外的字符
     */
    public static boolean isSpecialChar(String str) {
        // An empty string returns false, because * also matches zero characters.
        return str != null && !str.matches("^[a-zA-Z0-9]*$");
    }

    /**
     * 11 位手机号
     */
    public static boolean checkMobile(String str) {
        // A 1, then a digit from 3 to 9, then nine more digits: eleven in all.
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 固定电话：区号（可选）+ 7-8 位号码
     */
    public static boolean checkPhone(String str) {
        return str != null && str.matches("^(0\\d{2,3}-?)?\\d{7,8}$");
    }

    /**
     * 固定电话（可带分机号）或 400 / 800 电话
     */
    public static boolean checkPhone2(String str) {
        // The first form adds an optional extension of a hyphen plus 1–6 digits. The second
        // accepts 400 or 800 plus seven digits, with optional hyphens, ten digits in all.
        return str != null && (str.matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$")
                || str.matches("^[48]00-?\\d{3}-?\\d{4}$"));
    }

    /**
     * 数字，最多两位小数
     */
    public static boolean checkDecimals(String str) {
        return str != null && str.matches("^\\d+(\\.\\d{1,2})?$");
    }

    /**
     * 15 位或 18 位身份证号
     */
    public static boolean checkIdCard(String str) {
        // Only the shape is checked, not the check digit; the final X may be either case.
        return str != null && str.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }

    /**
     * 6-20 位，必须含字母和数字
     */
    public static boolean isDigitLetterPassWord(String str) {
        // The lookaheads need at least one digit and one letter anywhere; only ASCII letters and
        // digits are allowed, so any symbol fails the whole match.
        return str != null && str.matches("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{6,20}$");
    }
}
