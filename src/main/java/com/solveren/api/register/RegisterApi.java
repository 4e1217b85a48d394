/*
 * Static helpers that send the registration, captcha, password and search requests to the server.
 * Each method builds a fresh string-keyed parameter map and passes it, with an endpoint from
 * UrlContainer and the caller's typed callback, to the inherited postResquest or getResquest.
 * Nothing is returned; the result arrives only through the callback, typed with the matching
 * response class. No state is shared, so the methods can be called in any order. Some values are
 * left out of the map when they are absent instead of being sent.
 */
package com.solveren.api.register;

import com.solveren.api.base.BaseApiImp;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.login.LoginResponse;
import com.solveren.bean.register.CheckImgCaptchaResponse;
import com.solveren.bean.register.CheckInviteCodeResponse;
import com.solveren.bean.register.CheckPhoneResponse;
import com.solveren.bean.register.CheckSmsCaptchaResponse;
import com.solveren.bean.register.GetImgCaptchaResponse;
import com.solveren.bean.register.GetSmsCaptchaResponse;
import com.solveren.bean.register.GetVerificationCodeResponse;
import com.solveren.bean.register.Searchv2Response;
import com.solveren.bean.register.UpdateLoginPwdResponse;
import com.solveren.core.host.UrlContainer;
import com.solveren.utils.AppUtils;
import com.solveren.utils.StringUtils;

import java.util.HashMap;

public class RegisterApi extends BaseApiImp {
    /**
     * Posts a new account. A referral id is added only when it is non-null and not "0" (compared
     * ignoring case). For example, referStoreId "0" and referUserId "15" send referuserid=15 with
     * loginPwd and telePhone, and no referstoreid.
     */
    public static void userRegist(String loginPwd, String telephone, String referStoreId, String referUserId,
                                  BaseCallback<LoginResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        if (referStoreId != null && !referStoreId.equalsIgnoreCase("0")) {
            param.put("referstoreid", referStoreId);
        }
        if (referUserId != null && !referUserId.equalsIgnoreCase("0")) {
            param.put("referuserid", referUserId);
        }
        param.put("loginPwd", loginPwd);
        // Keys are sent exactly as written. This one is telePhone, while getVerificationCode and
        // registerForInviteCode use telephone, so keep each spelling as it is.
        param.put("telePhone", telephone);

        postResquest(UrlContainer.userRegist(), param, callback);

    }


    /**
     * Posts messageType and phone to request an image captcha.
     */
    public static void getImgCaptcha(String messageType, String phone, BaseCallback<GetImgCaptchaResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("messageType", messageType);
        param.put("phone", phone);
        postResquest(UrlContainer.getImgCaptcha(), param, callback);
    }

    /**
     * Sends the user's image captcha answer with the phone. This check uses a GET request, while
     * the fetch above uses POST.
     */
    public static void checkImgCaptcha(String imgCaptcha, String phone, BaseCallback<CheckImgCaptchaResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("imgCaptcha", imgCaptcha);
        param.put("phone", phone);
        getResquest(UrlContainer.checkImgCaptcha(), param, callback);

    }

    /**
     * imgCaptcha is added only when StringUtils.isEmpty reports it non-empty. This lets the SMS
     * request go out without an image captcha, and then only messageType and phone are sent.
     */
    public static void getSmsCaptcha(String messageType, String imgCaptcha, String phone,
                                     BaseCallback<GetSmsCaptchaResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("messageType", messageType);
        if (!StringUtils.isEmpty(imgCaptcha)) {
            param.put("imgCaptcha", imgCaptcha);
        }
        param.put("phone", phone);
        postResquest(UrlContainer.getSmsCaptcha(), param, callback);
    }

    public static void getVerificationCode(String messageType, String telephone,
                                           BaseCallback<GetVerificationCodeResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("messageType", messageType);
        param.put("telephone", telephone);
        postResquest(UrlContainer.getVerificationCode(), param, callback);
    }

    /**
     * Both password values are posted as given; this method does not compare them.
     */
    public static void updateLoginPwd(String loginPwd1, String loginPwd2, String phone,
                                      BaseCallback<UpdateLoginPwdResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("loginPwd1", loginPwd1);
        param.put("loginPwd2", loginPwd2);
        param.put("phone", phone);
        postResquest(UrlContainer.updateLoginPwd(), param, callback);
    }

    /**
     * Sends the phone as a GET parameter to the phone-check endpoint.
     */
    public static void checkPhone(String phone, BaseCallback<CheckPhoneResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone);
        getResquest(UrlContainer.checkPhone(), param, callback);
    }

    /**
     * Posts registration with an invite code, using the key telephone rather than userRegist's
     * telePhone.
     */
    public static void registerForInviteCode(String inviteCode, String loginPwd, String telephone,
                                             BaseCallback<LoginResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("inviteCode", inviteCode);
        param.put("loginPwd", loginPwd);
        param.put("telephone", telephone);
        postResquest(UrlContainer.registerForInviteCode(), param, callback);
    }

    /**
     * The invite code goes under the snake_case key invite_code, unlike inviteCode in
     * registerForInviteCode, so the two methods are not interchangeable.
     */
    public static void checkInviteCode(String inviteCode, String telephone,
                                       BaseCallback<CheckInviteCodeResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("invite_code", inviteCode);
        param.put("telephone", telephone);
        getResquest(UrlContainer.checkInviteCode(), param, callback);
    }

    /**
     * Sends the SMS captcha, phone and type as GET parameters; none of them is checked for
     * emptiness here.
     */
    public static void checkSmsCaptcha(String captcha, String phone, String type,
                                       BaseCallback<CheckSmsCaptchaResponse> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("captcha", captcha);
        param.put("phone", phone);
        param.put("type", type);
        getResquest(UrlContainer.checkSmsCaptcha(), param, callback);
    }

    /**
     * Builds the search query. The location and text fields are put into the map as given, even
     * when null. page and pageSize are added only when they are non-empty, and ver is always
     * added.
     */
    public static void searchv2(String areaId, String cityId, String provId, String cat, String content,
                                String latitude, String longitude, String page, String pageSize,
                                BaseCallback<Searchv2Response> callback) {
        HashMap map = new HashMap<>();
        map.put("cat", cat);
        map.put("areaid", areaId);
        map.put("cityid", cityId);
        map.put("provid", provId);
        map.put("content", content);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        // The app version code is turned into a string by concatenation, so a version code of 42
        // is sent as "42".
        map.put("ver", AppUtils.getAppVersionCode() + "");
        if (!StringUtils.isEmpty(page)) {
            map.put("page", page);
        }
        if (!StringUtils.isEmpty(pageSize)) {
            map.put("pageSize", pageSize);
        }
        getResquest(UrlContainer.searchv2(), map, callback);
    }
}
