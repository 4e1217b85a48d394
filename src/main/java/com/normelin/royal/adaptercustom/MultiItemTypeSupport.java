/*
 * Lets an adapter choose a layout and view type from each position and item.
 */
package com.normelin.royal.adaptercustom;

public interface MultiItemTypeSupport<T> {
    public abstract int getLayoutId(int position, T t);

    public abstract int getViewTypeCount();

    public abstract int getItemViewType(int postion, T t);
}
