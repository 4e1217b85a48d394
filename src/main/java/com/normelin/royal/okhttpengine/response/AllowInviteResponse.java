package com.normelin.royal.okhttpengine.response;

/**
 * 受邀者和邀请者确认关系
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class AllowInviteResponse extends BaseResponse {
}
