// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.Logger): keeps the app's logger, which this stand-in writes its own
// messages to.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
        if (logger != null) {
            logger.setTag("MiPush");
        }
    }

    static void log(String content) {
        LoggerInterface l = sLogger;
        if (l != null) {
            l.log(content);
        }
    }
}
