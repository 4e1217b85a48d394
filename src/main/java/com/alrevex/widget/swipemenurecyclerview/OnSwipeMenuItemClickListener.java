package com.alrevex.widget.swipemenurecyclerview;

/**
 * <p>
 * The callback of items menu click.
 * </p> 
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * Item click event.
     * @param closeable         close swipe object.
     * @param adapterPosition   adapter item position.
     * @param menuPosition      menu item position.
     * @param direction         the direction of the menu.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

}
