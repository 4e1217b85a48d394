/*
 * Pager adapter base that keeps items in a list and, when looping, reports Integer.MAX_VALUE pages
 * and maps each one back to an item by modulo; subclasses build the page views.
 */
package com.alrevex.widget.viewpager;

import android.content.Context;

import java.util.ArrayList;

/**
 * 轮播图适配器
 */
public abstract class LooperPagerAdapter<T> extends RecyclingPagerAdapter {

    protected Context mContext;
    private boolean isLooper;
    protected ArrayList<T> adapterList;

    // 获取是否设置了为无限轮播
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
        this(context,true);
    }
    public LooperPagerAdapter(Context context , boolean isLooper) {
        this.mContext = context;
        this.isLooper= isLooper;
        adapterList = new ArrayList<>();
    }

    /**
     * 如果按照正常的 viewpager适配器中返回总共元素个数的话，则不是无限轮播
     * @return
     */
    @Override
    public int getCount() {
        // Looping makes the pager see Integer.MAX_VALUE pages, across which the real items repeat.
        return isLooper ? Integer.MAX_VALUE : adapterList.size();
    }

    /**
     * 获取真实的mList的个数
     * @return
     */
    public int getRealCount() {
        return adapterList.size();
    }

    public int getRealPosition(int position) {
        if (getRealCount() == 0) return -1;
        // For example, position 7 with 3 items gives 1.
        return isLooper ? position % getRealCount() : position;
    }

    /**
     * 返回POSITION_NONE告诉ViewPager视图页发生了变化，让ViewPager重新刷新一遍页面。
     */
    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged rebuild every page instead of keeping stale ones.
        return POSITION_NONE;
    }
}
