/*
 * A base class for a page object that holds a context and a root view. initView runs from the
 * constructor, and initData is an empty hook that subclasses override to load data.
 */
package com.normelin.royal.activity.storedata;

import android.content.Context;
import android.view.View;

/**
 * ViewPager 中的一页: 创建时由子类生成布局(此时子类字段尚未赋值), 数据在 initData 中加载
 */
public abstract class BasePager {

    public Context mContext;
    public View mRootView;

    public BasePager(Context context) {
        mContext = context;
        mRootView = initView();
    }

    public abstract View initView();

    public void initData() {
    }
}
