package com.normelin.royal.okhttpengine.response;

/**
 * 修改手机号响应
 *
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class ChangeCellphoneResponse extends BaseResponse {
}
