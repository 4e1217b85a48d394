// Stand-in for zhy base-adapter 3 (com.zhy.adapter.abslistview.base.ItemViewDelegate): one item type of a list adapter.
package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
