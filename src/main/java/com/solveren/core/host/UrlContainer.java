/*
 * Builds every server endpoint URL by joining a base URL from one shared IBaseHost with a fixed
 * relative path. The host starts as a ReleaseHostImp and is read afresh on each call. A change
 * made through the setters on getBaseHost's result therefore shows up in every URL built later,
 * but not in strings callers already hold. Most methods use the API server URL; searchv2 alone
 * uses the search server.
 */
package com.solveren.core.host;

/**
 * <pre>
 *     desc   : 请求配置
 * </pre>
 */
public class UrlContainer {

    /**
     * Static and shared by the whole process. There is no setter for the field itself, so
     * switching environment means mutating this object.
     */
    private static IBaseHost mBaseHost = new ReleaseHostImp();

    public static IBaseHost getBaseHost() {
        return mBaseHost;
    }

    /**
     * 登录
     */
    public static String login() {
        return mBaseHost.getJavaServerUrl() + "web_server/member/login";
    }

    /**
     * 注销
     */
    public static String userLogout() {
        // Account endpoints are split between the member and user path segments, so check the
        // segment when adding a new one.
        return mBaseHost.getJavaServerUrl() + "web_server/user/userLogout";
    }

    /**
     * 自动登录
     */
    public static String autoLogin() {
        return mBaseHost.getJavaServerUrl() + "web_server/member/autoLogin";
    }

    /**
     * 获取用户信息
     */
    public static String getMemUserInfo() {
        return mBaseHost.getJavaServerUrl() + "web_server/member/getMemUserInfo";
    }

    /***
     * 注册接口
     */
    public static String userRegist() {
        return mBaseHost.getJavaServerUrl() + "web_server/member/userRegist";
    }
    /**
     * 获取图片验证码
     */
    public  static  String getImgCaptcha(){
        return  mBaseHost.getJavaServerUrl()+"web_server/member/getImgCaptcha";
    }
    /**
     * 校验图片验证码
     */
    public  static  String checkImgCaptcha(){
        return  mBaseHost.getJavaServerUrl()+"web_server/user/checkImgCaptcha";
    }

    /***
     * 获取Appkey基础数据
     */
    public static String getAppKey() {
        return mBaseHost.getJavaServerUrl() + "web_server/sys/getAppkey";
    }
    /***
     * 获取验证码
     */
    public static String getVerificationCode(){
        return mBaseHost.getJavaServerUrl()+"web_server/user/getVerificationCode";
    }

    /***
     * 获取登陆短信验证码
     */
    public static String getSmsCaptcha(){
        return mBaseHost.getJavaServerUrl()+"web_server/member/getSmsCaptcha";
    }
    /***
     * 修改/设置登录密码
     */
    public static String updateLoginPwd(){
        return mBaseHost.getJavaServerUrl()+"web_server/user/updateLoginPwd";
    }


    /**
     * 校验手机号码是否可用
     */
    public static String checkPhone() {
        return mBaseHost.getJavaServerUrl() + "web_server/member/checkPhone";
    }

    /**
     * 邀请码注册
     */
    public static String registerForInviteCode() {
        return mBaseHost.getJavaServerUrl() + "web_server/member/registerForInviteCode";
    }
    /**
     * 校验邀请码
     */
    public static String checkInviteCode() {
        return mBaseHost.getJavaServerUrl() + "web_server/member/checkInviteCode";
    }


    /**
     * 设置密码验证短信验证码
     */
    public static String checkSmsCaptcha() {
        return mBaseHost.getJavaServerUrl() + "web_server/user/checkSmsCaptcha";
    }
    /**
     * 注销用户
     */
    public static String userCloseUser() {
        return mBaseHost.getJavaServerUrl() + "web_server/user/closeUser";
    }

    /**
     * 检测更新
     */
    public static String getCheckAppUpgradeUrl() {
        return mBaseHost.getJavaServerUrl() + "web_server/userAppUpgrade/getUpgradeVersionIsShowPointsWindow";
    }

    /**
     * 搜索接口（v2版本）
     */
    public static String searchv2() {
        return mBaseHost.getSearchServerUrl() + "searcher/searchv2";
    }

    /**
     * CMS相关的接口
     * CMS获取CMS版本号
     */
    public static String getCmsConfUrl() {
        return mBaseHost.getJavaServerUrl() + "web_server/cms/view/conf";
    }

    /**
     * CMS获取全部首页模块
     */
    public static String getCmsViewModule() {
        // The CMS endpoints sit under web_server/cms, with view/conf and view/module one level
        // deeper than mainTab.
        return mBaseHost.getJavaServerUrl() + "web_server/cms/view/module";
    }

    /**
     * CMS获取首页底部TAB数据
     */
    public static String getCmsMainTab() {
        return mBaseHost.getJavaServerUrl() + "web_server/cms/mainTab";
    }


    /**
     * 动态获取中国城市信息接口 china接口
     */
    public static String getChinaCityUrl() {
        return mBaseHost.getJavaServerUrl() + "china.php";
    }

    /**
     * 获取当前城市区域Id oneCity.php
     */
    public static String getProvinceCityAreaIdUrl() {
        return mBaseHost.getJavaServerUrl() + "oneCity.php";
    }


    /**
     * 上传经纬度接口
     */
    public static String getUploadLocationInfoUrl() {
        // Also on the API base, under a v2 path rather than web_server.
        return mBaseHost.getJavaServerUrl() + "v2/index.php/Person/Index/setLocation";
    }

}
