/*
 * Builds and immediately shows, from its constructor, a cancel/confirm dialog for a new takeaway
 * order notice. It first picks a host: if the application's current activity exists, is not
 * finishing and is not a HomeExcessive, the dialog attaches to it; otherwise it uses the passed
 * context as a system alert window. Both buttons release the shared audio player. Confirm also
 * posts an EventBus event and opens TakeawayMerchantCenterActivity. The isAline flag records which
 * host was chosen and drives both the window type and the intent flags.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.EventBus;

/**
 * 外卖新订单的Dialog统一处理
 * 
 */
public class TakeAwayNewOrderDialog {

	private MBaseSimpleDialog mBaseSimpleDialog = null;

	private Context showContext = null;

	/**
	 * True when the dialog is hosted by the application's current activity, false when it uses the
	 * caller's context.
	 */
	boolean isAline = false;

	public TakeAwayNewOrderDialog(Context mContext, String message) {
		// 判断是否处于应用之间
		Activity activity = RoyalApplication.getInstance().getCurrentActivity();
		// A null or finishing activity, or a HomeExcessive, leaves isAline false.
		if (activity != null && !activity.isFinishing()) {
			if (activity instanceof HomeExcessive) {
				isAline = false;
			} else {
				isAline = true;
			}
		}
		if (isAline) {
			this.showContext = activity;
		} else {// 如果activity 为空的情况下，还是要传
			// With no usable host at all, the constructor returns before building the dialog, so
			// mBaseSimpleDialog stays null and dismiss does nothing.
			if (mContext == null) {
				return;
			}
			this.showContext = mContext;
		}

		mBaseSimpleDialog = new MBaseSimpleDialog(showContext);
		mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
		mBaseSimpleDialog.setMessage(message);
		mBaseSimpleDialog.setMessageGravity(Gravity.LEFT);
		mBaseSimpleDialog.setLeftBtnText("取消");
		mBaseSimpleDialog.setRightBtnText("确定");
		if (!isAline) {
			// A non-activity context has no activity window to attach to, so the dialog is raised
			// as a system alert window, which Android only allows with the overlay permission.
			mBaseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
				// Either button stops the notification sound before closing.
				AudioCommonPlayerManager.getInstance().releaseAudio();

				if (null != mBaseSimpleDialog) {
					mBaseSimpleDialog.dismiss();
				}

			}

			@Override
			public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
				AudioCommonPlayerManager.getInstance().releaseAudio();
				// 点击去到通知商家栏绑定页面
				EventBus.getDefault().post("", "tag_take_away_new_notice_merchant_select");

				Intent intent = new Intent(showContext, TakeawayMerchantCenterActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing merchant center instance and
				// finishes the activities above it, instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				if (!isAline) {
					// Android requires NEW_TASK when an activity is started from a context that is
					// not an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				showContext.startActivity(intent);
				if (null != mBaseSimpleDialog) {
					mBaseSimpleDialog.dismiss();
				}

			}
		});
		// The dialog is shown only if it is not already visible.
		if (null != mBaseSimpleDialog && !mBaseSimpleDialog.isShowing()) {
			mBaseSimpleDialog.show();
		}

	}

	public void dismiss() {

		if (null != mBaseSimpleDialog && mBaseSimpleDialog.isShowing()) {
			// Dismiss failures, for example when the host window is already gone, are caught and
			// logged.
			try {
				mBaseSimpleDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
