/*
 * Recycles page views. destroyItem files each removed view in a scrap list for its type, and
 * instantiateItem hands the last scrapped view of the position's type to getView as convertView
 * before adding the result to the container. The view itself is the page's key object, so
 * isViewFromObject compares identity. A weak map remembers each created view's type so it goes
 * back to the right list.
 */
package com.alrevex.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 复用页面 View 的 PagerAdapter：移除的页面放回回收站，getView 时作为 convertView 传入
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final SparseArray<List<View>> mScrapViews = new SparseArray<>();
    /**
     * The weak keys drop an entry once nothing else references that view.
     */
    private final Map<View, Integer> mViewTypes = new WeakHashMap<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * 页面类型，按类型复用
     */
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        List<View> scrap = mScrapViews.get(viewType);
        if (scrap != null && !scrap.isEmpty()) {
            // Taking from the end of the list avoids shifting its elements.
            convertView = scrap.remove(scrap.size() - 1);
        }
        View view = getView(position, convertView, container);
        // getView may return a view that still has a parent. It is detached first, because addView
        // throws for a child that already has one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        mViewTypes.put(view, viewType);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Integer type = mViewTypes.get(view);
        // A view with no recorded type is filed under type 0.
        int viewType = type != null ? type : 0;
        List<View> scrap = mScrapViews.get(viewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mScrapViews.put(viewType, scrap);
        }
        scrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
