/*
 * Ordered buttons for one side of a swipe menu. The creator adds items here, and hasMenuItems
 * decides whether the adapter wraps a row in a swipeable layout.
 */
package com.alrevex.widget.swipemenurecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一侧的侧滑菜单，由 SwipeMenuCreator 添加按钮
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mSwipeMenuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mSwipeMenuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mSwipeMenuItems;
    }

    boolean hasMenuItems() {
        return !mSwipeMenuItems.isEmpty();
    }
}
