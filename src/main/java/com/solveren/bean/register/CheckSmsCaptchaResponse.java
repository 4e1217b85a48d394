/*
 * Response for checking an SMS captcha. Its nested body type declares no fields.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class CheckSmsCaptchaResponse extends BaseResponse {

    public CheckSmsCaptchaResponseBody body;

    public static class CheckSmsCaptchaResponseBody {
    }
}
