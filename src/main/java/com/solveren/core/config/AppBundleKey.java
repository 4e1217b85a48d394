/*
 * Collects the string keys used to put and read Bundle extras. Sender and receiver must use the
 * same constant, since a mismatched key simply reads back as absent.
 */
package com.solveren.core.config;

/**
 * 所有Bundle Key静态管理
 */
public final class AppBundleKey {

    public static final String TAG = AppBundleKey.class.getName();
    public static final String MID = "mid";
    public static final String JUMP_TYPE = "jump_type";
    public static final String IS_JUMP_HOME = "isJumpHome";
    public static final String IS_FINISH = "is_finish";


    public static final String WEB_URL = "web_url";
    public static final String TITLE = "title";
    /**
     * 跳转CMS地区选择页面 来自那个ID
     */
    public static final String KEY_BUNDLE_CMS_LOCATION_FROM_ID = "key_bundle_cms_location_from_id";

}
