package com.solveren.views.viewpager;

/**
 * 可复用条目View的PagerAdapter（消费端沿用 alrevex 的 RecyclingPagerAdapter）
 */
public abstract class RecyclingPagerAdapter extends com.alrevex.widget.viewpager.RecyclingPagerAdapter {
}
