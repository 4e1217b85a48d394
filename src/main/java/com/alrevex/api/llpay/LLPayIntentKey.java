/*
 * Holds the string keys that the wallet pages use to pass values to one another through intents.
 * The page that sends a value and the page that reads it must use the same constant.
 */
package com.alrevex.api.llpay;

/**
 * 连连钱包 页面之间相关key集合
 */

public class LLPayIntentKey {
    // 跳转到钱包首部 基本信息
    public static final String LLPAY_KEY_WALLET_URL = "llpay_key_wallet_url";
    public static final String LLPAY_KEY_CREATE_MSG = "llpay_key_create_msg";
    public static final String LLPAY_KEY_CREATE_SUCCESS = "llpay_key_create_success";
    public static final String LLPAY_KEY_CHECK_SMS_TOKEN = "llpay_key_check_sms_token";
    public static final String LLPAY_KEY_PAY_RSA_PWD= "llpay_key_pay_rsa_pwd";
    // 是否跳转到钱包 从其它页面
    public static final String LLPAY_KEY_TO_WALLET_FROM_OTHER = "llpay_key_to_wallet_from_other";
    public static final String LLPAY_KEY_MOBILE = "llpay_key_mobile";
    // 是个人账号 还是 企业账号
    public static final String LLPAY_KEY_TYPE = "llpay_key_type";
}
