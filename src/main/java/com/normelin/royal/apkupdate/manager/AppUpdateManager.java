package com.normelin.royal.apkupdate.manager;

import android.content.Intent;

import com.normelin.royal.apkupdate.service.DownloadApkService;
import com.normelin.royal.apkupdate.util.UIUtil;

public class AppUpdateManager {

    protected final String TAG = AppUpdateManager.class.getSimpleName();

    private static AppUpdateManager instance;

    /**
     * Double-checked locking, so the lock is taken only while no instance exists yet.
     */
    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开启服务下载文件
     *
     * @param downloadUrl         下载地址
     * @param fileMd5Value        md5校验参数
     * @param statusNotifyEnabled 是否在顶部产生通知栏
     */
    public void startDownloadApk(String downloadUrl, String fileMd5Value, boolean statusNotifyEnabled, boolean installSilenceEnabled) {
        // This overload always turns MD5 checking on; use the five-argument form to turn it off.
        startDownloadApk(downloadUrl, fileMd5Value, true, statusNotifyEnabled, installSilenceEnabled);
    }

    public void startDownloadApk(String downloadUrl, String fileMd5Value, boolean checkFileMd5Enabled, boolean statusNotifyEnabled, boolean installSilenceEnabled) {
        // The extra keys below must match the ones DownloadApkService reads. Each call sends a new
        // start request to the service.
        Intent downServiceIntent = new Intent(UIUtil.getContext(), DownloadApkService.class);
        downServiceIntent.putExtra("key_jump_update_download_data1", downloadUrl);
        downServiceIntent.putExtra("key_jump_update_download_data2", fileMd5Value);
        downServiceIntent.putExtra("key_jump_update_download_data3", statusNotifyEnabled);
        downServiceIntent.putExtra("key_jump_update_download_data4", installSilenceEnabled);
        downServiceIntent.putExtra("key_jump_update_download_data_checkmd5", checkFileMd5Enabled);
        UIUtil.getContext().startService(downServiceIntent);
    }
}
