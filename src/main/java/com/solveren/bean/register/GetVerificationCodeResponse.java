/*
 * Response whose body holds a single String field, overTime.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class GetVerificationCodeResponse extends BaseResponse {

    public GetVerificationCodeResponseBody body;

    public static class GetVerificationCodeResponseBody {
        public String overTime;
    }
}
