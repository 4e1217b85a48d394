/*
 * Request fields for editing a store's name, contact person, contact phone, logo and information.
 */
package com.normelin.royal.okhttpengine.request;

public class ShopDetailEditStoreInfoRequest extends BaseRequest {

    public int storeid;

    public String storename;
    public String contacter;
    public String contacter_phone;
    public String logo;
    public String information;

}
