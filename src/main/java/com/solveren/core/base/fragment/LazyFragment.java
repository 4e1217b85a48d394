/*
 * Fragment base that delays building its real content until the page is visible. In lazy mode
 * onCreateView installs an empty FrameLayout, and the first visible setUserVisibleHint calls
 * onCreateViewLazy, whose setContentView calls place content inside that frame. The resume, pause
 * and destroy-view hooks, and the start and stop hooks driven by visibility, fire only after
 * initialisation. isInit and isStart make each start or stop hook run once per change.
 */
package com.solveren.core.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载 Fragment：页面可见时才调用 onCreateViewLazy。
 * 参数 intent_boolean_lazyLoad=false 时在 onCreateView 中立即初始化。
 */
public class LazyFragment extends SuperFragment {

    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    private boolean isInit = false;
    private Bundle savedInstanceState;
    private boolean isLazyLoad = true;
    private FrameLayout layout;
    private boolean isStart = false;

    @Override
    @Deprecated
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument can only change the mode; if it is missing, the current value (true) is
            // kept.
            isLazyLoad = bundle.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        if (isLazyLoad) {
            // The page is already visible at creation, so content is built at once without a
            // placeholder.
            if (getUserVisibleHint() && !isInit) {
                isInit = true;
                this.savedInstanceState = savedInstanceState;
                onCreateViewLazy(savedInstanceState);
            } else {
                // 先放一个空容器，可见时再把真正的内容放进去
                this.savedInstanceState = savedInstanceState;
                layout = new FrameLayout(mContext);
                layout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                super.setContentView(layout);
            }
        } else {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The content-view check ignores visibility hints that arrive before onCreateView has set
        // up the placeholder.
        if (isVisibleToUser && !isInit && getContentView() != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            // onResumeLazy is called here because onResume already ran before initialisation and
            // skipped the hook.
            onResumeLazy();
        }
        if (isInit && getContentView() != null) {
            if (isVisibleToUser && !isStart) {
                isStart = true;
                onFragmentStartLazy();
            } else if (!isVisibleToUser && isStart) {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // While the placeholder is the content view, the layout goes inside it instead of
        // replacing it, because the placeholder has already been returned as the fragment's root
        // view.
        if (isLazyLoad && layout != null && getContentView() == layout) {
            layout.removeAllViews();
            layout.addView(inflater.inflate(layoutResID, layout, false));
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isLazyLoad && layout != null && getContentView() == layout) {
            layout.removeAllViews();
            layout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        // Only a visible page fires the start hook from onStart; hidden pages wait for their
        // visibility hint.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    protected void onFragmentStartLazy() {

    }

    protected void onFragmentStopLazy() {

    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {

    }

    protected void onResumeLazy() {

    }

    protected void onPauseLazy() {

    }

    protected void onDestroyViewLazy() {

    }

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // Reset so that a recreated view goes through lazy initialisation again.
        isInit = false;
        layout = null;
    }
}
