/*
 * Meta-coded response whose body carries a single appkey string.
 */
package com.alrevex.response;

public class GetAppKeyResponse extends BaseMetaResponse {

    public GetAppKeyResponseBody body;

    public static class GetAppKeyResponseBody {
        public String appkey;
    }

}
