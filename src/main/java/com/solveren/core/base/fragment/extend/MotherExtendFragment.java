/*
 * Forwards each lazy hook of LazyExtendFragment to a matching onMBase* method. Each forwarder is
 * final and first calls the empty parent hook. Subclasses therefore override the onMBase* methods,
 * and the EventBus and dialog setup of the subclasses runs only on lazy initialization, not on
 * every view creation.
 */
package com.solveren.core.base.fragment.extend;

import android.os.Bundle;

import com.solveren.core.base.fragment.LazyExtendFragment;

/**
 * 扩展基类，Fragment
 *
 */
public class MotherExtendFragment extends LazyExtendFragment {

    @Override
    @Deprecated
    protected final void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        onMBaseFragmentStart();
    }

    protected void onMBaseFragmentStart() {

    }

    @Override
    @Deprecated
    protected final void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        onMBaseFragmentStop();
    }

    protected void onMBaseFragmentStop() {

    }

    /**
     * onMBaseCreateView runs once per view, when the fragment first becomes visible.
     */
    @Override
    @Deprecated
    protected final void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        onMBaseCreateView(savedInstanceState);
    }

    protected void onMBaseCreateView(Bundle savedInstanceState) {

    }

    @Override
    @Deprecated
    protected final void onResumeLazy() {
        super.onResumeLazy();
        onMBaseResume();
    }

    protected void onMBaseResume() {

    }

    @Override
    @Deprecated
    protected final void onPauseLazy() {
        super.onPauseLazy();
        onMBasePause();
    }

    protected void onMBasePause() {

    }

    @Override
    @Deprecated
    protected final void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        onMBaseDestroyView();
    }

    protected void onMBaseDestroyView() {

    }
}
