/*
 * Looks up the package for its platform name and checks whether that app is installed. It then
 * clears the global login-in-progress flag and, unless auto-login is set, shows a toast whose text
 * depends on whether the app was found. authLogout removes the cached platform through AuthHelper.
 */
package com.elsabex.util.authlogin.authapi;

import android.content.Context;
import android.widget.Toast;

import com.elsabex.util.authlogin.config.Constant;

/**
 * 向第三方平台请求授权。
 * 应用里没有第三方授权 SDK，平台授权无法完成：按用户取消授权处理，结束本次授权流程。
 */
public class PlatformAuthInfoApi {

    private final String platformName;
    private boolean isAutoLogin;

    public PlatformAuthInfoApi(String platformName) {
        this.platformName = platformName;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.isAutoLogin = autoLogin;
    }

    public void login(Context context) {
        String packageName = AuthHelper.getPackageName(platformName);
        boolean installed = false;
        if (packageName != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                installed = true;
            } catch (Exception ignored) {
            }
        }
        // The flag is cleared before the auto-login early return, so in both modes a later tap on
        // third-party login can start a new flow.
        Constant.isLoginProcess = false;
        if (isAutoLogin) {
            // 自动登录时不打扰用户
            return;
        }
        Toast.makeText(context, installed ? "授权已取消" : "请先安装客户端", Toast.LENGTH_SHORT).show();
    }

    /**
     * 取消授权并清除缓存的授权平台
     */
    public void authLogout() {
        AuthHelper.setAuthLoginCacheData(null);
    }
}
