/*
 * Defers a subclass's loadData until its view exists and the fragment is visible to the user, as
 * for pages in a ViewPager. onCreateView inflates the layout once, runs initViews, and keeps the
 * result in rootView. onActivityCreated and setUserVisibleHint both lead to lazyLoad. lazyLoad
 * lets loadData run at most once per instance. Subclasses supply the layout id, bind views in
 * initViews and fetch data in loadData.
 */
package com.normelin.royal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.view.LoadingDialog;

/**
 * 懒加载的Fragment基类: 视图创建后且对用户可见时才调用一次 loadData()
 */
public abstract class BaseLazyFragment extends Fragment {

    protected View rootView;
    /** 视图是否已创建 */
    protected boolean isViewCreated = false;
    /** 数据是否已加载 */
    protected boolean isLoadDataCompleted = false;

    private LoadingDialog loadingDialog;

    public abstract int getLayout();

    public abstract void initViews(View view);

    public abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives onDestroyView, so a page that the pager recreates reuses its inflated
        // view and initViews is not run a second time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), container, false);
            initViews(rootView);
        }
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page that is already visible when first attached; a setUserVisibleHint(true)
        // that arrives before the view exists is skipped below and picked up here.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!isLoadDataCompleted) {
            // The flag is set before loadData and never cleared, so data loads at most once per
            // fragment instance, even after the view is destroyed and recreated.
            isLoadDataCompleted = true;
            loadData();
        }
    }

    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), null);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        isViewCreated = false;
        // The kept rootView is detached from its old container so the next onCreateView can return
        // it without it already having a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
