/*
 * Adds a shared application reference, a wait dialog, snackbar helpers and finish. Setup happens
 * in onMBaseCreateView after the parent chain, and cleanup in onMBaseDestroyView before it. The
 * dialog exists only between lazy initialization and view destruction, so the wait-dialog methods
 * do nothing outside that window.
 */
package com.solveren.core.base.fragment.extend;

import android.os.Bundle;

import com.solveren.core.base.ConsumerApplication;
import com.solveren.dialog.MBaseWaitDialog;
import com.solveren.utils.HideUtil;
import com.solveren.views.SnackbarUtil;

public class MBaseExtendFragment extends BaseExtendFragment {
    /**公共部分**/
    protected ConsumerApplication mConsumerApplication;
    private MBaseWaitDialog dialog = null;


    /**
     * The reference is fetched only once. Later view creations keep the existing one.
     */
    private void initApplication() {
        if (mConsumerApplication == null) {
            mConsumerApplication = ConsumerApplication.getInstance();
        }
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        HideUtil.init(getActivity());
        initApplication();
        // A new dialog is built per lazily initialized view, bound to the current activity.
        dialog = new MBaseWaitDialog(getActivity());
    }


    @Override
    protected void onMBaseDestroyView() {
        // A showing dialog is dismissed before the reference is dropped, and the null then turns
        // showWaitDialog and hideWaitDialog into no-ops.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onMBaseDestroyView();
    }

    /**
     * 关闭/结束
     **/
    protected void finish() {
        // getActivity returns null when the fragment is not attached to an activity.
        getActivity().finish();
    }

    /**
     * 显示Snackbar 到头部
     **/
    public void showSnackbarOnHead(String strInfo) {
        SnackbarUtil.showSnackbarOnHead(getActivity(), strInfo);
    }

    /**
     * 显示Snackbar 到标题下
     **/
    public void showSnackbarOnTitle(String strInfo) {
        SnackbarUtil.showSnackbarOnTitle(getActivity(), strInfo);
    }

    /**
     * 显示Snackbar 到底部
     **/
    public void showSnackbarOnFoot(String strInfo) {
        SnackbarUtil.showSnackbarOnFoot(getActivity(), strInfo);
    }

    /*
    * 等待窗口
    * */
    public void showWaitDialog() {
        // Passes null as the text to the dialog's show.
        showWaitDialog(null);
    }

    public void showWaitDialog(String text) {
        // The isShowing check keeps an already visible dialog from being shown a second time.
        if (!isDetached() && dialog != null && !dialog.isShowing()) {
            dialog.show(text);
        }
    }

    public void hideWaitDialog() {
        if (!isDetached() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }






}
