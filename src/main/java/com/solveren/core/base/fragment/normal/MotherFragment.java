/*
 * Funnels the inherited lazy lifecycle callbacks into a matching set of empty onMBase hooks. Each
 * override is final and calls the superclass first, then the hook. Subclasses therefore cannot
 * replace the lazy callbacks and must put their code in the onMBase methods instead.
 */
package com.solveren.core.base.fragment.normal;

import android.os.Bundle;

import com.solveren.core.base.fragment.LazyFragment;

/**
 * 所有子Fragment的母亲
 */

public class MotherFragment extends LazyFragment {

    /**
     * 过滤掉无用方法
     */
    @Override
    @Deprecated
    protected final void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        onMBaseFragmentStart();
    }

    @Override
    @Deprecated
    protected final void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        onMBaseFragmentStop();
    }

    @Override
    @Deprecated
    protected final void onCreateViewLazy(Bundle savedInstanceState) {
        // Subclass setup in onMBaseCreateView runs only after the superclass has finished its own
        // lazy view creation.
        super.onCreateViewLazy(savedInstanceState);
        onMBaseCreateView(savedInstanceState);
    }

    @Override
    @Deprecated
    protected final void onResumeLazy() {
        super.onResumeLazy();
        onMBaseResume();
    }

    @Override
    @Deprecated
    protected final void onPauseLazy() {
        super.onPauseLazy();
        onMBasePause();
    }

    @Override
    @Deprecated
    protected final void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The parent's view teardown finishes before onMBaseDestroyView runs, so subclasses see
        // their hook as the last step.
        onMBaseDestroyView();
    }

    /**
     * 启动时
     */
    protected void onMBaseFragmentStart() {

    }

    /**
     * 页面停止
     */
    protected void onMBaseFragmentStop() {

    }

    /**
     * 页面初始化
     *
     * @param savedInstanceState 恢复页面
     */
    protected void onMBaseCreateView(Bundle savedInstanceState) {

    }

    /**
     * 页面恢复
     */
    protected void onMBaseResume() {

    }

    /**
     * 页面暂停
     */
    protected void onMBasePause() {

    }

    /**
     * 彻底关闭Fragment
     */
    protected void onMBaseDestroyView() {

    }

}
