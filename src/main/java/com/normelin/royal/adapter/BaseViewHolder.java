/*
 * Finds a child view of a list row by id and caches it in a SparseArray kept as the row's tag, so
 * later lookups on a recycled row skip findViewById.
 */
package com.normelin.royal.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项子 View 缓存：缓存在 convertView 的 tag 里
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The cast requires the row's tag to be unset or already this SparseArray.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
