/*
 * Adds to the fragment base a lazily cached application reference, activity launching by class,
 * and one reusable wait dialog that is closed when the view is destroyed. The dialog field is
 * shared by both show methods, closeMBaseWaitDialog and onMBaseDestroyView, so at most one dialog
 * instance exists per fragment. Creating the dialog and launching activities both read
 * getActivity(), which is null while the fragment is not attached.
 */
package com.elsabex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.normelin.royal.RoyalApplication;
import com.alrevex.dialog.common.MBaseWaitDialog;
import com.alrevex.utils.DialogDismissUtil;

import java.util.List;

public class MBaseFragment extends MBaseOthersOptionFragment {

    private RoyalApplication application;
    private MBaseWaitDialog dialog;

    /****
     * 获取RoyalApplication
     *
     * @return
     */
    public RoyalApplication getMyApplication() {
        // Cached on first call; that call dereferences getActivity(), which is null when detached,
        // so it must first run while the fragment is attached.
        if (this.application == null) {
            this.application = (RoyalApplication) getActivity().getApplication();
        }
        return this.application;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        // Dismissed here so the dialog, built against the activity, does not stay on screen after
        // the fragment's view is gone.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /****
     * 跳转到指定的界面
     *
     * @param to
     */
    public void intentInto(Class<?> to) {
        intentInto(to, null);
    }

    /****
     * 跳转到指定的界面,携带数据
     *
     * @param to
     * @param bundle
     */
    public void intentInto(Class<?> to, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), to);
        // A null bundle launches the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showMBaseWaitDialog() {
        if (this.dialog == null) {
            this.dialog = new MBaseWaitDialog(getActivity());
        } else if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog.show();
    }

    public void showMBaseWaitDialog(String alertStr) {
        if (this.dialog == null) {
            this.dialog = new MBaseWaitDialog(getActivity());
        } else if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog.show(alertStr);
    }

    public void closeMBaseWaitDialog() {
        DialogDismissUtil.dismissFragmentDialog(this, this.dialog);
    }

    /**
     * 移除 fragmentManager 中已有的 Fragment（如恢复状态时系统重建的旧子页面），之后再由新的适配器创建
     */
    public void removeOldFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // getFragments() may give null or an empty list; both return before any transaction is
        // started.
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        // Committed synchronously so the removals finish before a new adapter adds fragments, and
        // with state loss allowed so it does not throw after state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    protected void finish() {
        // Dereferences getActivity(), so calling this while detached throws.
        getActivity().finish();
    }
}
