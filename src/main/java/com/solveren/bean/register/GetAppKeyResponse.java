/*
 * Response extending BaseResponse whose body carries a single appkey string.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class GetAppKeyResponse extends BaseResponse {

    public GetAppKeyResponseBody body;

    public static class GetAppKeyResponseBody {

        public String appkey;
    }
}
