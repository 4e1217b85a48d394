/*
 * Integer status codes that are compared against BaseResponse.Meta.code. The 100 range and the 600
 * range are grouped separately here.
 */
package com.solveren.bean;

public final class BaseResponseCode {

    public static final int CODE_NET_ERROR = 100;
    public static final int CODE_DATA_ERROR = 101;
    public static final int CODE_APPKEY_EMPTY_ERROR = 102;
    public static final int CODE_STORAGE_ERROR = 103;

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

    /**
     * This is the only code that makes BaseResponse.isSuccess return true; every other value,
     * including the default -1, counts as failure.
     */
    public static final int RESPONSE_CODE_SUCCESS = 200;


}
