/*
 * Response for checking an invite code. Its nested body type declares no fields.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class CheckInviteCodeResponse extends BaseResponse {

    public CheckInviteCodeResponseBody body;

    public static class CheckInviteCodeResponseBody {

    }
}
