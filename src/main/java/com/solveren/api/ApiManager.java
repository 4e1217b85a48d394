/*
 * Exposes the login, session, registration, password, search and app-key calls as static methods
 * on a final class. Each method passes its arguments and callback unchanged to LoginApi or
 * RegisterApi, so it holds no state and adds no checks of its own. The outcome reaches the caller
 * only through the BaseCallback it passed in. The search call and the phone, captcha, password and
 * invite-code calls go to RegisterApi, while the session and app-key calls go to LoginApi.
 */
package com.solveren.api;

import com.solveren.api.base.BaseCallback;
import com.solveren.api.login.LoginApi;
import com.solveren.api.register.RegisterApi;
import com.solveren.bean.login.GetMemUserInfoResponse;
import com.solveren.bean.login.LoginResponse;
import com.solveren.bean.login.UserLogoutResponse;
import com.solveren.bean.register.CheckImgCaptchaResponse;
import com.solveren.bean.register.CheckInviteCodeResponse;
import com.solveren.bean.register.CheckPhoneResponse;
import com.solveren.bean.register.CheckSmsCaptchaResponse;
import com.solveren.bean.register.GetAppKeyResponse;
import com.solveren.bean.register.GetImgCaptchaResponse;
import com.solveren.bean.register.GetSmsCaptchaResponse;
import com.solveren.bean.register.GetVerificationCodeResponse;
import com.solveren.bean.register.Searchv2Response;
import com.solveren.bean.register.UpdateLoginPwdResponse;

/**
 * Api的静态类，提供登录、注册、搜索等业务api
 */
public final class ApiManager {

    /**
     * 用户登录
     */
    public static void login(String user_name,String pwd, BaseCallback<LoginResponse> callback) {
        // Credentials go straight to LoginApi without checks. LoginResponse is also the result
        // type of autoLogin, userRegist and registerForInviteCode, so one success handler can
        // serve all four calls.
        LoginApi.login(user_name,pwd,callback);
    }

    /**
     * 用户退出登录
     */
    public static void userLogout( BaseCallback<UserLogoutResponse> callback) {
        // Only the callback is passed, so no user identifier is supplied by this method.
        LoginApi.userLogout(callback);
    }

    /**
     * 用户自登陆接口
     */
    public static void autoLogin( BaseCallback<LoginResponse> callback) {
        // No credentials are passed here, unlike login, but the result still has the LoginResponse
        // type.
        LoginApi.autoLogin(callback);
    }

    /**
     * 获取个人用户信息
     */
    public static void getMemUserInfo( BaseCallback<GetMemUserInfoResponse> callback) {
        LoginApi.getMemUserInfo(callback);
    }

    /*****************************会员注册模块的API调用开始*******************************/

    /**
     * 注册会员接口
     */
    public static void userRegist(String mobile,String pwd,String invite_mobile, String captchaKe, BaseCallback<LoginResponse> callback) {
        // The arguments are forwarded in the order received, with captchaKe kept under that name,
        // and the result comes back as a LoginResponse.
        RegisterApi.userRegist(mobile,pwd,invite_mobile,captchaKe,callback);
    }

    /**
     * 获取图形验证码
     */
    public static void getImgCaptcha(String mobile, String suffix, BaseCallback<GetImgCaptchaResponse> callback) {
        RegisterApi.getImgCaptcha(mobile,suffix, callback);
    }

    /**
     * 效验图形验证码
     */
    public static void checkImgCaptcha(String mobile, String captchaCode, BaseCallback<CheckImgCaptchaResponse> callback) {
        // The mobile number is sent together with the code, so the same number should be used as
        // in getImgCaptcha.
        RegisterApi.checkImgCaptcha(mobile, captchaCode, callback);
    }
    /**
     * 获取短信验证码
     */
    public static void getSmsCaptcha(String mobile, String captchaKey, String flag, BaseCallback<GetSmsCaptchaResponse> callback) {
        // flag is forwarded as a plain string, and its value is not checked here.
        RegisterApi.getSmsCaptcha(mobile, captchaKey, flag, callback);
    }

    /**
     * 获取验证码
     */
    public static void getVerificationCode(String phone, String verificationStr, BaseCallback<GetVerificationCodeResponse> callback) {
        RegisterApi.getVerificationCode(phone, verificationStr, callback);
    }

    /**
     * 更新密码
     */
    public static void updateLoginPwd( final String mobile, String captchaKey, String password, BaseCallback<UpdateLoginPwdResponse> callback) {
        // The final modifier on mobile only stops reassignment inside this method; the value is
        // forwarded unchanged.
        RegisterApi.updateLoginPwd(mobile, captchaKey, password, callback);
    }

    /**
     * 检查手机号
     */
    public static void checkPhone( final String mobile,  BaseCallback<CheckPhoneResponse> callback) {
        RegisterApi.checkPhone(mobile, callback);
    }

    /**
     * 邀请码注册
     */
    public static void registerForInviteCode( final String processToken, String mobile, String pwd, BaseCallback<LoginResponse> callback) {
        // processToken, mobile and pwd are forwarded in that order, and the result has the same
        // LoginResponse type as login.
        RegisterApi.registerForInviteCode(processToken, mobile, pwd, callback);
    }

    /**
     * 校验邀请码
     */
    public static void checkInviteCode( String mobile, String invite_code,  BaseCallback<CheckInviteCodeResponse> callback) {
        RegisterApi.checkInviteCode(mobile, invite_code, callback);
    }


    /**
     * 校验短信验证码
     */
    public static void checkSmsCaptcha( String mobile,String captchaKey,  String smsCaptcha,BaseCallback<CheckSmsCaptchaResponse> callback) {
        // captchaKey and smsCaptcha are passed together with the mobile number, in the same order
        // as received.
        RegisterApi.checkSmsCaptcha(mobile,captchaKey, smsCaptcha, callback);
    }
    /*****************************会员注册模块的API调用结束*******************************/


    /******************************搜索模块的API开始***********************************/
    /**
     * 搜索Api
     */
    public static void searchv2(String search_key,
                                String search_scope,
                                String search_type,
                                String page,
                                String dealer_id_select,
                                String order_type_select,
                                String area_id_mall_select,
                                String cate_id_select,
                                String region_list_select, BaseCallback<Searchv2Response> callback) {
        // All nine filters, including page, are strings passed through without defaults or
        // validation, so a null filter reaches RegisterApi unchanged.
        RegisterApi.searchv2(search_key,search_scope,search_type,page,dealer_id_select,order_type_select,
                area_id_mall_select,cate_id_select,region_list_select, callback);
    }

    /******************************搜索模块的API结束***********************************/

    /****************************获取APP_key接口*****************************************/
    public static void getAppKey(final String imei_md5, BaseCallback<GetAppKeyResponse> callback) {
        // BaseApiImp calls this method when ConsumerApplication holds no appkey, passing
        // PhoneUtils.getIMEI() as imei_md5, and it stores the returned appkey before sending the
        // waiting request.
        LoginApi.getAppKey(imei_md5,callback);
    }
}
