package com.normelin.royal.okhttpengine.response;

/**
 * 修改用户名
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class ChangeUserNameResponse extends BaseResponse {
}
