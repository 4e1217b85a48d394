/*
 * Gives fragments one reusable wait dialog plus login helpers. The show methods create the dialog
 * lazily against the host activity, dismiss it if it is already up, and show it again.
 * closeMBaseWaitDialog and onDestroyView dismiss it, so a dialog started by a fragment does not
 * stay on screen after the fragment's view is gone.
 */
package com.normelin.royal.fragment;

import android.support.v4.app.Fragment;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.alrevex.dialog.common.MBaseWaitDialog;

/**
 * Fragment 基类：等待对话框、登录相关的常用方法
 */
public class BaseFragment extends Fragment {

    /**
     * Created on the first show call and reused afterwards, so it stays bound to the activity that
     * was current at that first call.
     */
    private MBaseWaitDialog mWaitDialog;

    /** 已添加到仍在运行的 Activity 上 */
    public boolean isOnActivity() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public String getUserId() {
        return AppTools.getLoginId();
    }

    public void goLoginActivity() {
        if (getActivity() != null) {
            ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
        }
    }

    public void showMBaseWaitDialog() {
        if (!isOnActivity()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new MBaseWaitDialog(getActivity());
        } else if (mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog.show();
    }

    public void showMBaseWaitDialog(String msg) {
        if (!isOnActivity()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new MBaseWaitDialog(getActivity());
        } else if (mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog.show(msg);
    }

    public void closeMBaseWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down so the dialog is not left showing over an
        // activity whose fragment view no longer exists.
        closeMBaseWaitDialog();
        super.onDestroyView();
    }
}
