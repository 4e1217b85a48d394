/*
 * Request fields carrying a single int store id for store pictures.
 */
package com.normelin.royal.okhttpengine.request;

public class StorepicRequest extends BaseRequest {

    public int storeid;
}
