/*
 * Shared request fields that Gson serializes into every request subclass's JSON.
 */
package com.normelin.royal.okhttpengine.request;

public class BaseRequest {
    public String ver;
    public String dvt;
    public String key;

}
