/*
 * Request fields for fetching a store's details by user and store id.
 */
package com.normelin.royal.okhttpengine.request;

public class ShopHomeDetailInfoRequest extends BaseRequest {
    public int userid;
    public int storeid;
    
}
