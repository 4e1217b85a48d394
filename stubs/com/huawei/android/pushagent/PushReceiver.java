// Stand-in for the Huawei push agent (com.huawei.android.pushagent.PushReceiver): the kinds of push events.
package com.huawei.android.pushagent;

public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }
}
