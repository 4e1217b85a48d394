/*
 * Request fields for deleting a store notice, with both ids as ints.
 */
package com.normelin.royal.okhttpengine.request;

/**
 * 删除公告
 */
public class DelStoreNoticeRequest extends BaseRequest {
    public int storeid;
    public int snoticeid;
}
