/*
 * Gives every fragment a shared wait dialog, snackbar helpers and a cached ConsumerApplication
 * reference. The dialog is built in onMBaseCreateView after the parent has set up EventBus. It is
 * torn down in onMBaseDestroyView after the parent has unregistered, so show and hide calls only
 * have an effect between those two hooks.
 */
package com.solveren.core.base.fragment.normal;

import android.os.Bundle;

import com.solveren.core.base.ConsumerApplication;
import com.solveren.dialog.MBaseWaitDialog;
import com.solveren.utils.HideUtil;
import com.solveren.views.SnackbarUtil;

/**
 * 哪里都要用到 不需要Activity实现、CMS相关
 * 1.SnackBar提示
 * 2.等待框
 */

public class MBaseFragment extends BaseFragment {


    protected ConsumerApplication mConsumerApplication;
    private MBaseWaitDialog dialog = null;


    private void initApplication() {
        // Fetched once per fragment instance; later view creations keep the first reference.
        if (mConsumerApplication == null) {
            mConsumerApplication = ConsumerApplication.getInstance();
        }
    }

    /**
     * 页面初始化
     *
     * @param savedInstanceState 恢复页面
     */
    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        HideUtil.init(getActivity());
        //凡是继承MBaseFragment的Fragment 都需要初始化ConsumerApplication或者其他使用
        initApplication();

        // A fresh dialog is made on each view creation, bound to the current activity.
        dialog = new MBaseWaitDialog(getActivity());

    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        // Dismissed before the reference is cleared so a visible dialog does not outlive its view;
        // the null then turns later show and hide calls into no-ops.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 关闭当前Fragment所在的Activity
     */
    protected void finish() {
        // Requires the fragment to be attached, since getActivity returns null otherwise.
        getActivity().finish();
    }

    /**
     * SnakeBar提示
     *
     * @param msg 提示信息
     */
    public void showSnackbarOnHead(String msg) {
        SnackbarUtil.showSnackbarOnHead(getActivity(), msg);
    }

    /**
     * SnakeBar提示
     *
     * @param msg 提示信息
     */
    public void showSnackbarOnTitle(String msg) {
        SnackbarUtil.showSnackbarOnTitle(getActivity(), msg);
    }

    /**
     * SnakeBar提示
     *
     * @param msg 提示信息
     */
    public void showSnackbarOnFoot(String msg) {
        SnackbarUtil.showSnackbarOnFoot(getActivity(), msg);
    }

    /**
     * SnakeBar提示
     *
     * @param msg 提示信息
     */
    public void showSnackbarOnMiddle(String msg) {
        SnackbarUtil.showSnackbarOnMiddle(getActivity(), msg);
    }

    /**
     * 显示等待对话框
     */
    public void showWaitDialog() {
        showWaitDialog(null);
    }

    /**
     * 显示等待对话框
     *
     * @param msg 需要设置对话框的内容
     */
    public void showWaitDialog(String msg) {
        // Three guards apply: the fragment is not detached, the dialog still exists, and it is not
        // already showing, so repeated calls show it only once.
        if (!isDetached()) {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show(msg);
                }
            }
        }
    }

    /**
     * 关闭对话框
     */
    public void hideWaitDialog() {
        if (!isDetached()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
