/*
 * Thin subclass of the shared simple dialog. Each constructor passes its arguments straight to the
 * matching parent constructor, so the class gives this package its own type with no added
 * behaviour.
 */
package com.solveren.dialog;

import android.content.Context;

/**
 * 控制提示框（消费端沿用 alrevex 的通用提示框）
 */
public class MBaseSimpleDialog extends com.alrevex.dialog.common.MBaseSimpleDialog {

	public MBaseSimpleDialog(Context context) {
		super(context);
	}

	public MBaseSimpleDialog(Context context, int theme) {
		super(context, theme);
	}

	public MBaseSimpleDialog(Context context, CharSequence title, CharSequence message,
			CharSequence leftBtnText, CharSequence rightBtnText) {
		super(context, title, message, leftBtnText, rightBtnText);
	}

	public MBaseSimpleDialog(Context context, CharSequence title, CharSequence message,
			int mGravity, CharSequence leftBtnText, CharSequence rightBtnText) {
		super(context, title, message, mGravity, leftBtnText, rightBtnText);
	}
}
