/*
 * Response for checking an image captcha. Its nested body type declares no fields.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class CheckImgCaptchaResponse extends BaseResponse {

    public CheckImgCaptchaResponseBody body;

    public static class CheckImgCaptchaResponseBody {
    }
}
