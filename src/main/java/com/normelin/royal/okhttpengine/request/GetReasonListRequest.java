/*
 * Request fields for fetching the refund reason list for one type.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 获取退款原因
 */
public class GetReasonListRequest extends BaseRequest {
    public int type;

}
