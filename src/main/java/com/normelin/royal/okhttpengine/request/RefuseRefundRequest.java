/*
 * Request fields for refusing a return or refund, with reason_id held as a string.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 退货，退货退款拒绝
 */
public class RefuseRefundRequest extends BaseRequest {

    public String reason_id;
    public String explain;
    public String imgs;
    public String sorder_no;
    public String storeid;
    public int apply_type;

}
