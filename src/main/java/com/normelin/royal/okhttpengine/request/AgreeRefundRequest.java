/*
 * Request fields for agreeing to an after-sale application, sent as JSON.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 同意退货、退货退款申请
 */
public class AgreeRefundRequest extends BaseRequest {
    public String sale_order_number;
    public String storeid;
    public int apply_type;

}
