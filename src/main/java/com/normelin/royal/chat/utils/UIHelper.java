/*
 * Shows toasts and a loading dialog from any thread. Each method checks whether it is running on
 * the main looper and either acts at once or posts the same work to the activity's UI thread with
 * runOnUiThread. The send-success and send-failure helpers pass fixed message strings to
 * showToast. showLoadDialog and closeLoadDialog work as a pair on one LoadingDialog that the
 * caller owns, and both do nothing when the activity is null or finishing or the dialog is null.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;

/**
 * 友好提示用户
 */
public class UIHelper {
    public static final String SEND_SUCCESS_MSG = "\u5df2\u53d1\u9001";
    public static final String SEND_FAILED_MSG = "\u53d1\u9001\u5931\u8d25";

    /**
     * 显示消息，主线程内非主线程调用
     *
     * @param activity
     * @param msg
     */
    public static void showToast(final Activity activity, final String msg) {
        // A thread with no looper gets null from myLooper, which takes the else path. The activity
        // must then be non-null, because runOnUiThread is called on it.
        if (Looper.myLooper() == Looper.getMainLooper()) { // 是主线程直接显示
            AppTools.showToast(activity, msg);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppTools.showToast(activity, msg);
                }
            });
        }
    }
    /**
     * 显示发送成功消息，主线程内非主线程调用
     *
     * @param activity
     */
    public static void showSendSuccessToast(Activity activity){
        showToast(activity, SEND_SUCCESS_MSG);
    }
    /**
     * 显示发送失败消息，主线程内非主线程调用
     *
     * @param activity
     */
    public static void showSendFailureToast(Activity activity){
        showToast(activity, SEND_FAILED_MSG);
    }

    /**
     * activity show dialog
     */
    public static void showLoadDialog(final Activity activity, final LoadingDialog loadingDialog, final String text) {
        // A finishing activity is skipped so no dialog window is opened on an activity that is
        // going away.
        if (activity == null || activity.isFinishing() || loadingDialog == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) { // 是主线程直接显示
            // Null or empty text keeps the dialog's current text.
            if (!TextUtils.isEmpty(text)) {
                loadingDialog.setLoadtext(text);
            }
            // The isShowing check makes repeated calls idempotent: a second call while the dialog
            // is visible only updates the text.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            // The posted runnable repeats the same steps but does not check isFinishing again, so
            // the activity state used is the one seen when the work was posted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(text)) {
                        loadingDialog.setLoadtext(text);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            });
        }
    }

    public static void closeLoadDialog(final Activity activity, final LoadingDialog loadingDialog) {
        if (activity == null || activity.isFinishing() || loadingDialog == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) { // 是主线程直接关闭
            // Dismisses only when showing, so a second close, or a close before any show, does
            // nothing.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }
}
