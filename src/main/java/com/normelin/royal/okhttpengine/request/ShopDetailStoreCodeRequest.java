/*
 * Request fields carrying a single int store id for a store code.
 */
package com.normelin.royal.okhttpengine.request;

public class ShopDetailStoreCodeRequest extends BaseRequest {

    public int storeid;
}
