/*
 * Integer codes naming the purpose of an SMS verification code request; the values are not
 * contiguous, and 2 and 4 are unused.
 */
package com.alrevex.bean;

public class SendPhoneCodeTypeBean {
    /**
     * 个人注册
     */
    public final static int PERSON_REGISTER = 1;
    /**
     * 厂家注册
     */
    public final static int FACTORY_REGISTER = 3;
    /**
     * 修改个人账号绑定或者买家账号绑定 新手机号码
     */
    public final static int VERIFY_NEW_PHONE = 5;
    /**
     * 修改个人账号绑定或者买家账号绑定 老手机号码
     */
    public final static int VERIFY_OLD_PHONE = 6;
    /**
     * 门店收款验证码
     */
    public final static int VERIFY_STORE_PAY = 7;
    /**
     * 个人找回密码
     */
    public final static int PERSONAL_FIND_PASSWORD = 8;
    /**
     * 厂家找回密码
     */
    public final static int FACTORY_FIND_PASSWORD = 9;
    /**
     * 城市快递
     */
    public final static int CITT_EXPRESS = 10;

    /**
     * Distinct from PERSONAL_FIND_PASSWORD, which is 8, so the two send different codes.
     */
    public final static int PERSONAL_FIND_PWD = 11;

    public final static int PERSONAL_MONEY_TRANSFER = 12;//店员转账发送验证码短信
}
