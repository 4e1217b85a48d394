/*
 * Holds the constants of the update flow: preference keys, intent extra keys passed to the update
 * dialog and to the background download, a one-day ignore window, and a mutable flag recording a
 * download click. It also builds the temporary and final APK paths once, when the class is first
 * loaded, from the cache root that StorageUtil reports for UIUtil's context.
 */
package com.normelin.royal.apkupdate.common;

import com.normelin.royal.apkupdate.util.StorageUtil;
import com.normelin.royal.apkupdate.util.UIUtil;

public class Const {

    public static final String KEY_APP_UPDATE_IGONRE_OPT_TIME = "key_app_update_ignore_opt_time";
    public static final String KEY_APP_UPDATE_CONTENT ="key_app_update_content";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. This fits in int arithmetic before it is widened to
     * long.
     */
    public static final long APP_UPDATE_IGONRE_MAX_EXPIRED_TIME= 24*60*60*1000;// 1天
    public static final String KEY_JUMP_BASE_DATA1 ="key_jump_base_data1";
    public static final String KEY_JUMP_BASE_DATA2 ="key_jump_base_data2";

    /**
     * 阿里Sophix请求次数
     */
    public static final String ALIBABA_SOPHIX_REQUEST_COUNT = "alibaba_sophix_request_count";

    /**
     * 进入后台下载默认传递参数定义
     */
    public static final String KEY_JUMP_UPDATE_DOWNLOAD_DATA1 = "key_jump_update_download_data1";
    public static final String KEY_JUMP_UPDATE_DOWNLOAD_DATA2 = "key_jump_update_download_data2";
    public static final String KEY_JUMP_UPDATE_DOWNLOAD_DATA3 = "key_jump_update_download_data3";
    public static final String KEY_JUMP_UPDATE_DOWNLOAD_DATA4 = "key_jump_update_download_data4";
    public static final String KEY_JUMP_UPDATE_DOWNLOAD_DATA_CHECKMD5 = "key_jump_update_download_data_checkmd5";

    //是否是强制下载
    public static final String KEY_UPDATE_FORCING_DOWNLOADING = "key_update_forcing_downloading";
    //下载进度
    public static final String KEY_UPDATE_DOWNLOAD_PRECENT = "key_update_download_precent";

    //记录是否点击了下载
    public static boolean isClickDownLoad = false;

    // 版本号
    public static String VERSION = "";

    // 更新以及下载缓存的文件路径
    static {
        // The paths read VERSION only here, so changing VERSION later does not change APKTEMPPATH
        // or APKPATH.
        VERSION = "";
        // Path is the cache root, then ".alrevex", VERSION and ".tmp".
        APKTEMPPATH = StorageUtil.getCacheRootPath(UIUtil.getContext()) + ".alrevex" + VERSION + ".tmp";
        // The temporary file is hidden and ends in ".tmp", while the final file ends in ".apk".
        // Both sit directly under the same cache root.
        APKPATH = StorageUtil.getCacheRootPath(UIUtil.getContext()) + "alrevex" + VERSION + ".apk";
    }
    /**
     * These fields are assigned by the static block above them. Since they have no initializers of
     * their own, the values from the block are kept; adding "= null" here would overwrite them.
     */
    public static String APKTEMPPATH;
    public static String APKPATH;
}
