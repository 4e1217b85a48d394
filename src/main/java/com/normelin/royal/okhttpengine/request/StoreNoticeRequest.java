/*
 * Request fields asking for a store's notices by store id.
 */
package com.normelin.royal.okhttpengine.request;

public class StoreNoticeRequest extends BaseRequest {
    public int storeid;
}
