package com.elsabex.util.authlogin.config;

/**
 * 授权登录的状态
 */
public class Constant {
    /** 授权登录流程进行中，期间再次点击第三方登录无效 */
    public static volatile boolean isLoginProcess = false;
}
