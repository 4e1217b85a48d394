/*
 * Holds an existing after-sale record from the apply-info request, which the refund form reads to
 * prefill its fields.
 */
package com.normelin.royal.activity.mine;

public class ChangeCustomerBean {
    public String sale_order_number;
    public String[] apply_imgs;
    public String orderid;
    public int apply_type;
    public int reason_id;//原因ID
    public String type_val;//原因说明
    public int reason_type;//原因类型 1仅退款,  2退货退款
    public String userid;
    public String storeid;
    public String ogid;
    public String sorder_desc;
    public double apply_amount;//退款金额
}
