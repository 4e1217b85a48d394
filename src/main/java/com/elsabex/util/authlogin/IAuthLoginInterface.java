package com.elsabex.util.authlogin;

/**
 * @类名 IAuthLoginInterface
 * @功能 授权绑定用户登录成功回调接口
 */
public interface IAuthLoginInterface {

    /**
     * 授权绑定用户登录成功回调
     *
     * @param phone       绑定用户的手机号
     * @param md5Password 绑定用户登录成功后加密后的用户密码，为用户Md5加密后
     *                    的密码，可用于加密算法加密
     */
    void onAuthLoginSuccess(String phone, String md5Password);
}
