package com.alrevex.widget.stickyrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Use this interface if you want to use your own caching mechanism other than
 * the built-in one. This is not recommended unless you know what you are doing.
 */
public interface HeaderProvider {

    /**
     * Returns the header view shown for the item at adapterPosition in parent.
     */
    View getHeader(RecyclerView parent, final int adapterPosition);

    void invalidate();
}
