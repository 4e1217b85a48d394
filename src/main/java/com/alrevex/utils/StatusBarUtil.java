/*
 * Builds a notification with the support builder, always setting auto-cancel, title, intent and
 * ongoing. The small icon, large icon, text and ticker are set only when non-null, and a 0–100
 * progress bar only when progress is non-negative. Any Throwable from building is swallowed and
 * yields null, so callers must check the result before posting it.
 */
package com.alrevex.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class StatusBarUtil {
    /**
     * @param context
     * @param autoCancel       用户点击后自动消失
     * @param contentTitle     文本通知标题
     * @param contentText      文本通知内容
     * @param tickerText       状态栏提醒
     * @param progress         进度条[0,100] -1表示不显示进度条
     * @param contentIntent    点击通知，跳转PendingIntent
     * @param ongoing          不可手动取消
     * @param smallIconResId
     * @param largeIconBitmap
     * @return
     */
    public static Notification createNotifiycation(Context context, boolean autoCancel, CharSequence contentTitle, CharSequence contentText,
                                                   CharSequence tickerText, int progress, PendingIntent contentIntent, boolean ongoing, Integer smallIconResId, Bitmap largeIconBitmap) {

        // Content info is always set to an empty string.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                setAutoCancel(autoCancel).setContentInfo("").setContentTitle(contentTitle).setContentIntent(contentIntent)
                .setOngoing(ongoing);
        if (smallIconResId != null) {
            builder.setSmallIcon(smallIconResId);
        }
        if (largeIconBitmap != null) {
            builder.setLargeIcon(largeIconBitmap);
        }
        if (contentText != null) {
            builder.setContentText(contentText);
        }
        if (tickerText != null) {
            builder.setTicker(tickerText);
        }
        // The bar is determinate with a maximum of 100; for example, 40 shows it 40% full, while
        // -1 shows no bar.
        if (progress >= 0)
            builder.setProgress(100, progress, false);

        Notification notification = null;
        try {
            // Catching Throwable also covers Errors; the failure is dropped without logging,
            // leaving null.
            notification = builder.build();
        } catch (Throwable e) {
        }
        return notification;
    }
}
