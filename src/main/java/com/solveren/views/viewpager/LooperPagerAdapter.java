/*
 * A base pager adapter that can present a list as an endless loop. While looping it reports
 * Integer.MAX_VALUE pages and maps each page back to a list index with a modulo, and subclasses
 * bind pages from adapterList.
 */
package com.solveren.views.viewpager;

import android.content.Context;

import java.util.ArrayList;

/**
 * 类: 循环适配器
 */
public abstract class LooperPagerAdapter<T> extends RecyclingPagerAdapter {

    protected Context mContext;
    private boolean isLooper;
    protected ArrayList<T> adapterList;

    public boolean isLooper() {
        return isLooper;
    }

    public ArrayList<T> getAdapterList() {
        return adapterList;
    }

    public void setAdapterList(ArrayList<T> adapterList) {
        this.adapterList = adapterList;
    }

    public LooperPagerAdapter(Context context) {
        this(context, true);
    }

    public LooperPagerAdapter(Context context, boolean looper) {
        this.mContext = context;
        this.isLooper = looper;
        this.adapterList = new ArrayList<>();
    }

    /**
     * 获取总数，支持无限循环
     */
    @Override
    public int getCount() {
        // While looping the count ignores the list size, so even an empty list reports
        // Integer.MAX_VALUE pages.
        return isLooper ? Integer.MAX_VALUE : adapterList.size();
    }

    /**
     * 获取真实的总数
     */
    public int getRealCount() {
        return adapterList.size();
    }

    /**
     * 获取真实的位置
     */
    public int getRealPosition(int position) {

        if (getRealCount() == 0) {
            return -1;
        }

        // Position 7 with 3 items gives 1; without looping the position passes through unchanged.
        return isLooper ? position % getRealCount() : position;
    }

    /**
     * 返回POSITION_NONE,数据刷新时重建所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged rebuild every page instead of keeping existing ones.
        return POSITION_NONE;
    }
}
