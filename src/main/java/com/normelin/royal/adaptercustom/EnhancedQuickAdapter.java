/*
 * Adds to QuickAdapter a check on whether a row helper is being bound to a different item than the
 * one it showed last. Subclasses implement the three-argument convert and get ignoreDecide set to
 * true when the helper is new or the item changed.
 */
package com.normelin.royal.adaptercustom;

import android.content.Context;
import android.widget.AbsListView;

import java.util.List;

public abstract class EnhancedQuickAdapter<T> extends QuickAdapter<T> {
    public EnhancedQuickAdapter(Context context, AbsListView mListView, int layoutResId) {
        super(context, mListView, layoutResId);
    }

    public EnhancedQuickAdapter(Context context, AbsListView mListView, int layoutResId, List<T> data) {
        super(context, mListView, layoutResId, data);
    }

    @Override
    protected final void convert(BaseAdapterHelper helper, T item, int position) {
        // Equality uses the item's equals. A helper last bound to item A and bound to A again gets
        // false; a helper bound to B gets true.
        boolean ignoreDecide = helper.associatedObject == null || !helper.associatedObject.equals(item);
        // The item is stored before the subclass call, so the next bind compares against this one.
        helper.associatedObject = item;
        convert(helper, item, ignoreDecide);
    }

    protected abstract void convert(BaseAdapterHelper helper, T item, boolean ignoreDecide);
}
