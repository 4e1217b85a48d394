/*
 * Response to registering with an invite code. Its body returns a status, a token and a user id,
 * all as strings.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class RegisterForInviteCodeResponse extends BaseResponse {

    public RegisterForInviteCodeResponseBody body;

    public static class RegisterForInviteCodeResponseBody {

        public String status;
        public String token;
        public String userid;
    }
}
