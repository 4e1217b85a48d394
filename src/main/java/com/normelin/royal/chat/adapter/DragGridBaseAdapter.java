package com.normelin.royal.chat.adapter;

/**
 * Implemented by grid adapters whose items can be dragged to a new place or hidden.
 */
public interface DragGridBaseAdapter {
    /**
     * 重新排列数据
     *
     * @param oldPosition
     * @param newPosition
     */
    public void reorderItems(int oldPosition, int newPosition);

    /**
     * 设置某个item隐藏
     *
     * @param hidePosition
     */
    public void setHideItem(int hidePosition);
}
