package com.normelin.royal.okhttpengine.response;

/**
 * 完善门店资料响应
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class ImproveStoreInfoResponse extends BaseResponse {
}
