/*
 * Request fields asking for a store's progress by store id.
 */
package com.normelin.royal.okhttpengine.request;

public class StoreProgressRequest extends BaseRequest {
    public int storeid;
}
