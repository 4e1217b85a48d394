/*
 * String constants naming the purpose of an email verification code request; each value equals its
 * constant name.
 */
package com.alrevex.bean;

public class SendEmailCodeTypeBean {
    /**
     * 修改邮箱——新邮箱
     */
    public final static String CHANGE_EMAIL = "CHANGE_EMAIL";

    /**
     * 修改邮箱——原邮箱
     */
    public final static String CHANGE_EMAIL_VERIFY = "CHANGE_EMAIL_VERIFY";
    /**
     * 厂家注册
     */
    public final static String FACTORY_REGISTER = "FACTORY_REGISTER";
}
