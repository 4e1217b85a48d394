/*
 * Wraps the fragment's content in an MBaseLayout that can switch between loading, content, empty,
 * network-error, other-error and custom states, and holds back lazy initialization until the
 * fragment is visible to the user. Visibility can arrive through setUserVisibleHint either before
 * or after the view exists. It is recorded in isVisibleToUserState, and onCreateView reads that
 * record, or getUserVisibleHint when nothing was recorded. isInit makes onCreateViewLazy run once
 * per view, and onDestroyView clears it. isStart makes onFragmentStartLazy and onFragmentStopLazy
 * alternate. The show* helpers only delegate to the layout and need onCreateView to have run
 * first.
 */
package com.solveren.core.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solveren.core.R;
import com.solveren.mbaselayout.MBaseLayout;

/**
 * 懒加载，Fragment
 *
 */
public class LazyExtendFragment extends SuperFragment {

    /**
     * Kept so that setUserVisibleHint can pass the same bundle to onCreateViewLazy when
     * initialization happens after the view was created.
     */
    private Bundle savedInstanceState;
    /**
     * True once onCreateViewLazy has run for the current view. It gates the resume, pause and
     * destroy hooks and is cleared in onDestroyView.
     */
    private boolean isInit = false;
    private static final int VISIBLE_STATE_NOTSET = -1;
    private static final int VISIBLE_STATE_GONE = 0;
    private static final int VISIBLE_STATE_VISIABLE = 1;
    /**
     * Stays NOTSET until setUserVisibleHint is first called, which tells onCreateView whether to
     * trust this record or ask getUserVisibleHint.
     */
    private int isVisibleToUserState = VISIBLE_STATE_NOTSET;
    /**
     * True between an onFragmentStartLazy call and its matching onFragmentStopLazy, so neither
     * hook fires twice in a row.
     */
    private boolean isStart = false;
    /**
     * Created in onCreateView, so every show* helper and setFullOnClick dereference null if called
     * earlier.
     */
    private MBaseLayout mbaseLayout;

