/*
 * Gives each chat screen its display size in pixels, read once in onCreate, and a single wait
 * dialog. The dialog is created lazily by the first show call and reused after that. Both show
 * methods reset it if it is already up. closeMBaseWaitDialog hides it, and onDestroy hides it and
 * drops the reference before the superclass tears the activity down.
 */
package com.normelin.royal.chat;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.normelin.royal.BaseActivity;
import com.alrevex.dialog.common.MBaseWaitDialog;

/**
 * 聊天模块界面的基类：记录屏幕宽高，提供等待对话框
 */
public abstract class ChatBaseActivity extends BaseActivity {

    /** 屏幕宽、高（像素） */
    protected int screenWidth;
    protected int screenHeight;

    private MBaseWaitDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class reads the sizes only here, so they are not refreshed if the display metrics
        // change later.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** 是否支持滑动返回，子类可关闭 */
    public boolean isSupportSwipeBack() {
        return true;
    }

    public void showMBaseWaitDialog() {
        // A call that arrives after finish() does nothing, so no dialog is attached to an activity
        // that is going away.
        if (isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new MBaseWaitDialog(this);
        } else if (mWaitDialog.isShowing()) {
            // A dialog already on screen is dismissed first, so the show call below always starts
            // from a hidden dialog.
            mWaitDialog.dismiss();
        }
        mWaitDialog.show();
    }

    public void showMBaseWaitDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new MBaseWaitDialog(this);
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
    protected void onDestroy() {
        // Dismissing before nulling the field keeps a showing dialog from outliving the destroyed
        // window.
        closeMBaseWaitDialog();
        mWaitDialog = null;
        super.onDestroy();
    }
}
