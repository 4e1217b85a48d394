/*
 * Requests an image verification code for a phone number through the PHP request helper. The
 * returned code reflects only the local check, not the server's result.
 */
package com.alrevex.api.verificationcode;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.verifiactioncode.ImageCodeResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

/**
 * 验证码相关
 */
public class VerificationCodeApi extends BaseApiImp {

    // 获取图片验证码，手机号为空时返回错误码
    public static int getImageCode(String phone, int type, final BaseMetaCallBack<ImageCodeResponse> callBack) {
        if (StringUtil.isEmpty(phone)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000001;
        }
        // The int type is sent as its decimal string, and no apiTag is passed to the helper.
        String url = UrlContainer.getImageCodeUrl();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("phone", phone);
        map.put("type", type + "");
        phpPostResquest(url, map, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
}
