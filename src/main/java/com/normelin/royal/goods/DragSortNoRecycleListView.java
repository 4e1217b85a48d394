/*
 * Drag-sort list meant to sit inside another scrolling parent; it measures itself tall enough to
 * show all of its rows rather than scrolling on its own.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.util.AttributeSet;

import com.elsabex.view.DragSortListView.DragSortListView;

/**
 * 嵌在列表项中的可拖动排序列表: 展开全部高度, 不回收子项
 */
public class DragSortNoRecycleListView extends DragSortListView {

    public DragSortNoRecycleListView(Context context) {
        super(context);
    }

    public DragSortNoRecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets every row be measured at full height; the
        // value is shifted right by 2 because the top two bits of a measure spec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
