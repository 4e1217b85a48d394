package com.alrevex.widget.swipemenurecyclerview.touch;

import android.support.v7.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>When the item state is listening to drag.</p>
 */
public interface OnItemStateChangedListener {

    /**
     * <b>State action</b>, not to do anything operation.
     */
    int ACTION_STATE_IDLE = 0;
    /**
     * <b>State action</b>, sliding operation.
     */
    int ACTION_STATE_SWIPE = 1;
    /**
     * <b>State action</b>, drag operation.
     */
    int ACTION_STATE_DRAG = 2;

    /**
     * <p>The action state modes.</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionStateMode {
    }

    /**
     * <p>Called when the ViewHolder's state
     * has changed (when the View is actively being dragged or swipe action by the user ).</p>
     *
     * @param viewHolder  The {@link RecyclerView.ViewHolder} which state have changed.
     * @param actionState Have not yet performed operations {@link OnItemStateChangedListener}, display the current state. One of the following types:
     *                    <ul>
     *                    <li>{@link OnItemStateChangedListener#ACTION_STATE_IDLE}</li>
     *                    <li>{@link OnItemStateChangedListener#ACTION_STATE_SWIPE}</li>
     *                    <li>{@link OnItemStateChangedListener#ACTION_STATE_DRAG}</li>
     *                    </ul>
     *
     * @see RecyclerView.ViewHolder#getAdapterPosition()
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, @ActionStateMode int actionState);
}
