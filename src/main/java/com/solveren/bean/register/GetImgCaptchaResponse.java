/*
 * Response whose body holds the image captcha URL that GraphicVerificationCodeDialog loads with
 * Glide.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class GetImgCaptchaResponse extends BaseResponse {

    public GetImgCaptchaResponseBody body;

    public static class GetImgCaptchaResponseBody {

        public String imgCaptchaUrl;
    }
}
