/*
 * Callback that is handed a RecyclerView view holder when a drag should start.
 */
package com.elsabex;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
