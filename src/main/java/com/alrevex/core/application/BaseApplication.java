/*
 * Application subclass that records itself in a static field when created and forwards tokens to
 * ConsumerApplication.
 */
package com.alrevex.core.application;

import android.app.Application;

import com.solveren.core.base.ConsumerApplication;

/**
 * 应用基类：保存当前应用实例
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate runs, so calling getInstance before that returns null.
     */
    private static BaseApplication sBaseApplication;

    public static BaseApplication getInstance() {
        return sBaseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sBaseApplication = this;
    }

    /**
     * 保存 java 接口登录返回的 token（签名时使用）
     */
    public void setJavaToken(String token) {
        // Only forwards the token; this class stores nothing itself.
        ConsumerApplication.setToken(token);
    }
}
