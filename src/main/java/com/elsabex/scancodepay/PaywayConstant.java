package com.elsabex.scancodepay;

/**
 * 支付方式
 *
 */
public class PaywayConstant {
    /**
     * 支付宝
     */
    public static final String ALIPAY_PAYMENT = "1";

    /**
     * 微信支付
     */

    public static final String WX_PAYMENT = "8";

    /**
     * 余额支付
     */
    public static final String BALANCE_PAYMENT = "7";
}
