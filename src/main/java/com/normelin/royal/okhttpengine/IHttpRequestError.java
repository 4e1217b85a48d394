/*
 * Callback for a failed request, receiving the OkHttp request and its exception.
 */
package com.normelin.royal.okhttpengine;

import okhttp3.Request;

public interface IHttpRequestError {
    void onError(Request request, Exception e);
}
