/*
 * Closes an activity with a custom slide transition and ignores a null activity.
 */
package com.normelin.royal.util;

import android.app.Activity;

import com.normelin.royal_home.R;

/**
 * 界面切换动画
 */
public class AnimationUtil {

    /** 关闭界面，上一个界面从左侧滑入 */
    public static void finishActivityAnimation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        // This must come right after finish() to apply to this close. The 0 means the closing
        // screen gets no exit animation.
        activity.overridePendingTransition(R.anim.left_trans_right_anim, 0);
    }
}
