/*
 * Request fields for a sale order number with consignee, address, tel and remark.
 */
package com.normelin.royal.okhttpengine.request;

public class AddSrAddressRequest extends BaseRequest {
    public String sale_order_number;
    public String consignee;
    public String address;
    public String tel;
    public String remark;
}
