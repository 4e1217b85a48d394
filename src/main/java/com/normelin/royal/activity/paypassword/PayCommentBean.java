/*
 * Carries a payment status result as a message and a code, plus sender fields, and names fixed
 * code values that the code field can be compared against.
 */
package com.normelin.royal.activity.paypassword;

/**
 * 支付状态的错误码
 */
public class PayCommentBean {
    /**
     * 错误信息的描述
     */
    public String message;
    /**
     * 错误码
     */
    public int code;

    public int senderid;

    public String sendtime;
    /**
     * 充话费失败
     */
    public static final int HuaFeiErr = -1;
    /**
     * 天仙汇失败
     */
    public static final int TianXianErr = 1;

    public static final int ZhuangDaiHaoyouErr = 3;
    /**
     * 至惠账户错误
     */
    public static final int ZhiHuiErr = -1;

    /**
     * 领取红包失败
     */
    public static final int HongBaoErr = 16;
}
