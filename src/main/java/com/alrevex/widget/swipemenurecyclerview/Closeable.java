package com.alrevex.widget.swipemenurecyclerview;

/**
 * Close menu.
 */
public interface Closeable{

    /**
     * Smooth close the contentView left menu.
     */
    void smoothCloseLeftMenu();

    /**
     * smooth close the contentView right menu.
     */
    void smoothCloseRightMenu();

    /**
     * Smooth close menu.
     */
    void smoothCloseMenu();

    /**
     * Smooth close menu.
     */
    void smoothCloseMenu(int direction);
    
}
