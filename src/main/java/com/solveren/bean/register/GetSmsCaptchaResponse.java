/*
 * Response whose body holds an image captcha URL and a needCheck value, both kept as strings.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

public class GetSmsCaptchaResponse extends BaseResponse {

    public GetSmsCaptchaResponseBody body;

    public static class GetSmsCaptchaResponseBody {

        public String imgCaptchaUrl;

        public String needCheck;
    }
}
