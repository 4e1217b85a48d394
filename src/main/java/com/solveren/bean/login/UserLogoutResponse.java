/*
 * Response for logging out. Its nested body type declares no fields.
 */
package com.solveren.bean.login;

import com.solveren.bean.BaseResponse;

public class UserLogoutResponse extends BaseResponse {

    public UserLogoutResponseBody body;

    public static class UserLogoutResponseBody {
    }
}
