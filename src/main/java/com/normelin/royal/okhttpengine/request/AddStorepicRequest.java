/*
 * Request fields for adding a store picture: an int store id and a picture string.
 */
package com.normelin.royal.okhttpengine.request;

public class AddStorepicRequest extends BaseRequest {

    public int storeid;
    public String storePic;
}
