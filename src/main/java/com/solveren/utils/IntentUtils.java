/*
 * Starts activities in other apps: an app-market details page for a package, and a phone call that
 * falls back to the dialler.
 */
package com.solveren.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 意图相关
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * 打开应用市场中指定包名的应用页面
     */
    public static void goToMarket(Context context, String packageName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // A non-Activity context has no task to start into, so NEW_TASK is added or startActivity
        // would throw.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles market URIs.
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts an ACTION_CALL intent. Where the CALL_PHONE permission is refused, the dialler opens
     * with the same number filled in instead.
     */
    public static void callOrDial(Context context, Intent call) {
        try {
            context.startActivity(call);
        } catch (SecurityException e) {
            // Reuses the call's data URI; ACTION_DIAL needs no permission, so the user can still
            // place the call by hand.
            context.startActivity(new Intent(Intent.ACTION_DIAL, call.getData()));
        }
    }
}
