// Stand-in for the Huawei push agent (com.huawei.android.pushagent.api.PushManager): there is no push service here;
// the switches are kept, but no token is ever delivered.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {
    private static boolean sNormalMsg = true;
    private static boolean sNotifyMsg = true;

    public static void requestToken(Context context) {
    }

    public static void deregisterToken(Context context, String token) {
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        sNormalMsg = enable;
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        sNotifyMsg = enable;
    }
}
