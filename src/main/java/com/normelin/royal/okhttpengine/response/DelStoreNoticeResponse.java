package com.normelin.royal.okhttpengine.response;

/**
 * 删除公告响应
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class DelStoreNoticeResponse extends BaseResponse {
}
