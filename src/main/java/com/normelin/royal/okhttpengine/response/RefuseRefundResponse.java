package com.normelin.royal.okhttpengine.response;

/**
 * 拒绝退货、退款退货的申请
 */
public class RefuseRefundResponse extends BaseResponse {
}
