/*
 * Request fields for an after-sale application, including the refund amount as a float and images
 * as a single string.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 申请售后
 */
public class ApplyAfterSaleRequest extends BaseRequest {
    public String userid;
    public String ogid;
    public String storeid;
    public int type;
    public float apply_amount;
    public String description;
    public String imgs;
    public int reason_id;
    public String orderid;
    public String sorder_no;
    public String return_type;

}
