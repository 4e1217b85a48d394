/*
 * Five lookup methods, indexed by the same row position from 0 to 10, give each editable profile
 * row its field key, title, hint, character limit and keyboard input type. The methods share no
 * state and stay consistent only because they all use the same position numbering. For example,
 * position 6 yields key person_mobile_phone, title 手机, limit 11 and TYPE_CLASS_NUMBER.
 */
package com.normelin.common.rules;

import android.text.InputType;

/**
 * 个人信息页面的规则设定
 */
public class PersonalDataEditRules {

    /**
     * 获取实体字段的key
     */
    public static String getKey(int position) {
        // Positions outside 0 to 10 fall through every branch and get an empty string, not null.
        String key = "";
        if (position == 0) {
            key = "name";//昵称
        } else if (position == 1) {
            key = "signatures";//个人说明
        } else if (position == 2) {
            key = "workPlace";//公司
        } else if (position == 3) {
            key = "graduate";//学校
        } else if (position == 4) {
            key = "czAddr";//住所
        } else if (position == 5) {
            key = "username";//姓名
        } else if (position == 6) {
            key = "person_mobile_phone";//手机
        } else if (position == 7) {
            key = "telephone";//电话
        } else if (position == 8) {
            key = "private_email";//邮箱
        } else if (position == 9) {
            key = "weixin";//微信
        } else if (position == 10) {
            key = "QQ";//qq
        }
        return key;
    }

    /**
     * 获取标题
     */
    public static String getTitle(int position) {
        // Uses the same numbering as getKey, and out-of-range positions also yield an empty
        // string.
        String title = "";
        if (position == 0) {
            title = "设置昵称";
        } else if (position == 1) {
            title = "个人说明";
        } else if (position == 2) {
            title = "公司";
        } else if (position == 3) {
            title = "学校";
        } else if (position == 4) {
            title = "地址";
        } else if (position == 5) {
            title = "姓名";
        } else if (position == 6) {
            title = "手机";
        } else if (position == 7) {
            title = "电话";
        } else if (position == 8) {
            title = "邮箱";
        } else if (position == 9) {
            title = "微信";
        } else if (position == 10) {
            title = "QQ";
        }
        return title;
    }

    /**
     * 获取提示内容
     */
    public static String getTip(int position) {
        // Only positions 0, 8, 9 and 10 have a hint; every other position, in range or not,
        // returns null, so callers must check for null before showing it.
        String result = null;
        if (position == 10) {
            result = "可以是邮箱、可以是手机号，或者QQ号";
        } else if (position == 0) {
            result = "只允许数字字母中文";
        } else if (position == 9) {
            result = "可以使用6—20个字母、数字、下划线和减号";
        } else if (position == 8) {
            result = "邮箱只允许输入字母、数字、下划线、点、@和减号，且格式要正确";
        }
        return result;
    }

    /**
     * 限制的字符数
     */
    public static int getMaxCharacter(int position) {
        // -1 marks a position with no limit, which means anything outside 0 to 10; for example,
        // getMaxCharacter(4) returns 120 and getMaxCharacter(11) returns -1.
        int result = -1;
        if (position == 0) {
            result = 32;//字符
        } else if (position == 1) {
            result = 120;//字符
        } else if (position == 2) {
            result = 80;//字符
        } else if (position == 3) {
            result = 40;//字符
        } else if (position == 4) {
            result = 120;//字符
        } else if (position == 5) {
            result = 32;//字符
        } else if (position == 6) {
            result = 11;//数字
        } else if (position == 7) {
            result = 20;//字符
        } else if (position == 8) {
            result = 50;//字符
        } else if (position == 9) {
            result = 20;//字符
        } else if (position == 10) {
            result = 50;//字符
        }
        return result;
    }

    /**
     * 键盘的输入类型
     */
    public static int getInputType(int position) {
        // Only positions 6 and 7 get a numeric keypad; every other position returns -1 as a
        // no-special-type marker, the same sentinel getMaxCharacter uses.
        if (position == 6) {
            return InputType.TYPE_CLASS_NUMBER;
        } else if (position == 7) {
            return InputType.TYPE_CLASS_NUMBER;
        }
        return -1;
    }
}
