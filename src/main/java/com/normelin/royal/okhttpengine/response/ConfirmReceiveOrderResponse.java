package com.normelin.royal.okhttpengine.response;

/**
 * 会员购买订单-确认收货响应
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class ConfirmReceiveOrderResponse extends BaseResponse {
}
