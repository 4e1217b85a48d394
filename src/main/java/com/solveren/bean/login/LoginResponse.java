/*
 * Response whose body holds a token, a user id and a nested UserInfoResponse profile.
 */
package com.solveren.bean.login;

import com.solveren.bean.BaseResponse;

public class LoginResponse extends BaseResponse {

    public LoginResponseBody body;

    public static class LoginResponseBody {

        public String token;
        public UserInfoResponse user;
        public String userId;
    }
}
