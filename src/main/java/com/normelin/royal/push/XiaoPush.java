/*
 * Xiaomi push channel. Starting it registers a connectivity-change receiver once, registers the
 * app with MiPush using the app id and key, and routes MiPush SDK logging into Logger under the
 * "XiaoMi" tag. Unregistering undoes both registrations. The registration id and notification
 * clearing are delegated to MiPushClient.
 */
package com.normelin.royal.push;

import android.content.IntentFilter;

import com.orhanobut.logger.Logger;
import com.alrevex.bean.push.PushContainerBean;
import com.alrevex.core.application.OldBaseApplication;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

public class XiaoPush extends AbstractPush {

    private static final String APP_ID = "YOUR_MI_PUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    /**
     * Static, so it is shared by every instance; non-null means the receiver is currently
     * registered.
     */
    private static NetworkStatusReceiver networkStatusReceiver;

    @Override
    public void initPushService() {
        // Guards against registering the receiver twice when initPushService is called again.
        if (networkStatusReceiver == null) {
            networkStatusReceiver = new NetworkStatusReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            OldBaseApplication.getInstance().registerReceiver(networkStatusReceiver, intentFilter);
        }
        // Unlike the receiver, MiPush registration is repeated on every call.
        MiPushClient.registerPush(OldBaseApplication.getInstance(), APP_ID, APP_KEY);
        LoggerInterface newLogger = new LoggerInterface() {

            // Tags are ignored; every message goes under the fixed "XiaoMi" tag.
            @Override
            public void setTag(String tag) {

            }

            @Override
            public void log(String content, Throwable t) {
                Logger.t("XiaoMi").d(content, t);
            }

            @Override
            public void log(String content) {
                Logger.t("XiaoMi").d(content);
            }
        };
        com.xiaomi.mipush.sdk.Logger.setLogger(OldBaseApplication.getInstance(), newLogger);
    }

    @Override
    public String getPushLabel() {
        return PushContainerBean.PushTypeBean.XiaoMi;
    }

    @Override
    public void unRegisterPush() {
        MiPushClient.unregisterPush(OldBaseApplication.getInstance());
        // Reset to null so that a later initPushService registers a fresh receiver and a second
        // unRegisterPush does not unregister it twice.
        if (networkStatusReceiver != null) {
            OldBaseApplication.getInstance().unregisterReceiver(networkStatusReceiver);
            networkStatusReceiver = null;
        }
    }

    @Override
    public String getRegId() {
        return MiPushClient.getRegId(OldBaseApplication.getInstance());
    }

    @Override
    public void clearNotification() {
        MiPushClient.clearNotification(OldBaseApplication.getInstance());
    }
}
