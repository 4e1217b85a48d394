package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class UpdateLoginPwdResponse extends BaseResponse {

    public UpdateLoginPwdResponseBody body;

    /**
     * Declares no fields, so only the BaseResponse part holds results.
     */
    public static class UpdateLoginPwdResponseBody {
    }
}
