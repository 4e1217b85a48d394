/*
 * Adds toast helpers to the shared lazy-loading fragment base. One Toast is kept per fragment, and
 * its text is changed for each new message.
 */
package com.elsabex.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 懒加载 Fragment（与消费端共用同一实现），另带提示方法
 */
public class LazyFragment extends com.solveren.core.base.fragment.LazyFragment {

    private Toast toast;

    /**
     * 提示信息；空信息不提示，新的提示替换正在显示的文字
     */
    public void showToast(String msg) {
        Activity activity = getActivity();
        if (TextUtils.isEmpty(msg) || activity == null) {
            return;
        }
        if (toast == null) {
            // The Toast is built on the application context, so it does not hold the activity.
            toast = Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Resolves the string resource through the activity, so nothing shows while the fragment is
     * detached.
     */
    public void showToast(int msgId) {
        Activity activity = getActivity();
        if (activity != null) {
            showToast(activity.getString(msgId));
        }
    }
}
