package com.normelin.royal.activity.paypassword;

/**
 * 支付密码的请求json的类
 */
public class PayJsonBean {
    /**
     * 服务的基本信息
     */
    public PayBean meta;

}
