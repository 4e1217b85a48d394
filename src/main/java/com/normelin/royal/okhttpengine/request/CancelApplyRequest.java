/*
 * Request fields for cancelling an after-sale service order, sent as JSON.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 取消售后服务
 */
public class CancelApplyRequest extends BaseRequest {
    public String userid;
    public String sorder_no;

}
