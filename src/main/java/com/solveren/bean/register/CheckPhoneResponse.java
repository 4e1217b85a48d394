/*
 * Response for checking a phone number. Its body type declares no fields.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class CheckPhoneResponse extends BaseResponse {
    public CheckPhoneResponseBody body;

    public static class CheckPhoneResponseBody {
    }
}
