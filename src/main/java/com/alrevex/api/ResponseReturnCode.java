/*
 * Declares plain int constants for request result codes; it has no methods or state, so callers
 * compare returned codes against these values.
 */
package com.alrevex.api;

public class ResponseReturnCode {

    /**
     * 网络请求异常代码
     */
    public static final int CODE_NET_ERROR = 100;

    /**
     * Shares the value 101 with APP_CODE_TOKEN_EMPTY in ParamVerifyCodeContainer, so a code's
     * meaning depends on which class it is checked against.
     */
    public static final int CODE_DATA_ERROR = 101;

    /**
     * APPKEY为空异常
     */
    public static final int CODE_APPKEY_EMPTY_ERROR = 102;

    public static final int CODE_601 = 601;
    public static final int CODE_602 = 602;
    public static final int CODE_603 = 603;
    public static final int CODE_604 = 604;
    public static final int CODE_605 = 605;
    public static final int CODE_606 = 606;
    public static final int CODE_607 = 607;
    public static final int CODE_608 = 608;
    public static final int CODE_609 = 609;
    public static final int CODE_610 = 610;
}
