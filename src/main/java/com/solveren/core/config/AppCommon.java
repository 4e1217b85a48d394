/*
 * Holds app-wide constants: a log switch and tag, storage paths, and numeric codes for server
 * environments. SD_PATH is read from Environment once, when the class is first loaded. BASE_PATH
 * appends "consumer" wrapped in separators, so on Android it reads like SD_PATH + "/consumer/".
 * APP_HOST_CONFIG is set to the release code 1, and the other environment codes run from 2 to 5.
 * Literal-valued constants here are inlined into callers at compile time, so changing one requires
 * recompiling its users.
 */
package com.solveren.core.config;

import android.os.Environment;

import java.io.File;

/**
 * 功能：一些常用的公共静态字段
 */
public final class AppCommon {

    public static final String TAG = AppCommon.class.getName();
    /**
     * 日志
     */
    public final static boolean DEBUG = false;
    /**
     * 工程TAG
     */
    public final static String APP_LOGGER_TAG = "WHW-Consumer";
    /**
     * sd卡路径
     */
    public final static String SD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * APP基本路径
     */
    public final static String BASE_PATH = SD_PATH + File.separator + "consumer" + File.separator;
    public static final String APP_TYPE = "1";
    public static final String APP_DVT = "2";
    public static final String APP_GONE = "1";
    /**
     * ADMINISTRATION_VERSION管理员版本
     */
    public static final String ADMINISTRATION_VERSION = "2";
    /**
     * 开发环境 使用外网环境
     */
    public static final int APP_HOST_CONFIG_DEBUG = 4;
    /**
     * 压测环境
     */
    public static final int APP_HOST_CONFIG_UAT = 3;
    /**
     * 仿真环境
     */
    public static final int APP_HOST_CONFIG_FUNS = 2;
    /**
     * 生成环境
     */
    public static final int APP_HOST_CONFIG_RELEASE = 1;
    /**
     * 测试环境
     */
    public static final int APP_HOST_CONFIG_MASTER = 5;
    /**
     * CMS当前版本
     */
    public static final String CMS_VER = "1.0.0";

    /**
     * APP默认请求配置 1-> 正式服务器
     * 2-> 仿真环境服务器
     * 3-> 压测环境
     * 4-> 开发环境 使用外网环境
     * 5-> 测试环境
     */
    public static final int APP_HOST_CONFIG = APP_HOST_CONFIG_RELEASE;
    /**
     * merchant商家APP包名对应的包名
     */
    public static final String MERCHANT_PACKAGENAME = "com.alrevex.merchant";
}
