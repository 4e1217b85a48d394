package com.normelin.royal.okhttpengine.response;

/**公告新增
 * 
 */
public class AddStoreNoticeResponse extends BaseResponse {
}
