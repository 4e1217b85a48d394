/*
 * Starts the APK download service and asks the server whether a newer app version exists. A
 * download packs the URL, MD5 value and flags into Intent extras and starts DownloadApkService on
 * the context from UIUtil. A version check posts the app type, device type and installed version
 * code through NetHelper. It then reduces the parsed AppUpdateBean to a status code and a
 * force-update flag for the caller.
 */
package com.normelin.royal.apkupdate.manager;

import android.content.Intent;

import com.normelin.royal.apkupdate.bean.AppUpdateBean;
import com.normelin.royal.apkupdate.common.URLConstant;
import com.normelin.royal.apkupdate.interf.AppUpdateCheckCallBack;
import com.normelin.royal.apkupdate.interf.IRequestCallBack;
import com.normelin.royal.apkupdate.service.DownloadApkService;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.tools.AppTools;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateManager {

    protected final String TAG = AppUpdateManager.class.getSimpleName();

    private static AppUpdateManager instance;

    /**
     * Creates the shared instance lazily with a check, a lock and a second check; the inner null
     * test stops two threads that both saw null from each building an instance.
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
        // This shorter form always turns MD5 checking on.
        startDownloadApk(downloadUrl, fileMd5Value, true, statusNotifyEnabled, installSilenceEnabled);
    }

    public void startDownloadApk(String downloadUrl, String fileMd5Value, boolean checkFileMd5Enabled, boolean statusNotifyEnabled, boolean installSilenceEnabled) {
        // Settings reach the service only as Intent extras under these fixed keys, so renaming a
        // key changes what the started service finds under it.
        Intent downServiceIntent = new Intent(UIUtil.getContext(), DownloadApkService.class);
        downServiceIntent.putExtra("key_jump_update_download_data1", downloadUrl);
        downServiceIntent.putExtra("key_jump_update_download_data2", fileMd5Value);
        downServiceIntent.putExtra("key_jump_update_download_data3", statusNotifyEnabled);
        downServiceIntent.putExtra("key_jump_update_download_data4", installSilenceEnabled);
        downServiceIntent.putExtra("key_jump_update_download_data_checkmd5", checkFileMd5Enabled);
        UIUtil.getContext().startService(downServiceIntent);
    }

    /**
     * 检查是否有新版本：回调 meta.code、是否强制更新（update_level 为 "2"）和返回的数据，失败时 code 为 -1
     */
    public void checkAppIsNeedUpdate(final AppUpdateCheckCallBack callBack) {
        // The request carries app type "1", device type "2" and the installed version code as
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        params.put("deviceType", "2");
        params.put("version", String.valueOf(AppTools.getVersionCode(UIUtil.getContext())));
        NetHelper.getInstance().postSilence(URLConstant.APP_UPDATE_INFO, params, new IRequestCallBack<AppUpdateBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AppUpdateBean appUpdateBean) {
                // With no callback there is no one to report to, so the parsed result is dropped.
                if (callBack == null) {
                    return;
                }
                // A missing meta gives -1, the same code as a network failure. With code 200 and
                // update_level "2", isForce is true. With code 200 and a null body or another
                // level, it is false. Any code other than 200 gives false whatever the body says.
                int code = appUpdateBean.getMeta() == null ? -1 : appUpdateBean.getMeta().getCode();
                boolean isForce = code == 200 && appUpdateBean.getBody() != null
                        && "2".equals(appUpdateBean.getBody().getUpdate_level());
                callBack.onCompleted(code, isForce, appUpdateBean);
            }

            @Override
            public void onFailure(Exception e) {
                if (callBack != null) {
                    // Failure passes a null bean, so callers must check the bean before reading
                    // it.
                    callBack.onCompleted(-1, false, null);
                }
            }
        });
    }
}
