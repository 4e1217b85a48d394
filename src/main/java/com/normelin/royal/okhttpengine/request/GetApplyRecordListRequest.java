/*
 * Request fields for fetching an after-sale order's application records.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 获取售后申请记录
 */
public class GetApplyRecordListRequest extends BaseRequest {
    public String sale_order_number;
    public int roleid;
    public String id_val;

}
