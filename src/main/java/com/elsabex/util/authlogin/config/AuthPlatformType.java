package com.elsabex.util.authlogin.config;

/**
 * 第三方授权登录平台
 */
public enum AuthPlatformType {
    /** 微信 */
    LOGIN_TYPE_WECHAT
}
