package com.alrevex.widget.swipemenurecyclerview;

/**
 * Open menu.
 */
public interface Openable {

    /**
     * Smooth open the left menu.
     */
    void smoothOpenLeftMenu();

    /**
     * Smooth open the right menu.
     */
    void smoothOpenRightMenu();
}
