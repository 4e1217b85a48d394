/*
 * Adapts a list of items of type T to an AbsListView. getView asks the subclass for a helper
 * through getAdapterHelper, records that helper in holderHelpers, attaches the item, lets convert
 * bind it and then returns the helper's view. The data list is state shared by every method, and
 * each mutator changes it and then calls notifyDataSetChanged so the list view redraws. When a
 * MultiItemTypeSupport is given, the view type count and the type of each position come from it
 * instead of from one layout.
 */
package com.normelin.royal.adaptercustom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器基类: 子类只需在 convert 中把数据项绑定到 BaseAdapterHelper;
 * 设置了 MultiItemTypeSupport 时按它的布局和类型区分条目
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends BaseAdapter {

    protected final Context context;

    protected final int layoutResId;

    protected final List<T> data;

    protected AbsListView mListView;

    protected MultiItemTypeSupport<T> mMultiItemSupport;

    /** 已创建的条目 helper(按 View 复用, 每个 View 一个) */
    private final List<H> holderHelpers = new ArrayList<H>();

    public BaseQuickAdapter(Context context, AbsListView mListView, int layoutResId) {
        this(context, mListView, layoutResId, null);
    }

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this(context, null, layoutResId, data);
    }

    public BaseQuickAdapter(Context context, AbsListView mListView, int layoutResId, List<T> data) {
        // A non-null list is kept as it is, not copied, so add, remove and the other mutators
        // change the caller's own list. A null list starts an empty one.
        this.data = data == null ? new ArrayList<T>() : data;
        this.context = context;
        this.layoutResId = layoutResId;
        this.mListView = mListView;
    }

    public BaseQuickAdapter(Context context, AbsListView mListView, List<T> data, MultiItemTypeSupport<T> multiItemSupport) {
        this.mMultiItemSupport = multiItemSupport;
        this.data = data == null ? new ArrayList<T>() : data;
        this.context = context;
        // In this mode layouts come from mMultiItemSupport, so the single layout id is left at 0.
        this.layoutResId = 0;
        this.mListView = mListView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing. isEnabled uses the same
        // bound, so such rows are reported as disabled.
        if (position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id shifts whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Without multi-type support every row shares one view type, 0, which matches the count of
        // 1 below.
        if (mMultiItemSupport != null) {
            return mMultiItemSupport.getViewTypeCount();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemSupport != null) {
            return mMultiItemSupport.getItemViewType(position, data.get(position));
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final H helper = getAdapterHelper(position, convertView, parent);
        // The contains check keeps each helper in the list once, so a helper reused for a recycled
        // row is not added again. The list grows only when a new helper appears.
        if (!holderHelpers.contains(helper)) {
            holderHelpers.add(helper);
        }
        T item = getItem(position);
        // The item is attached before convert runs, so convert, or a later lookup through
        // getHolderHelpers, can tell which item a row currently shows.
        helper.setAssociatedObject(item);
        convert(helper, item, position);
        return helper.getView();
    }

    @Override
    public boolean isEnabled(int position) {
        return position < data.size();
    }

    /** 当前已创建的条目 helper, 用于只刷新显示某条数据的那一行 */
    public List<H> getHolderHelpers() {
        return holderHelpers;
    }

    /**
     * 某条数据的内容变了: 子类据 getHolderHelpers() 只刷新显示它的那一行; 数据不在列表中时整表刷新
     */
    public void refreshData(T item) {
        // For an item already in the list, this base version does nothing at all.
        if (!data.contains(item)) {
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return data;
    }

    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        data.addAll(elem);
        notifyDataSetChanged();
    }

    /**
     * oldElem must be in the list. For an absent element indexOf returns -1, and List.set then
     * throws IndexOutOfBoundsException.
     */
    public void set(T oldElem, T newElem) {
        set(data.indexOf(oldElem), newElem);
    }

    public void set(int index, T elem) {
        data.set(index, elem);
        notifyDataSetChanged();
    }

    public void remove(T elem) {
        // Only the first equal element is removed. An absent element leaves the list unchanged but
        // still triggers a refresh.
        data.remove(elem);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elem) {
        // Clearing and then adding keeps the same list object, so a list shared through the
        // constructor or getData stays shared.
        data.clear();
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public boolean contains(T elem) {
        return data.contains(elem);
    }

    /** Clear data list */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     */
    protected abstract void convert(H helper, T item, int position);

    /**
     * You can override this method to use a custom BaseAdapterHelper.
     */
    protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);
}
