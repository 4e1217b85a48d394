/*
 * Builds a cancel/confirm prompt with the given message and shows it as soon as it is constructed.
 * Confirm opens the express list for the given store. Both buttons release the shared audio player
 * and close the prompt. Where the prompt appears depends on the current activity. A live activity
 * other than HomeExcessive hosts it as a normal dialog; otherwise it uses the passed context as a
 * system alert window. dismiss() closes it later.
 */
package com.elsabex.cityexpress.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal.tools.AppTools;
import com.elsabex.cityexpress.ExpressListActivity;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;

public class DeliverNewOrderDialog {
	/** 系统弹出框 */
	private MBaseSimpleDialog mBaseSimpleDialog = null;
	/**
	 * The context the dialog is built on. It is also used to start the list when no live activity
	 * is on top at click time.
	 */
	private Context showContext = null;

	/** 是否App内置弹出框 */
	boolean isAline = false;

	private String storeId;
	public DeliverNewOrderDialog(Context base_context, String message, String storeId) {
		// isAline ends true only when a current activity exists, is not finishing, and is not
		// HomeExcessive. In every other case it stays false.
		Activity mActivity=RoyalApplication.getInstance().getCurrentActivity();
		if(mActivity != null && !mActivity.isFinishing()){
			if(mActivity instanceof HomeExcessive){
				isAline = false;
			} else {
				isAline = true;
			}
		}
		/********************* 判断Activity以及context是否为空直接return **********************/
		if (isAline) {
			showContext=mActivity;
		}
		else {
			// With no context to fall back on, the constructor returns before building anything.
			// mBaseSimpleDialog stays null, so dismiss() does nothing.
			if (base_context == null) {
				return;
			}
			showContext = base_context;
		}

		this.storeId = storeId;

		mBaseSimpleDialog = new MBaseSimpleDialog(showContext);
		mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
		mBaseSimpleDialog.setMessage(message);
		mBaseSimpleDialog.setMessageGravity(Gravity.LEFT);
		mBaseSimpleDialog.setLeftBtnText("取消");
		mBaseSimpleDialog.setRightBtnText("确定");

		/********************* 这里就是直接弹出系统对话框了 **********************/
		if(!isAline){
			// Without a host activity, the dialog window needs a system alert type to be shown
			// from a plain context.
			mBaseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			@Override public void mbaseSimpleDialogLeftBtnClick(View view, Dialog mBaseSimpleDialog) {
				AudioCommonPlayerManager.getInstance().releaseAudio();
				if (DeliverNewOrderDialog.this.mBaseSimpleDialog != null) {
					DeliverNewOrderDialog.this.mBaseSimpleDialog.dismiss();
				}
			}
			@Override public void mbaseSimpleDialogRightBtnClick(View view, Dialog mBaseSimpleDialog) {
				AudioCommonPlayerManager.getInstance().releaseAudio();
				// The top activity is read again at click time, because it can differ from the one
				// seen at construction.
				final Activity currentTopActivity = RoyalApplication.getInstance().getCurrentActivity();
				if(null != currentTopActivity && !currentTopActivity.isFinishing()){
					Intent intent = new Intent(currentTopActivity, ExpressListActivity.class);
					intent.putExtra("user_id", AppTools.getLoginId());
					intent.putExtra("store_id", storeId);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					currentTopActivity.startActivity(intent);
				} else {
					try {
						Intent intent = new Intent(showContext, ExpressListActivity.class);
						intent.putExtra("user_id", AppTools.getLoginId());
						intent.putExtra("store_id", storeId);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (!isAline) {
							// Starting an activity from a non-activity context needs NEW_TASK.
							// When isAline is true, showContext is an activity and needs no such
							// flag.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						showContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (DeliverNewOrderDialog.this.mBaseSimpleDialog != null) {
					DeliverNewOrderDialog.this.mBaseSimpleDialog.dismiss();
				}
			}
		});

		if (mBaseSimpleDialog != null) {
			if (!mBaseSimpleDialog.isShowing()) {
				mBaseSimpleDialog.show();
			}
		}
	}

	public void dismiss() {
		try {
			// For an in-app dialog, a finishing host activity makes this return without
			// dismissing.
			if(isAline && showContext instanceof Activity) {
				if(((Activity)showContext).isFinishing()) {
					return;
				}
				if (mBaseSimpleDialog != null) {
					if (mBaseSimpleDialog.isShowing()) {
						mBaseSimpleDialog.dismiss();
					}
				}
			} else {
				if (mBaseSimpleDialog != null) {
					if (mBaseSimpleDialog.isShowing()) {
						mBaseSimpleDialog.dismiss();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
