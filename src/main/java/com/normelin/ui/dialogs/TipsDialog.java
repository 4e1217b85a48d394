/*
 * Shows a two-button tip dialog with a title and message and the caller's click listeners.
 * setDisplay does all the work in one call: it requests no title, inflates the layout, sets the
 * texts, wires the listeners, sizes the window to 80% of the display width and shows it. The
 * dialog never dismisses itself, so the supplied listeners must do that. A position set beforehand
 * is stored on the ok button's tag so the ok listener can read it.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class TipsDialog extends Dialog {

	private TextView tv_canle, tv_ok, tv_tipsContent, tv_title;
	private String title, tipsContext;
	/**
	 * Display width in pixels, read in the constructor and used by setLocation.
	 */
	private int screeWith = 400;
	private int position;
	private Context context;

	public TipsDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screeWith = manager.getDefaultDisplay().getWidth();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public TipsDialog setDisplay(String title, String tipsContext,
			View.OnClickListener onClickListener, View.OnClickListener okOnClickListener) {
		// Must come before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_tips);
		this.title = title;
		this.tipsContext = tipsContext;
		initView(onClickListener, okOnClickListener);
		setLocation();
		this.show();
		return null;
	}
	
	/**
	 * Must be called before setDisplay, because initView copies this value into the ok button's
	 * tag only once.
	 */
	public void setPosition(int position){
		this.position = position;
	}

	public void setLocation() {
		Window window = this.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = (int) (screeWith * 0.8);
		wlp.alpha = 1f;
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		setCanceledOnTouchOutside(false);
	}

	public void initView(View.OnClickListener onClickListener,
			View.OnClickListener okOnClickListener) {
		tv_canle = (TextView) findViewById(R.id.tv_canle);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_tipsContent = (TextView) findViewById(R.id.tv_tipsContent);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_tipsContent.setText(tipsContext);
		// The ok listener can get the position back with v.getTag(); it is 0 when setPosition was
		// never called.
		tv_ok.setTag(position);
		// The listeners are attached directly, so the dialog closes only if they dismiss it.
		tv_canle.setOnClickListener(onClickListener);
		tv_ok.setOnClickListener(okOnClickListener);
	}
}
