/*
 * A popup that shows a given content view in one of two ways. With dialogType 0 it is a full-width
 * sheet at the bottom of the screen with an animation; with any other value it is a centered
 * window four fifths of the screen wide. It darkens the screen when shown through showPop and
 * brightens it again in dismiss, so the two AppTools calls stay paired.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class TipsCenterOrBottomPopupWindow extends PopupWindow {

	private Context context;
	private View parentView;
	private View contentView;
	/**
	 * 弹窗类型，0：底部弹窗，其他：中间弹窗
	 */
	private int dialogType;

	public TipsCenterOrBottomPopupWindow(Context context, View parentView, View contentView,
			int dialogType) {
		super(context);
		this.dialogType = 0;
		this.context = context;
		this.parentView = parentView;
		this.contentView = contentView;
		this.dialogType = dialogType;
		initPop();
	}

	private void initPop() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// A non-null background, with focusable and outside-touchable set, lets an outside touch
		// or the back key dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The centered width uses integer math, multiplying before dividing: a 1080-pixel-wide
		// screen gives 864.
		if (dialogType == 0) {
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setAnimationStyle(R.style.main_menu_animstyle);
		} else
			this.setWidth(4 * metrics.widthPixels / 5);
		setContentView(contentView);
	}

	public void showPop() {
		// The isShowing check keeps a second call from darkening the screen again.
		if (!isShowing()) {
			if (dialogType == 0)
				this.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			else
				this.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			AppTools.setScreenDark(context);
		}
	}

	@Override
	public void dismiss() {
		// Brightness is restored before the window goes away; PopupWindow sends its own
		// outside-touch and back-key dismissals through this method too.
		AppTools.setScreenBright(context);
		super.dismiss();
	}
}
