package com.alrevex.api.llpay;

/**
 * 连连钱包接口自定义的返回码
 */

public class LLPayResponseRetureCode {
    // 网络异常
    public static final String CODE_NET_ERROR = "100";
    // 数据异常
    public static final String CODE_DATA_ERROR = "101";

}
