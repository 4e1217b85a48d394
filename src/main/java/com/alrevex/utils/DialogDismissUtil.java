/*
 * Dismisses a dialog only when its owner (fragment, activity or other context) still looks usable
 * and the dialog is showing. The context variant hands activities to the activity check and
 * otherwise wraps the dismissal in a catch that prints and swallows any exception.
 */
package com.alrevex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 安全关闭Dialog, 防止崩溃..
 */
public class DialogDismissUtil {

    /**
     * 强烈建议只在fragment中使用此 方法
     *
     * @param fragment
     * @param dialog
     */
    public static void dismissFragmentDialog(Fragment fragment, Dialog dialog) {
        // FragmentUtil.isUsable also requires the fragment's activity to exist and not be
        // finishing.
        if (FragmentUtil.isUsable(fragment) && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    public static void dismissActivityDialog(Activity activity, Dialog dialog) {
        if (activity != null && dialog != null && !activity.isFinishing() && dialog.isShowing())
            dialog.dismiss();
    }

    public static void dismissContextDialog(Context context, Dialog dialog) {
        if (context != null && dialog != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                dismissActivityDialog(activity, dialog);
            } else {
                // A plain context has no finishing state to test, so exceptions from dismissing
                // are caught here instead.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
