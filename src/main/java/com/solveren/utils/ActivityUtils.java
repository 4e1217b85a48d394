/*
 * Reads and clears the activity list that Utils fills through lifecycle callbacks, so Utils.init
 * must have run first; the last entry of that list counts as the top.
 */
package com.solveren.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 相关：栈顶 Activity、关闭所有 Activity（需先 Utils.init）
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 栈顶的 Activity，没有时为 null
     */
    public static Activity getTopActivity() {
        if (Utils.sActivityList.isEmpty()) {
            return null;
        }
        return Utils.sActivityList.getLast();
    }

    /**
     * 关闭所有 Activity
     */
    public static void finishAllActivities() {
        // Loops over a copy from the newest entry back, so removals made by the destroy callback
        // cannot disturb the loop.
        List<Activity> activities = new ArrayList<>(Utils.sActivityList);
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list at once instead of waiting for each destroy callback to remove its
        // entry.
        Utils.sActivityList.clear();
    }
}
