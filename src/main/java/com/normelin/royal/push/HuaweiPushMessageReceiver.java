/*
 * Receives Huawei push SDK callbacks. When a notification is opened or its button is tapped, the
 * notification is cancelled by its id and its attached message is logged. A token callback saves
 * the token under the key that HuaWeiPush.getRegId reads. Pass-through payloads are decoded as
 * UTF-8 and logged.
 */
package com.normelin.royal.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.orhanobut.logger.Logger;
import com.alrevex.core.utils.SPUtils;

import java.io.UnsupportedEncodingException;

public class HuaweiPushMessageReceiver extends PushEventReceiver {

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing id reads as 0, which the check below treats as nothing to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            Logger.t("Huawei").d(content);
        }

        // The superclass is called for every event, handled or not.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        // Must use the same key that HuaWeiPush clears and reads, or the registration id stays
        // empty.
        SPUtils.getInstance().setString("huawei_push_token", token);
        Logger.t("Huawei").d(content);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            Logger.t("Huawei").d("收到一条信息：" + content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
