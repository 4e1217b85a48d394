package com.alrevex.widget.swipemenurecyclerview;

/**
 * Menu lock switch.
 */
public interface SwipeSwitch extends Openable, Closeable {
}
