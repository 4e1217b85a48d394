/*
 * Reports whether a fragment is non-null, added, not detached, and attached to an activity that is
 * not finishing.
 */
package com.alrevex.utils;

import android.support.v4.app.Fragment;

public class FragmentUtil {
    /**
     * fragment 是否可用
     *
     * @param fragment
     * @return
     */
    public static boolean isUsable(Fragment fragment) {
        return fragment != null && !fragment.isDetached() && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }
}
