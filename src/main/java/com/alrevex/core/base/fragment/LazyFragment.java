package com.alrevex.core.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载 Fragment：在 ViewPager 中第一次对用户可见时才调用 onCreateViewLazy（子类在其中 setContentView）；
 * 不在 ViewPager 中时（一直可见）创建视图时立即调用。
 */
public class LazyFragment extends Fragment {

    private LayoutInflater mInflater;
    private FrameLayout mRootLayout;
    private View mContentView;
    private Bundle mSavedInstanceState;
    private boolean isInit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mSavedInstanceState = savedInstanceState;
        mRootLayout = new FrameLayout(inflater.getContext());
        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        isInit = false;
        if (getUserVisibleHint()) {
            initLazy();
        }
        return mRootLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && mRootLayout != null) {
            initLazy();
        }
    }

    private void initLazy() {
        isInit = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    /**
     * 第一次可见时调用，子类在这里 setContentView 并初始化
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        setContentView(mInflater.inflate(layoutResID, mRootLayout, false));
    }

    public void setContentView(View view) {
        mRootLayout.removeAllViews();
        mRootLayout.addView(view);
        mContentView = view;
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
        mRootLayout = null;
        isInit = false;
    }
}
