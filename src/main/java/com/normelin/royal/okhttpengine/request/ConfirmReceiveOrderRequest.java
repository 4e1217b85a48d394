/*
 * Request fields for confirming receipt of an order, sent as JSON.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 确认收货
 */
public class ConfirmReceiveOrderRequest extends BaseRequest {
    public String userid;
    public String orderid;

}
