/*
 * Writes analytics events and page enter and leave calls to the debug log. The shorter onEvent
 * overloads delegate with an empty label and no parameters.
 */
package com.solveren.core.talkingdata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 统计埋点：事件与页面进出只写到本地日志，不上报任何服务器
 */
public class TalkingDataManager {

    private static final String TAG = "TalkingData";

    public static void onEvent(String eventId) {
        onEvent(eventId, "", null);
    }

    public static void onEvent(String eventId, String label) {
        onEvent(eventId, label, null);
    }

    public static void onEvent(String eventId, String label, Map<String, ?> params) {
        // A null or empty label and null or empty params are left out, so onEvent("pay") logs just
        // "event pay".
        Log.d(TAG, "event " + eventId + (label == null || label.length() == 0 ? "" : " label=" + label)
                + (params == null || params.isEmpty() ? "" : " params=" + params));
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}