    @Override
    @Deprecated
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        //设置开始显示的为 ContentLayout 布局
        mbaseLayout = new MBaseLayout(mContext);
        //设置等待对话框的布局
        mbaseLayout.setLoadingViewProgress(R.layout.mbaselayout_load_progress_old);
        //自定义View的布局
        mbaseLayout.setCustomView(R.layout.mbaselayout_load_custom_old);
        //自定义View 按钮的监听
        mbaseLayout.findViewById(R.id.mbaselayout_custom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbaseLayoutClick(v, mbaseLayout.getCustomView());
            }
        });
        //设置布局参数
        mbaseLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The literals -1 and 1 equal VISIBLE_STATE_NOTSET and VISIBLE_STATE_VISIABLE. For
        // example, a page that got setUserVisibleHint(false) before its view existed reads false
        // here and waits, while a page that never got a hint uses getUserVisibleHint.
        boolean uservisibleHint = isVisibleToUserState == -1 ? getUserVisibleHint() : isVisibleToUserState == 1;
        // The loading state is set before the layout becomes the content view, so the user sees
        // loading until a subclass calls showContentView or another state.
        if (isShowLoadingAsFragmentOnCreate()) {
            showLoadingViewProgress();
        }
        // This calls super directly, because the overridden setContentView would swap the inner
        // content of mbaseLayout once a content view exists.
        super.setContentView(mbaseLayout);
        // Only onCreateViewLazy runs here. Unlike the setUserVisibleHint path, onResumeLazy is
        // left to onResume, which sees isInit already true.
        if (uservisibleHint && !isInit) {
            isInit = true;
            /**
             初始化的时候去加载数据
             */
            onCreateViewLazy(savedInstanceState);
        }

    }

    /**
     * Records the hint first, because when no view exists yet that record is all onCreateView has
     * to decide on. Example: hidden, then shown after the view exists, leads to init, resume and
     * start in one call; hidden again leads to stop.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleToUserState = isVisibleToUser ? VISIBLE_STATE_VISIABLE : VISIBLE_STATE_GONE;
        // The content-view check defers initialization to onCreateView when the hint arrives
        // before the view is built.
        if (isVisibleToUser && !isInit && getContentView() != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            onResumeLazy();
        }
        // Runs after the init block, so a first-time show also fires onFragmentStartLazy in the
        // same call, because isStart is still false.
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

    /**
     * Resumes the start hook for an initialized page that is currently visible, for example when
     * the host comes back to the foreground. Hidden pages get no start here.
     */
    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        if (isInit) {
            if (!isStart && getUserVisibleHint()) {
                isStart = true;
                onFragmentStartLazy();
            }
        }
    }

    /**
     * Only a visible, started page is stopped here. A hidden page was already stopped through
     * setUserVisibleHint(false).
     */
    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        if (isInit) {
            if (isStart && getUserVisibleHint()) {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    /**
     * Fragment 显示懒加载
     */
    protected void onFragmentStartLazy() {

    }

    /**
     * Fragment 隐藏懒加载
     */
    protected void onFragmentStopLazy() {

    }

    /**
     * 创建LazyFragment 初始化 懒加载,相当于 Fragment onCreateView 初始化
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {

    }

    /**
     * Fragment onResume 懒加载
     */
    protected void onResumeLazy() {

    }

    /**
     * Fragment onPause 懒加载
     */
    protected void onPauseLazy() {

    }

    /**
     * Fragment onDestroyView 懒加载
     */
    protected void onDestroyViewLazy() {

    }

    /**
     * Once a content view exists, which after onCreateView is mbaseLayout itself, the layout is
     * inflated with mbaseLayout as parent but not attached, then installed as the layout's inner
     * content. Before that it falls back to the superclass.
     */
    @Override
    public void setContentView(int contentLayout) {
        //判断 ContentLayout 是否存在
        if (getContentView() != null) {
            View contentView = inflater.inflate(contentLayout, mbaseLayout, false);
            //替换 ContentView
            mbaseLayout.setContentView(contentView);
        } else {
            //创建 ContentLayout
            super.setContentView(contentLayout);
        }
    }

    /**
     * Same rule as the layout-id version: after onCreateView the view replaces mbaseLayout's inner
     * content instead of the fragment's root.
     */
    @Override
    public void setContentView(View view) {
        //判断 ContentLayout 是否存在
        if (getContentView() != null) {
            //替换 ContentView
            mbaseLayout.setContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * Pages not yet lazily initialized get no onResumeLazy. Initialization through
     * setUserVisibleHint calls onResumeLazy itself.
     */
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

    /**
     * onDestroyViewLazy is skipped for a view that was never initialized.
     */
    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // Cleared even when it was already false, so a recreated view goes through
        // onCreateViewLazy again.
        isInit = false;
    }

    /******

     快速使用方法

     *******/


    /**
     * 正在加载视图
     */
    public void showLoadingViewProgress() {
        mbaseLayout.showLoadingViewProgress();
    }

    /**
     * 正在加载视图
     */
    public void showLoadingViewProgress(CharSequence message) {
        mbaseLayout.showLoadingViewProgress(message);
    }

    /**
     * 内容视图
     */
    public void showContentView() {
        mbaseLayout.showContentView();
    }

    /**
     * 空视图
     **/
    public void showEmptyView() {
        // Passes image id 0 and null message and button text on to the default empty view. How
        // those values are rendered is up to MBaseLayout.
        showEmptyViewAsDefault(0, null, null);
    }

    /**
     * 空视图 无按按钮
     **/
    public void showEmptyViewNoBtn() {
        showEmptyViewNoBtnAsDefault(0, null);
    }

    /**
     * 空视图 默认的
     **/
    public void showEmptyViewAsDefault(int imageID, CharSequence message, CharSequence btnText) {
        mbaseLayout.showEmptyViewAsDefault(imageID, message, btnText);
    }

    /**
     * 空视图 无按按钮 默认的
     **/
    public void showEmptyViewNoBtnAsDefault(int imageID, CharSequence message) {
        mbaseLayout.showEmptyViewNoBtnAsDefault(imageID, message);
    }

    /**
     * 空视图 自定义的
     **/
    public void showEmptyViewAsCustom(int imageID, CharSequence message, CharSequence btnText) {
        mbaseLayout.showEmptyViewAsCustom(imageID, message, btnText);
    }

    /**
     * 网络异常视图
     **/
    public void showInternetExceptionView() {
        // Same pattern as showEmptyView, for the network-error state.
        showInternetExceptionViewAsDefault(0, null, null);
    }

    /**
     * 网络异常视图 无按钮
     **/
    public void showInternetExceptionViewNoBtn() {
        showInternetExceptionViewNoBtnAsDefault(0, null);
    }

    /**
     * 网络异常视图 默认的
     **/
    public void showInternetExceptionViewAsDefault(int imageID, CharSequence message, CharSequence btnText) {
        mbaseLayout.showInternetExceptionViewAsDefault(imageID, message, btnText);
    }

    /**
     * 网络异常视图 无按钮 默认的
     **/
    public void showInternetExceptionViewNoBtnAsDefault(int imageID, CharSequence message) {
        mbaseLayout.showInternetExceptionViewNoBtnAsDefault(imageID, message);
    }

    /**
     * 网络异常视图 自定义的
     **/
    public void showInternetExceptionViewAsCustom(int imageID, CharSequence message, CharSequence btnText) {
        mbaseLayout.showInternetExceptionViewAsCustom(imageID, message, btnText);
    }

    /**
     * 其他网络异常
     **/
    public void showOtherExceptionView() {
        // Same pattern again, for the other-error state.
        showOtherExceptionViewAsDefault(0, null, null);
    }

    /**
     * 其他网络异常 无按钮
     **/
    public void showOtherExceptionViewNoBtn() {
        showOtherExceptionViewNoBtnAsDefault(0, null);
    }

    /**
     * 其他网络异常 默认的
     **/
    public void showOtherExceptionViewAsDefault(int imageID, CharSequence message, CharSequence btnText) {
        mbaseLayout.showOtherExceptionViewAsDefault(imageID, message, btnText);
    }

    /**
     * 其他网络异常 无按钮 默认的
     **/
    public void showOtherExceptionViewNoBtnAsDefault(int imageID, CharSequence message) {
        mbaseLayout.showOtherExceptionViewNoBtnAsDefault(imageID, message);
    }

    /**
     * 其他网络异常 自定义的
     **/
    public void showOtherExceptionViewAsCustom(int imageID, CharSequence message, CharSequence btnText) {
        mbaseLayout.showOtherExceptionViewAsCustom(imageID, message, btnText);
    }

    /**
     * 自定义视图
     **/
    public void showCustomView(int imageID, CharSequence message, CharSequence messagetext, String btnText) {
        mbaseLayout.showCustomView(imageID, message, messagetext, btnText);
    }

    /**
     * 添加扩展的自定义视图位置，如果你想原有的PageStateLayout包裹你添加的自定义视图
     **/
    public void addExtendCustomView(View v) {
        mbaseLayout.addExtendCustomView(v);
    }

    /**
     * 展示扩展的自定义视图位置
     */
    public void showExtendCustomView(View v) {
        mbaseLayout.showExtendCustomView(v);
    }

    /**
     * 设置加载自定义视图点击状态
     */
    public void setFullOnClick(boolean canClick) {
        // With true, the whole custom view becomes enabled and clickable, and its clicks go to
        // mbaseLayoutClick with the custom view as both arguments. With false it is only disabled,
        // and any listener set earlier stays attached.
        View item = mbaseLayout.getCustomView();
        if (canClick) {
            item.setEnabled(true);
            item.setClickable(true);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mbaseLayoutClick(view, mbaseLayout.getCustomView());
                }
            });
        } else {
            item.setEnabled(false);
            item.setClickable(false);
        }
    }

    /**
     * mbaseLayout 按钮的监听
     */
    public void mbaseLayoutClick(View v, View customView) {

    }

    /**
     * Fragment 创建的时候是否默认显示加载框
     */
    public boolean isShowLoadingAsFragmentOnCreate() {
        // Returning false leaves the layout in the state MBaseLayout starts in instead of showing
        // loading on creation.
        return true;
    }

}
