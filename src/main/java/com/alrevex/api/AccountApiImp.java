/*
 * Builds the form parameters for account operations such as login, password change, verification
 * codes and third-party login, and sends them over HTTP. Most public methods first check their
 * arguments. When a check fails they return an error code from ParamVerifyCodeContainer and send
 * nothing, so the callback only runs after APP_CODE_VERIFY_SUCCESS has been returned. Most
 * requests go through the inherited postResquest, which makes sure an appkey is stored before
 * sending. modifyPwd, verifyOldCellphone, getAppKey and syncGetAppKey post straight through
 * OkHttpUtils instead. syncGetAppKey blocks and returns the raw response; the others report
 * through their callback.
 */
package com.alrevex.api;

import com.alrevex.bean.login.AuthLoginResponse;
import com.alrevex.bean.login.GetUserInfoResponse;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.response.GetAppKeyResponse;
import com.alrevex.response.VerifyChangePhoneOrEmailResponse;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.Md5Util;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.rules.StringRules;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 供ApiManager调用的实现类
 */
class AccountApiImp extends BaseApiImp {

    /**
     * 用户登录
     *
     */
    public static int userLogin(String loginName, String loginPwd,
                                String loginType, String longitude, String latitude, String[] cityArray, BaseMetaCallBack<UserLoginResponse> callBack) {

        // The province, city and area ids come from the first three slots of cityArray, when those
        // slots exist. For example, {"11","1101"} gives provid "11", cityid "1101" and areaid
        // null. A null array leaves all three null.
        String provid = null;
        String cityid = null;
        String areaid = null;

        if (cityArray != null) {
            provid = cityArray.length >= 1 ? cityArray[0] : null;
            cityid = cityArray.length >= 2 ? cityArray[1] : null;
            areaid = cityArray.length >= 3 ? cityArray[2] : null;
        }

        // No argument is checked here, so every call sends the request and returns
        // APP_CODE_VERIFY_SUCCESS. Null values are still put into the map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("loginPwd", loginPwd);
        params.put("loginType", loginType);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        postResquest(UrlContainer.userLogin(), params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取用户信息
     *
     */
    public static int getUserInfo(String userId, String userType, BaseMetaCallBack<GetUserInfoResponse> callBack) {
        // Both values are required. The first empty one decides the returned code, and then no
        // request is sent.
        if (StringUtil.isEmpty(userId)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY; //userId错误
        }
        if (StringUtil.isEmpty(userType)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000029; //userType错误
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("userType", userType);
        postResquest(UrlContainer.getUserInfo(), params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 退出登录
     *
     */
    public static int loginOut(BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // The map starts empty, but postResquest still runs its appkey check and signing step on
        // it. The caller's tag is passed through.
        Map<String, String> params = new HashMap<String, String>();
        postResquest(UrlContainer.getLoginOut(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 注销账户
     *
     */
    public static void offAccount(String userId, String phone, String pwd, String reason, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // This method returns nothing and validates nothing. Every call posts the four values
        // under the keys userid, phone, pwd and close_reason.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("close_reason", reason);
        postResquest(com.solveren.core.host.UrlContainer.userCloseUser(), params, callBack, tag);
    }

    /**
     * 修改密码
     *
     */
    public static int modifyPwd(String userId, String oldPwd, String newPwd, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Checks run in this order: userId, oldPwd, newPwd, then StringRules.isDigitLetterPassWord
        // on newPwd only. The first failure's code is returned and nothing is sent.
        if (StringUtil.isEmpty(userId)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY; //userId错误
        }
        if (StringUtil.isEmpty(oldPwd)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000026; //原密码为空
        }
        if (StringUtil.isEmpty(newPwd)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000027; //新密码为空
        }
        if (!StringRules.isDigitLetterPassWord(newPwd)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000028; //新密码格式错误
        }

        // Both passwords are sent as MD5 strings from Md5Util, not as typed. The keys use
        // snake_case, unlike the camelCase keys sent through postResquest.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", "" + userId);
        map.put("old_password", Md5Util.getInstance().getMD5String(oldPwd));
        map.put("new_password", Md5Util.getInstance().getMD5String(newPwd));

        // ParamHelper.generateKey runs on the map before it is attached. This path skips
        // postResquest, so it has no appkey presence check and no generatePostKey step.
        ParamHelper.generateKey(map);

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlContainer.getModifyPwdUrl());
        // The caller's tag is used as given, even when null; unlike postResquest, there is no
        // fallback to the url.
        postFormBuilder.params(map).tag(tag).build().execute(callBack);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 验证旧手机号发送的token
     *
     */
    public static int verifyOldCellphone(String userId, String token, BaseMetaCallBack<VerifyChangePhoneOrEmailResponse> callBack, Object tag) {
        // Same pattern as modifyPwd: an empty userId or token returns its code without a request.
        if (StringUtil.isEmpty(userId)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY; //userId错误
        }
        if (StringUtil.isEmpty(token)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000030; //token错误
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("token", token);

        ParamHelper.generateKey(map);

        // Signed with generateKey and posted directly with the caller's tag, like modifyPwd.
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlContainer.getVerifyChangeCellphoneTokenUrl());
        postFormBuilder.params(map).tag(tag).build().execute(callBack);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /**
     * 获取appkey
     *
     */
    public static int getAppKey(String imei, BaseMetaCallBack<GetAppKeyResponse> callBack, Object tag) {

        // imei is added only when it is non-empty, so a device without one still asks for a key.
        // appType is always "1".
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty(imei)) {
            params.put("imei", imei);
        }
        params.put("appType", "1");

        // Sent directly with OkHttpUtils rather than through postResquest, so this request does
        // not wait on a stored appkey and runs no signing step.
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlContainer.getAppKeyUrl());
        postFormBuilder.params(params).tag(tag).build().execute(callBack);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 同步获取appkey
     *
     */
    public static Response syncGetAppKey() throws IOException {
        // Reads the IMEI from the application context instead of taking it as an argument.
        // Otherwise the parameters match getAppKey.
        String imei = DeviceUtils.getIMEI(OldBaseApplication.getInstance().getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty(imei)) {
            params.put("imei", imei);
        }
        params.put("appType", "1");

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlContainer.getAppKeyUrl());
        postFormBuilder.params(params);

        // execute() without a callback runs the request on the calling thread and returns the raw
        // Response. It throws IOException on network failure. The caller owns the body and must
        // read or close it.
        return postFormBuilder.build().execute();
    }


    /**
     * 获取验证码
     *
     */
    public static int getPhoneAuthCode(String phoneNum, String verifyType,
                                       BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // The phone must be non-empty and pass StringRules.checkMobile before verifyType is
        // checked. The first failure's code is returned and no verification-code request is sent.
        if (StringUtil.isEmpty(phoneNum)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000001;
        }
        if (!StringRules.checkMobile(phoneNum)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000002;
        }
        if (StringUtil.isEmpty(verifyType)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000002;
        }
        Map<String, String> params = new HashMap<String, String>();
        // verifyType is sent as messageType.
        params.put("telephone", phoneNum);
        params.put("messageType", verifyType);
        postResquest(UrlContainer.getVerificationCodeUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 微信授权登录
     *
     */
    public static int authLoginByWeChat(boolean isBindPhone, String thirdPartyId, String openId, String verifyType, String phone, String pwd, String headHost, String sex, String nickname,
                                        BaseMetaCallBack<AuthLoginResponse> callBack, Object tag) {
        // thirdPartyId is always required. The phone and verifyType are checked only when
        // isBindPhone is true, and the password is never checked.
        if (StringUtil.isEmpty(thirdPartyId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000004; //thirdPartyId为空
        }
        if (isBindPhone) {
            if (StringUtil.isEmpty(phone)) {
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000001;
            }
            if (!StringRules.checkMobile(phone)) {
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000002;
            }
            if (StringUtil.isEmpty(verifyType)) {
                return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000005;
            }
            //密码非必填
        }

        // verifyType travels as verifyCode, pwd as pwdMd5 and headHost as photo. Every value
        // except sex is put even when empty or null; sex is added only when non-empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("thirdPartyId", thirdPartyId);
        params.put("openid", openId);
        params.put("verifyCode", verifyType);
        params.put("phone", phone);
        params.put("pwdMd5", pwd);
        params.put("photo", headHost);
        if (!StringUtil.isEmpty(sex)) {
            params.put("sex", sex);
        }
        params.put("nickname", nickname);

        postResquest(UrlContainer.getWeChatUserLoginUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

}
