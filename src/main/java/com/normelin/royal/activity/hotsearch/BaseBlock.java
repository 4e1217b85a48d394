/*
 * A base class for a view block. The constructor calls the subclass's initView before the
 * subclass's own field initialisers run. setData stores the data and passes it to refreshUI.
 */
package com.normelin.royal.activity.hotsearch;

import android.view.View;

/**
 * 页面中的一块视图: 创建时由子类生成视图, setData 后由子类按数据刷新
 */
public abstract class BaseBlock<T> {

    private View mRootView;
    private T mData;

    public BaseBlock() {
        mRootView = initView();
    }

    protected abstract View initView();

    protected abstract void refreshUI(T data);

    public View getRootView() {
        return mRootView;
    }

    public void setData(T data) {
        mData = data;
        refreshUI(data);
    }
}
