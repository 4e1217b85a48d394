/*
 * Subclass of the shared wait dialog that only forwards its context constructor.
 */
package com.solveren.dialog;

import android.content.Context;

/**
 * 加载等待框（消费端沿用 alrevex 的等待框）
 */
public class MBaseWaitDialog extends com.alrevex.dialog.common.MBaseWaitDialog {

	public MBaseWaitDialog(Context context) {
		super(context);
	}
}
