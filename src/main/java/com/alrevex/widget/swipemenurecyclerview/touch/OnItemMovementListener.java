package com.alrevex.widget.swipemenurecyclerview.touch;

import android.support.v7.widget.RecyclerView;

/**
 * <p>Listening object.</p>
 */
public interface OnItemMovementListener {

    /**
     * <p>No operation.</p>
     */
    int INVALID = 0x00;

    /**
     * <p>Swipe up.</p>
     */
    int UP = 0x01;

    /**
     * <p>Swipe down.</p>
     */
    int DOWN = 0x02;

    /**
     * <p>Swipe left.</p>
     */
    int LEFT = 0x04;

    /**
     * <p>Swipe right.</p>
     */
    int RIGHT = 0x08;

    /**
     * <p>The dragging direction of control monitoring.</p>
     *
     * @param recyclerView Operation of the control.
     * @param viewHolder   An item was selected.
     *
     * @return The combination of direction you need to control.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /**
     * <p>The sliding direction of control monitoring.</p>
     *
     * @param recyclerView Operation of the control.
     * @param viewHolder   An item was selected.
     *
     * @return The combination of direction you need to control.
     */
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

}
