package com.normelin.royal.activity.paypassword;

/**
 * 支付密码部分的基本信息的bean
 */
public class PayBean {

    /**
     * 版本号
     */
    public String version;
    /**
     * 返回数据的编码
     */
    public int code;
    /**
     * 返回数据的文字内容
     */
    public String desc;
    /**
     * 服务器的时间
     */
    public long stamp;

    /**
     * 后台返回的内容
     */
    public String msg;

}
