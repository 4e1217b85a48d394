/*
 * Callback receiving the raw response string once meta.code equals 200.
 */
package com.normelin.royal.okhttpengine;

public interface IHttpRequestSuccess {
    void onResponse(String response);
}
