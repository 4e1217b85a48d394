/*
 * Shows a full-screen, non-cancelable dialog for new orders; its single button dismisses it and
 * releases the shared audio player. showContext prefers the application's current activity as the
 * window owner and otherwise uses the passed context with a system-alert window type.
 * dialogDismiss closes the dialog from outside.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal_home.R;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

/**
 * @功能描述: 新订单弹窗
 * 
 */
public class TakeAwayVolumeDialog {
	private Dialog tipsDialog;
	private Activity activity = null;

	/**
	 * 显示弹窗
	 * 
	 */
	public void showContext(Context context) {
		// Only one dialog is kept: any previous one is dismissed before a new one replaces it.
		if (tipsDialog != null){
			tipsDialog.dismiss();
		}
		activity = RoyalApplication.getInstance().getCurrentActivity();
		// The current activity is used only if it exists, is not finishing and is not a
		// HomeExcessive; otherwise the passed context is used, and a null context means nothing is
		// shown.
		boolean useActivity = (activity != null && !activity.isFinishing() && !(activity instanceof HomeExcessive));
		if (useActivity) {
			context = activity;
		} else {
			if (context == null) {
				return;
			}
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		View view = LayoutInflater.from(context).inflate(R.layout.takeaway_volume_dialog, null);
		Button btnClick = (Button) view.findViewById(R.id.btn_click);
		tipsDialog = new Dialog(context, R.style.transparent_dialog);
		// The width is the display width plus 50 and the height is the display height.
		tipsDialog.setContentView(view, new LinearLayout.LayoutParams(wm.getDefaultDisplay().getWidth() + 50, wm.getDefaultDisplay().getHeight()));
		tipsDialog.setCancelable(false);
		btnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsDialog.dismiss();
				AudioCommonPlayerManager.getInstance().releaseAudio();
			}
		});
		// 如果用ApplicationContext显示，设置类型
		if (!useActivity) {
			tipsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		tipsDialog.show();
	}

	// 关闭弹窗
	public void dialogDismiss() {
		// Dismisses only while the activity captured by the last showContext exists and is not
		// finishing; otherwise the dialog stays until its button is pressed.
		if (tipsDialog != null) {
			if (activity != null && !activity.isFinishing())
				tipsDialog.dismiss();
		}
	}

}
