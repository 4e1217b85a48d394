package com.alrevex.widget.stickyrecyclerview;

/**
 * Predicate to control if a position is visible to the user.
 */
public interface ItemVisibilityAdapter {

    /**
     * @return True if the item at position is to be shown
     */
    boolean isPositionVisible(int position);
}
