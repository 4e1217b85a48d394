/*
 * Lists the SharedPreferences keys for the stored user profile, token, recent items, first-launch
 * and data-init flags, CMS caches and data update timestamps. Values are persisted under these
 * exact strings. Renaming a constant is harmless, but changing its string orphans whatever was
 * stored under the old one. Some values differ from their constant names, for instance
 * SP_KEY_INIT_CHINA_DATA is stored as "initdone" and cms_cache_toggle as "CmsCacheToggle".
 */
package com.solveren.core.config;

/**
 * <pre>
 *     desc   : SharePreference key
 * </pre>
 */
public final class AppSPKey {


    public static final String TAG = AppSPKey.class.getName();

    /**
     * 用户信息
     */
    public static final String SP_KEY_USERID = "userId";
    /**
     * The user profile keys are camelCase strings, apart from is_set_pay_password below, so match
     * the stored string exactly rather than the constant name's style.
     */
    public static final String SP_KEY_USERPHONE = "userPhone";
    public static final String SP_KEY_USERNAME = "userName";
    public static final String SP_KEY_TOKEN = "token";
    public static final String SP_KEY_USEREMAIL = "userEmail";
    public static final String SP_KEY_USERPHOTO = "userPhoto";
    public static final String SP_KEY_USERPOINTS = "userPoints";
    public static final String SP_KEY_USERREMAIN = "userRemain";
    public static final String SP_KEY_USERISSETPAYPASSWORD = "is_set_pay_password";
    //搜索历史
    public static final String SP_KEY_LATELY_VISIT = "lately_visit";
    //最近访问地区
    public static final String SP_KEY_LATELY_LOCATION = "lately_location";
    //APPKey
    public static final String SP_KEY_APPKEY = "appkey";
    //用户账号
    public static final String SP_KEY_USERACCOUNTNAME = "userAccountName";
    //第一次打开
    public static final String SP_KEY_FIRST_OPEN = "first_open";
    /**
     * 初始化ChinaData数据成功
     */
    public static final String SP_KEY_INIT_CHINA_DATA = "initdone";

    /**
     * CMS 业务
     */
    //首页底部TAB
    public final static String CMS_MAIN_TAB = "CmsMainTab";
    //TAB模块一
    public final static String CMS_TAB_MODULE_ONE = "CmsTabModuleOne";
    //TAB模块二
    public final static String CMS_TAB_MODULE_SECOND = "CmsTabModuleSecond";
    //TAB模块三
    public final static String CMS_TAB_MODULE_THIRD = "CmsTabModuleThird";
    //TAB一配置
    public final static String CMS_TAB_CONFIG_ONE = "CmsTabConfigOne";
    //TAB二配置
    public final static String CMS_TAB_CONFIG_SECOND = "CmsTabConfigSecond";
    //TAB三配置
    public final static String CMS_TAB_CONFIG_THIRD = "CmsTabConfigThird";
    //CMS缓存文件集合
    public final static String CMS_CACHE_FILE = "CmsCacheFile";
    //CMS缓存开关
    public final static String cms_cache_toggle = "CmsCacheToggle";


    /**
     * 省市数据更新时间
     */
    public final static String KEY_PROVINCE_CITY_AREA_UPDATE_TIME = "key_province_city_area_update_time";
    /**
     * 定位后台 乡镇数据更新时间戳
     */
    public final static String KEY_TOWNSHIP_DATA_UPDATE_TIME = "key_township_data_update_time";

}
