package com.normelin.royal.okhttpengine.response;

/**
 * 自提点 - 新增自提点响应
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class AddSrAddressResponse extends BaseResponse {
}
