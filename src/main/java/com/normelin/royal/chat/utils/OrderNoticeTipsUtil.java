/*
 * Shows order-alert dialogs for new and paid orders from one lazily created shared instance, which
 * keeps the last dialog it built. The public methods check that dialog so a new one is built only
 * when none is showing. orderTips then vibrates and schedules a dismissal after 60 seconds, while
 * orderTipsVoice hands the sound to TipsVoiceUtil.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal.tools.AppTools;
import com.alrevex.dialog.common.MBaseSimpleDialog;

public class OrderNoticeTipsUtil {
    private static OrderNoticeTipsUtil orderNoticeTipsUtil;
    /**
     * Last dialog built by orderVoiceTipsDialog; if no dialog can be built, it keeps its old
     * value.
     */
    private MBaseSimpleDialog mBaseSimpleDialog;

    private OrderNoticeTipsUtil() {
    }

    public static OrderNoticeTipsUtil getIntance() {
        if (orderNoticeTipsUtil == null) {
            synchronized (OrderNoticeTipsUtil.class) {
                if (orderNoticeTipsUtil == null) {
                    orderNoticeTipsUtil = new OrderNoticeTipsUtil();
                }
            }
        }
        return orderNoticeTipsUtil;
    }

    /**
     * The parameter hides the field, so the timer closes the dialog passed in even if the field
     * later points at a newer one. new Handler() binds to the calling thread's Looper, so that
     * thread must have one.
     */
    private void shockDissmisDialog(final MBaseSimpleDialog mBaseSimpleDialog) {
        if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
                        mBaseSimpleDialog.dismiss();
                    }
                }
            }, 60 * 1000);
        }
    }

    /**
     * type 0 is a new order and 1 a paid order; other values do nothing. The 1 or 2 passed on
     * reaches toMyOrdersActivity.
     */
    public void orderTips(Context context, int type) {
        if (type == 0) {
            if (mBaseSimpleDialog == null || !mBaseSimpleDialog.isShowing()) {
                orderVoiceTipsDialog(context, "\n你有新的订单，请注意查看\n", 1);
                AppTools.setShock(context, 500);
                getIntance().shockDissmisDialog(mBaseSimpleDialog);
            }
        } else if (1 == type) {
            if (mBaseSimpleDialog == null || !mBaseSimpleDialog.isShowing()) {
                orderVoiceTipsDialog(context, "\n你有订单已付款，请尽快发货\n", 2);
                AppTools.setShock(context, 500);
                getIntance().shockDissmisDialog(mBaseSimpleDialog);
            }
        }
    }

    /**
     * Type 0 and any value other than 1 only play the order notice, with no dialog; type 1 builds
     * the paid-order dialog and hands it to playOrderPayTipsNotice.
     */
    public void orderTipsVoice(final Context context, int type) {
        if (type == 0) {
            TipsVoiceUtil.getInstance().playOrderNotice();
        } else if (1 == type) {
            if (mBaseSimpleDialog == null || !mBaseSimpleDialog.isShowing()) {
                orderVoiceTipsDialog(context, "\n你有订单已付款，请尽快发货\n", 2);
                TipsVoiceUtil.getInstance().playOrderPayTipsNotice(mBaseSimpleDialog);
            }
        } else {
            TipsVoiceUtil.getInstance().playOrderNotice();
        }
    }


    private void orderVoiceTipsDialog(final Context context, final String title, final int orderState) {
        // Uses the current activity unless it is missing, finishing or a HomeExcessive; otherwise
        // it uses the caller's context with TYPE_SYSTEM_ALERT, and a null context means no dialog.
        Activity activity = RoyalApplication.getInstance().getCurrentActivity();
        boolean isAline = false;
        if (null != activity && !activity.isFinishing()) {
            if (activity instanceof HomeExcessive) {
                isAline = false;
            } else {
                isAline = true;
            }
        }
        Context showContext;
        if (isAline) {
            showContext = activity;
        } else if (context != null) {
            showContext = context;
        } else {
            return;
        }
        mBaseSimpleDialog = new MBaseSimpleDialog(showContext);
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        mBaseSimpleDialog.setTitle(title);
        mBaseSimpleDialog.setLeftBtnText("关闭提示");
        mBaseSimpleDialog.setRightBtnText("前往订单");
        if (!isAline) {
            mBaseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                TipsVoiceUtil.getInstance().stopPlayOrderTips();
                // 跳转到订单列表
                ActivityJumpManager.toMyOrdersActivity(context, 2, orderState);
                if (mBaseSimpleDialog != null) {
                    mBaseSimpleDialog.dismiss();
                }
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                TipsVoiceUtil.getInstance().stopPlayOrderTips();
                if (mBaseSimpleDialog != null) {
                    mBaseSimpleDialog.dismiss();
                }
            }
        });

        //避免重复显示弹窗
        if(mBaseSimpleDialog != null && !mBaseSimpleDialog.isShowing()){
            mBaseSimpleDialog.show();
        }
    }
}
