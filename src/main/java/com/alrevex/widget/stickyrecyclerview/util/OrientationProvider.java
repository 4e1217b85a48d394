package com.alrevex.widget.stickyrecyclerview.util;

import android.support.v7.widget.RecyclerView;

/**
 * Takes care of scrolling orientation handling.
 */
public interface OrientationProvider {

    /**
     * Returns the RecyclerView's orientation. Should be one of
     * {@link android.support.v7.widget.LinearLayoutManager#HORIZONTAL} or
     * {@link android.support.v7.widget.LinearLayoutManager#VERTICAL}.
     * @param parent the recycler view
     * @return the orientation
     */
    int getOrientation(RecyclerView parent);

    /**
     * Returns if the layout is reversed
     * @param parent the recycler view
     * @return true if layout is reversed
     */
    boolean isReverseLayout(RecyclerView parent);

}
