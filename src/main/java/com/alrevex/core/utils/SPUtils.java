/*
 * Gives the app a shared store named "royal_home_global_xml", built on AbstractSharedPrefer and
 * using the application context from OldBaseApplication.
 */
package com.alrevex.core.utils;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

/**
 * SharedPreferences 工具类
 * 只需要指定需要存储的xml文件名，就可以使用
 */
public class SPUtils extends AbstractSharedPrefer {

    /**
     * The instance is created when the class loads, so getInstance needs no null check or lock.
     */
    private static SPUtils ourInstance = new SPUtils();

    public static SPUtils getInstance() {
        return ourInstance;
    }

    private SPUtils() {

    }

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance().getApplicationContext();
    }

    @Override
    public String getPreferName() {
        return "royal_home_global_xml";
    }
}
