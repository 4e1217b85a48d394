package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class UserRegistResponse extends BaseResponse {

    public UserRegistResponseBody body;

    /**
     * Same token and userId pair as the login body.
     */
    public static class UserRegistResponseBody {

        public String token;
        public String userId;
    }
}
