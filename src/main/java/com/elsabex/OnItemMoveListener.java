/*
 * Callback that is told an item moved from one position to another.
 */
package com.elsabex;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
