// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient): there is no push service here; registering is noted
// but yields no registration id.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {
    private static boolean sRegistered;

    public static void registerPush(Context context, String appId, String appKey) {
        sRegistered = true;
        Logger.log("registerPush: no push service on this host");
    }

    public static void unregisterPush(Context context) {
        sRegistered = false;
    }

    /** no id is ever assigned without the push service */
    public static String getRegId(Context context) {
        return null;
    }

    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
