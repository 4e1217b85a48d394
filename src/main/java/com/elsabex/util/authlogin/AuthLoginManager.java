/*
 * Coordinates third-party authorization login through one process-wide instance. A login call sets
 * the shared Constant.isLoginProcess flag, stores the caller's callback and platform type, and
 * starts a PlatformAuthInfoApi login; a main-thread handler clears the flag five seconds later.
 * When a bound account is confirmed, setAuthLoginInterface hands the phone and password to the
 * stored callback and caches the platform type, so it depends on an earlier login call on the same
 * instance.
 */
package com.elsabex.util.authlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsabex.util.authlogin.authapi.AuthHelper;
import com.elsabex.util.authlogin.authapi.PlatformAuthInfoApi;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.elsabex.util.authlogin.config.Constant;

/**
 * @类名 AuthLoginManager
 * @功能 管理第三方登录
 */
public class AuthLoginManager {

    /**
     * Any message clears the in-progress flag on the main thread; returning false lets the
     * Handler's own handleMessage run as well.
     */
    private  Handler mHandler  = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //防止登录界面消失，授权登录回调不调用，设置5s的延时后再处理
            Constant.isLoginProcess = false;
            return false;
        }
    });

    private  static  volatile  AuthLoginManager instance;
    private  Context  mContext;
    private PlatformAuthInfoApi mInfoApi;
    /**
     * Replaced by each login call, so setAuthLoginInterface reports success only to the most
     * recent caller's callback.
     */
    private IAuthLoginInterface mAuthLoginInterface;
    private AuthPlatformType mPlatformType;
    private AuthLoginManager(Context mContext) {
        this.mContext = mContext;
        //初始化第三方登录
        AuthHelper.init(mContext);
    }

    public static AuthLoginManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AuthLoginManager.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so the singleton
                    // holds no Activity; contexts passed by later callers are ignored.
                    instance = new AuthLoginManager(mContext.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * 授权登录
     *
     * @param platformType   第三方平台类型
     */
    public void loginByAuthorization(AuthPlatformType platformType, IAuthLoginInterface authlogin) {
        authLogin(false, platformType, authlogin);
    }

    /**
     * 自动授权登录
     *
     * @param platformType 第三方平台类型
     * @param authlogin    授权登录结果回调接口
     */
    public void autoLoginByAuthorization(AuthPlatformType platformType, IAuthLoginInterface authlogin) {
        authLogin(true, platformType, authlogin);
    }


    /**
     * @param platformType 第三方平台类型
     * @return 当前平台是否安装
     */
    public boolean isInstallPlatform(AuthPlatformType platformType) {
        return AuthHelper.isPlatformAvilible(mContext, platformType);
    }
    /**
     * 通知授权登录结果回调接口
     *
     * @param phone       绑定的用户手机号
     * @param md5Password 绑定的用经过md5加密后的密码
     */
    public void setAuthLoginInterface(String phone, String md5Password) {
        // Without a prior login call there is no callback, so nothing is reported and the platform
        // type is not cached.
        if (mAuthLoginInterface != null){
            mAuthLoginInterface.onAuthLoginSuccess(phone, md5Password);
            //缓存第三方平台类型，以便自动登录时使用
            cacheAuthPlatformType(mPlatformType);
        }
    }

    /**
     * 缓存第三方平台类型
     *
     * @param platformType 第三方平台类型
     */
    public void cacheAuthPlatformType(AuthPlatformType platformType) {
        AuthHelper.setAuthLoginCacheData(platformType);
    }

    /**
     * 获取第三方平台类型
     *
     * @param userId 当前登录的用户Id
     * @return 第三方平台, 如 QQ、Wechat
     */
    public String getAuthPlatformType(String userId) {
        return AuthHelper.getAuthLoginCacheData(userId);
    }

    /**
     * 调用第三方的登出
     */
    public void authLogout() {
        if (mInfoApi != null) {
            mInfoApi.authLogout();
        }
    }

    //确保授权登录流程没走完之前，重复点击第三方登录无效
    private void authLogin(boolean isAutoLogin, AuthPlatformType platformType, IAuthLoginInterface authlogin) {
        // A second tap while a flow is running is dropped along with its callback; the flag clears
        // only through the delayed handler message.
        if (Constant.isLoginProcess) {
            return;
        }
        Constant.isLoginProcess = true;
        //防止登录界面消失，授权登录回调不调用，设置5s的延时后再处理
        resetAuthProcess();
        mAuthLoginInterface = authlogin;
        mPlatformType = platformType;
        String platformName = AuthHelper.getPlatformName(platformType);
        mInfoApi = new PlatformAuthInfoApi(platformName);
        mInfoApi.setAutoLogin(isAutoLogin);
        mInfoApi.login(mContext);
    }

    private void resetAuthProcess() {
        // The flag clears five seconds after the start whether or not the platform has answered by
        // then.
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }
}
