/*
 * Request fields for fetching one after-sale service order's details.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 获取售后服务单信息
 */
public class GetApplyInfoRequest extends BaseRequest {
    public String userid;
    public String sale_order_number;

}
