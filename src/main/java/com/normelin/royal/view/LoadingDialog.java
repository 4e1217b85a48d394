/*
 * A centered loading dialog that leaves the screen behind it undimmed, shows one message line, and
 * reports the back key to an optional listener before closing itself. Both constructors inflate
 * the same progress layout, apply the Dialog style and window settings, and register the dialog as
 * its own key listener. They differ only in touch-outside cancelling and in the text shown for a
 * null message.
 */
package com.normelin.royal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnKeyListener {
	private Context mContext;
	private LayoutInflater inflater;
	private TextView loadtext;
	private WindowManager.LayoutParams lp;
	private IDialogBackListener iDialogBackListener;

	/**
	 * Changes the shown text in place, for example to update progress while the dialog stays open.
	 */
	public void setLoadtext(String text) {
		loadtext.setText(text);
	}

	public LoadingDialog(Context context, String str) {
		super(context, R.style.Dialog);
		this.mContext = context;
		setCanceledOnTouchOutside(false);
		inflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_load_progress, null);
		loadtext = (TextView) view.findViewById(R.id.progress_msg);
		// A null message falls back to a fixed loading text.
		if (str != null)
			loadtext.setText(str);
		else
			loadtext.setText("加载中...");
		setContentView(view);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// dimAmount 0 leaves the screen behind undimmed; alpha 1 keeps the dialog itself fully
		// opaque.
		lp.dimAmount = 0.0f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		// Both constructors register onKey, so dialogBack fires for dialogs built with either one.
		setOnKeyListener(this);
	}

	public LoadingDialog(Context context, String str, boolean cancelOnTouch) {
		super(context, R.style.Dialog);
		this.mContext = context;
		setCanceledOnTouchOutside(cancelOnTouch);
		inflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_load_progress, null);
		loadtext = (TextView) view.findViewById(R.id.progress_msg);
		// Unlike the other constructor, a null message leaves whatever text the layout defines.
		if (str != null)
			loadtext.setText(str);
		setContentView(view);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		setOnKeyListener(this);
	}

	public void setiDialogBackListener(IDialogBackListener iDialogBackListener) {
		this.iDialogBackListener = iDialogBackListener;
	}

	// 重写dialog的key事件，
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// On back, the listener runs first and the dialog is then dismissed; returning false
		// leaves the event to the dialog's own key handling as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (iDialogBackListener != null)
				iDialogBackListener.dialogBack();
			if (dialog != null)
				dialog.dismiss();
		}
		return false;
	}

	public interface IDialogBackListener {
		void dialogBack();
	}
}
