/*
 * Callback that reports an item's position when its selection starts and finishes.
 */
package com.elsabex;

public interface OnDragVHListener {

    void onItemSelected(int position);
    void onItemFinish(int position);
}
