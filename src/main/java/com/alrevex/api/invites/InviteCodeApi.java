/*
 * Wraps the invite-code endpoints. Each static method takes its address from UrlContainer, fills a
 * fresh HashMap from its arguments, and passes the map, the callback and the caller's tag to
 * getResquest for lookups or postResquest for registration. Nothing is returned; results arrive
 * only through the callback. Both registration methods replace the plain password with Md5Util's
 * MD5 string before it goes into the map.
 */
package com.alrevex.api.invites;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.invites.responses.InviteCodeResponse;
import com.alrevex.bean.invites.responses.InviteImgCaptchaResponse;
import com.alrevex.bean.invites.responses.InviteRegisterFactoryResponse;
import com.alrevex.bean.invites.responses.InviteRegisterPersonalResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.Md5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码接口类
 */

public class InviteCodeApi extends BaseApiImp{

    /**
     * 获取邀请码相关信息
     * @param userId 用户ID
     */
    public static void getInviteCodeInfo(String userId,
            BaseMetaCallBack<InviteCodeResponse> callBack, String tag) {
        String url = UrlContainer.getInviteCodeInfoUrl();

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        getResquest(url, params, callBack, tag);
    }


    /**
     * Sends the code under "invite_code", while the registration methods send the same value as
     * "inviteCode", so each key must match its own endpoint.
     */
    public static void checkInviteCode(String inviteCode,
            BaseMetaCallBack<BaseMetaResponse> callBack, String tag) {
        String url = UrlContainer.getCheckInviteCodeUrl();

        Map<String, String> params = new HashMap<>();
        params.put("invite_code", inviteCode);

        getResquest(url, params, callBack, tag);
    }

    public static void inviteRegisterPersonal(String captcha, String inviteCode, String password,
                                              String phone, BaseMetaCallBack<InviteRegisterPersonalResponse> callBack,
                                              String tag) {
        String url = UrlContainer.getInviteRegisterPersonalUrl();

        Map<String, String> params = new HashMap<>();
        params.put("captcha", captcha);
        params.put("inviteCode", inviteCode);
        // Only the MD5 string is put into the map; the password as typed is never sent.
        params.put("password", Md5Util.getInstance().getMD5String(password));
        params.put("phone", phone);

        postResquest(url, params, callBack, tag);
    }

    /**
     * Company registration. It sends the same fields as inviteRegisterPersonal plus email and
     * name, and hashes the password with the same MD5 step.
     */
    public static void inviteRegisterFactory(String captcha, String email, String inviteCode,
                                             String name, String password, String phone,
                                             BaseMetaCallBack<InviteRegisterFactoryResponse> callBack,
                                             String tag) {
        String url = UrlContainer.getInviteRegisterFactoryUrl();

        Map<String, String> params = new HashMap<>();
        params.put("captcha", captcha);
        params.put("email", email);
        params.put("inviteCode", inviteCode);
        params.put("name", name);
        params.put("password", Md5Util.getInstance().getMD5String(password));
        params.put("phone", phone);

        postResquest(url, params, callBack, tag);
    }

    /**
     * Requests an image captcha with name as its only parameter, through GET like the other
     * lookups.
     */
    public static void getInviteFactoryImgCaptcha(String name,
                                                  BaseMetaCallBack<InviteImgCaptchaResponse> callBack, String tag) {
        String url = UrlContainer.getInviteFactoryImgCaptchaUrl();

        Map<String, String> params = new HashMap<>();
        params.put("name", name);

        getResquest(url, params, callBack, tag);
    }
}
