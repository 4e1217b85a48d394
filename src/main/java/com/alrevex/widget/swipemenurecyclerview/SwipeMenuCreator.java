package com.alrevex.widget.swipemenurecyclerview;

/**
 * <p>
 * Component that can {@link #onCreateMenu(SwipeMenu, SwipeMenu, int) create menu} by view type.
 * </p>
 */
public interface SwipeMenuCreator {

    /**
     * Called by RecyclerView when a new {@link SwipeMenu} is needed.
     *
     * @param leftMenu This menu is from left(first menu);
     * @param rightMenu The menu in the right(last menu);
     * @param viewType The view type of the new View, you can create different menu for different menu, too.
     */
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);

}
