/*
 * Request fields for deleting a store picture, identified only by its int spid.
 */
package com.normelin.royal.okhttpengine.request;

public class DelStorepicRequest extends BaseRequest {

    public int spid;
}
