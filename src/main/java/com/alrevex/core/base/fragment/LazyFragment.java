/*
 * Fragment built on the shared lazy-loading base that adds one wait dialog, created on first show,
 * shown at most once at a time, and dismissed when the lazy view is destroyed.
 */
package com.alrevex.core.base.fragment;

import com.alrevex.dialog.common.MBaseWaitDialog;
import com.alrevex.utils.DialogDismissUtil;

/**
 * 懒加载 Fragment（与消费端共用同一实现）：在 ViewPager 中第一次对用户可见时才调用 onCreateViewLazy；
 * 参数 intent_boolean_lazyLoad=false 时在创建视图时立即调用。另带加载中对话框。
 */
public class LazyFragment extends com.solveren.core.base.fragment.LazyFragment {

    private MBaseWaitDialog loadingDialog;

    public void showLoadingDialog() {
        // Skips the dialog when the fragment is detached or its Activity is finishing, because a
        // dialog needs a live Activity window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new MBaseWaitDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        DialogDismissUtil.dismissFragmentDialog(this, loadingDialog);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Closes a dialog that is still showing so it does not outlive the view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
