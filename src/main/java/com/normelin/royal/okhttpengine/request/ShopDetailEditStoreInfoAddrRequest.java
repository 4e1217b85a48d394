/*
 * Request fields for editing a store's region ids, address and coordinates.
 */
package com.normelin.royal.okhttpengine.request;

public class ShopDetailEditStoreInfoAddrRequest extends BaseRequest {

    public int storeid;
    /**
     * Starts at -1, while storeid, the other int field, defaults to 0.
     */
    public int is_verify = -1;
    public String provid;
    public String cityid;
    public String areaid;
    public String address;
    public String longitude;
    public String latitude;
}
