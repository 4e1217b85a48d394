/*
 * Huawei push channel. Starting it drops the cached token and asks the Huawei SDK for a new one.
 * The new token arrives later through HuaweiPushMessageReceiver.onToken, which stores it under the
 * same preference key that getRegId reads.
 */
package com.normelin.royal.push;

import com.alrevex.bean.push.PushContainerBean;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.utils.SPUtils;

public class HuaWeiPush extends AbstractPush {

    @Override
    public void initPushService() {
        // Clearing first means getRegId returns an empty string until the new token lands, so
        // PushManager.getRegIdMap leaves this channel out in the meantime.
        SPUtils.getInstance().remove("huawei_push_token");
        com.huawei.android.pushagent.api.PushManager.requestToken(OldBaseApplication.getInstance());

        // Only notification messages are enabled here; unRegisterPush switches them off again.
        com.huawei.android.pushagent.api.PushManager.enableReceiveNormalMsg(OldBaseApplication.getInstance(), false);
        com.huawei.android.pushagent.api.PushManager.enableReceiveNotifyMsg(OldBaseApplication.getInstance(), true);
    }

    @Override
    public String getPushLabel() {
        return PushContainerBean.PushTypeBean.Huawei;
    }

    @Override
    public void unRegisterPush() {
        com.huawei.android.pushagent.api.PushManager.deregisterToken(OldBaseApplication.getInstance(), getRegId());
        com.huawei.android.pushagent.api.PushManager.enableReceiveNotifyMsg(OldBaseApplication.getInstance(), false);
    }

    @Override
    public String getRegId() {
        return SPUtils.getInstance().getString("huawei_push_token", "");
    }

    @Override
    public void clearNotification() {

    }

}
