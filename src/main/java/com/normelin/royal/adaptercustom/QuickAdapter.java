/*
 * Ties BaseQuickAdapter to BaseAdapterHelper as its row holder type. It picks the layout for each
 * row and asks BaseAdapterHelper.get to create the helper or reuse it from the recycled view.
 */
package com.normelin.royal.adaptercustom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

    public QuickAdapter(Context context, AbsListView mListView, int layoutResId) {
        super(context, mListView, layoutResId);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    public QuickAdapter(Context context, AbsListView mListView, int layoutResId, List<T> data) {
        super(context, mListView, layoutResId, data);
    }

    public QuickAdapter(Context context, AbsListView mListView, List<T> data, MultiItemTypeSupport<T> typeSupport) {
        super(context, mListView, data, typeSupport);
    }

    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        // With a MultiItemTypeSupport, as given by the fourth constructor, the layout comes from
        // the item at that position. Otherwise every row uses the single layoutResId.
        if (mMultiItemSupport != null) {
            return BaseAdapterHelper.get(context, convertView, parent, mMultiItemSupport.getLayoutId(position,
                    data.get(position)), position);
        } else {
            return BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        }
    }

}
