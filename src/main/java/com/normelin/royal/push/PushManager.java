/*
 * Static facade over the push channels. Class loading picks exactly one channel: Huawei on Huawei
 * devices and Xiaomi otherwise. Every public method loops over that list. Initialization runs only
 * in the app's main process, while unregistering and clearing run in whatever process calls them.
 */
package com.normelin.royal.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.orhanobut.logger.Logger;
import com.alrevex.bean.push.PushContainerBean;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.AppSysUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    /**
     * Filled once by the static block below and holds one entry as written.
     */
    private static List<AbstractPush> pushList = new ArrayList<>();

    static {
        if (AppSysUtil.isHuaWei()) {
            Logger.d("---添加华为推送----");
            pushList.add(new HuaWeiPush());
        } else {
            Logger.d("---添加小米推送----");
            pushList.add(new XiaoPush());
        }
    }

    public static void initPushService() {
        // Other processes of the app skip initialization entirely.
        if (shouldInit()) {
            for (AbstractPush abstractPush : pushList) {
                abstractPush.initPushService();
            }
        }
    }

    public static void unRegisterPush() {
        for (AbstractPush abstractPush : pushList) {
            abstractPush.unRegisterPush();
        }
    }

    public static List<PushContainerBean.PushTypeBean> getRegIdMap() {
        List<PushContainerBean.PushTypeBean> typeBeanList = new ArrayList<>();
        for (AbstractPush abstractPush : pushList) {
            String regId = abstractPush.getRegId();
            // Channels whose id is empty or not yet issued are left out, so the result may be
            // empty. Each kept entry pairs the channel's label with its id.
            if (!StringUtil.isEmpty(regId)) {
                typeBeanList.add(new PushContainerBean.PushTypeBean(abstractPush.getPushLabel(), regId));
            }
        }
        return typeBeanList;
    }

    public static void clearNotification() {
        for (AbstractPush abstractPush : pushList) {
            abstractPush.clearNotification();
        }
    }

    // 仅在主进程中初始化推送
    private static boolean shouldInit() {
        ActivityManager am = ((ActivityManager) OldBaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = OldBaseApplication.getInstance().getPackageName();
        int myPid = Process.myPid();
        // Without a process list, the caller is treated as not being the main process.
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Matching both pid and name confirms that the current process is the one named
            // exactly after the package.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
