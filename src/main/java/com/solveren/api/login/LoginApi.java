/*
 * Sends login, logout, session and app-setup requests. Most go through the inherited postResquest
 * or getResquest helpers without a tag, while getAppKey calls OkGo directly. Session requests read
 * the token from ConsumerApplication when they run, so they use whatever token is stored at that
 * moment.
 */
package com.solveren.api.login;

import com.lzy.okgo.OkGo;
import com.solveren.api.base.BaseApiImp;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.login.AppUpgradeResponse;
import com.solveren.bean.login.GetMemUserInfoResponse;
import com.solveren.bean.login.LoginResponse;
import com.solveren.bean.login.UserLogoutResponse;
import com.solveren.bean.register.GetAppKeyResponse;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.host.UrlContainer;
import com.solveren.utils.AppUtils;
import com.solveren.utils.PhoneUtils;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

/**
 * Desc   :登录相关的API
 */
public class LoginApi extends BaseApiImp {

    /**
     * Desc : 登录接口
     */
    public static void login(String loginName, String loginPwd, BaseCallback<LoginResponse> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        // The credentials go into the form map exactly as passed; nothing here encodes or checks
        // them.
        map.put("loginPwd", loginPwd);
        String url = UrlContainer.login();
        postResquest(url, map, callback);
    }

    /**
     * Desc : 用户退出接口
     */
    public static void userLogout(BaseCallback<UserLogoutResponse> callback) {
        // Logout sends no fields of its own, only the empty map.
        HashMap<String, String> map = new HashMap<>();
        String url = UrlContainer.userLogout();
        postResquest(url, map, callback);
    }

    /**
     * Desc : 自动登录
     */
    public static void autoLogin(BaseCallback<LoginResponse> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The token is read at call time, so it must be stored before autoLogin runs.
        map.put("token", ConsumerApplication.getToken());
        String url = UrlContainer.autoLogin();
        postResquest(url, map, callback);
    }

    /**
     * Desc : 获取登录者信息返回给界面
     */
    public static void getMemUserInfo(BaseCallback<GetMemUserInfoResponse> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ConsumerApplication.getToken());
        String url = UrlContainer.getMemUserInfo();
        // Unlike the other session calls, this one is sent as a GET.
        getResquest(url, map, callback);
    }

    /**
     * Desc : 获取APP的秘钥
     */
    public static void getAppKey(String imei, BaseCallback<GetAppKeyResponse> callback) {
        String url = UrlContainer.getAppKey();
        HashMap params = new HashMap();

        // imei is added only when StringUtil.isEmpty reports text, while appType is always sent.
        if (!StringUtil.isEmpty(imei)) {
            params.put("imei", imei);
        }
        params.put("appType", "1");
        // Posted through OkGo directly and tagged with its URL, so the BaseCallback receives
        // OkGo's results without the base helper in between.
        OkGo.<GetAppKeyResponse>post(url).tag(url).params(params).execute(callback);

    }

    /**
     * Desc : APP应用升级，检查版本更新
     */
    public static void checkAppUpgrade(BaseCallback<AppUpgradeResponse> callback) {
        String url = UrlContainer.getCheckAppUpgradeUrl();
        HashMap params = new HashMap();
        params.put("appType", "1");
        params.put("deviceType", "2");
        // Here imei is always read from PhoneUtils and sent, with no emptiness check.
        params.put("imei", PhoneUtils.getIMEI());
        params.put("isShowPointsWindow", "1");
        // osType holds the device model from Build.MODEL, and osVersion holds the Android release
        // string.
        params.put("osType", android.os.Build.MODEL);
        params.put("osVersion", android.os.Build.VERSION.RELEASE);
        // Concatenating with an empty string turns the version code into text, so 57 becomes "57".
        params.put("version", "" + AppUtils.getAppVersionCode());
        params.put("versionType", "1");
        postResquest(url, params, callback);

    }

}
