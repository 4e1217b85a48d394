/*
 * A centred message dialog with an optional title, an optional message, and up to two text
 * buttons. Constructors store the texts and theme, and init() inflates the layout and applies
 * theme colours once. The text setters only store values; show() copies them into the views, hides
 * each null or empty part together with its separator lines, and caps the message height at half
 * the screen. A tap on either button dismisses the dialog and then calls the listener's left or
 * right method.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrevex.views.R;

/**
 * 控制提示框
 */
public class MBaseSimpleDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private View dialogView;

	public static final int THEME_DARK = 0;// 深色主题
	public static final int THEME_LIGHT = 1;// 淡色主题
	private int theme = THEME_LIGHT;

	private TextView title_tv;
	private TextView message_tv;
	private TextView leftBtn, rightBtn;
	private View title_line;
	private View btn_top_line;
	private TextView btn_center_line;
	private OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener;

	private CharSequence title;
	private CharSequence message;
	private CharSequence leftBtnText;
	private CharSequence rightBtnText;

	/**
	 * Applied to the message text in init(); only the constructors that take mGravity change it,
	 * and setMessageGravity can change it later.
	 */
	private int mGravity = Gravity.CENTER;
	/**
	 * Drives both touch-outside and back-key cancelling when show() runs.
	 */
	private boolean canceledOnTouchOutside = true;

	/**
	 * The message view's maximum height as a share of the screen height; any longer text scrolls,
	 * through the ScrollingMovementMethod set in init.
	 */
	private float scaleHeight = 0.5f;/* 自适应高度-占屏幕高度50% */

	public MBaseSimpleDialog(Context context) {
		this(context, null, null, null, null);
	}

	public MBaseSimpleDialog(Context context, int theme) {
		this(context, null, null, null, null, theme);
	}

	public MBaseSimpleDialog(Context context, CharSequence title,
			CharSequence message, CharSequence leftBtnText,
			CharSequence rightBtnText) {
		this(context, title, message, leftBtnText, rightBtnText, THEME_LIGHT);
	}

	public MBaseSimpleDialog(Context context, CharSequence title,
			CharSequence message, int mGravity, CharSequence leftBtnText,
			CharSequence rightBtnText) {
		this(context, title, message, mGravity, leftBtnText, rightBtnText,
				THEME_LIGHT);
	}

	public MBaseSimpleDialog(Context context, CharSequence title,
			CharSequence message, CharSequence leftBtnText,
			CharSequence rightBtnText, int theme) {
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		this.title = title;
		this.message = message;
		this.leftBtnText = leftBtnText;
		this.rightBtnText = rightBtnText;
		this.theme = theme;
		init();
	}

	/**
	 * mGravity must be assigned before init(), because init applies it to the message view.
	 */
	public MBaseSimpleDialog(Context context, CharSequence title,
			CharSequence message, int mGravity, CharSequence leftBtnText,
			CharSequence rightBtnText, int theme) {
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		this.title = title;
		this.message = message;
		this.leftBtnText = leftBtnText;
		this.rightBtnText = rightBtnText;
		this.theme = theme;
		this.mGravity = mGravity;
		init();
	}

	private void init() {
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.mbasesimpledialog_layout_old, null);
		title_tv = (TextView) dialogView.findViewById(R.id.title);
		message_tv = (TextView) dialogView.findViewById(R.id.message);
		// Lets a message taller than the cap from getViewHeight scroll inside its view.
		message_tv.setMovementMethod(new ScrollingMovementMethod());
		leftBtn = (TextView) dialogView.findViewById(R.id.leftBtn);
		rightBtn = (TextView) dialogView.findViewById(R.id.rightBtn);
		title_line = dialogView.findViewById(R.id.title_line);
		btn_center_line = (TextView) dialogView
				.findViewById(R.id.btn_center_line);
		btn_top_line = dialogView.findViewById(R.id.btn_top_line);

		message_tv.setGravity(mGravity);

		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		// Any theme value other than THEME_DARK gets the light styling.
		if (theme == THEME_DARK) {
			dialogView
					.setBackgroundResource(R.drawable.mbasecenterdialog_bg_dark_shape_old);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_dark);
			title_tv.setTextColor(context.getResources().getColor(
					R.color.mbasedialog_title_textColor_dark));
			message_tv.setTextColor(context.getResources().getColor(
					R.color.mbasedialog_content_textColor_dark));

			btn_center_line
					.setBackgroundResource(R.color.mbasedialog_bg_line_dark);
			btn_top_line
					.setBackgroundResource(R.color.mbasedialog_bg_line_dark);
			rightBtn.setTextColor(context.getResources().getColor(
					R.color.mbasedialog_title_textColor_dark));
		} else {
			dialogView
					.setBackgroundResource(R.drawable.mbasecenterdialog_bg_light_shape_old);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_line_light);
			title_tv.setTextColor(context.getResources().getColor(
					R.color.mbasedialog_title_textColor_light));
			message_tv.setTextColor(context.getResources().getColor(
					R.color.mbasedialog_content_textColor_light));

			btn_center_line
					.setBackgroundResource(R.color.mbasedialog_bg_line_light);
			btn_top_line
					.setBackgroundResource(R.color.mbasedialog_bg_line_light);
			rightBtn.setTextColor(context.getResources().getColor(
					R.color.mbasedialog_title_textColor_light));
		}
	}

	public TextView getTitleTextView() {
		return title_tv;
	}

	public TextView getMessageTextView() {
		return message_tv;
	}

	public TextView getLeftBtn() {
		return leftBtn;
	}

	public TextView getRightBtn() {
		return rightBtn;
	}

	/**
	 * Only stores the flag, which takes effect at the next show(). The trailing "s" keeps it apart
	 * from Dialog.setCanceledOnTouchOutside, which show() calls with this value.
	 */
	public void setCanceledOnTouchOutsides(boolean cancel) {
		canceledOnTouchOutside = cancel;
	}

	/**
	 * Takes a colour resource id, not a colour int, because it goes to setBackgroundResource.
	 */
	public void setMBaseTitleLineColor(int color) {
		title_line.setBackgroundResource(color);
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, then dispatches on the view id; with no listener set, a tap only closes
		// the dialog.
		dismiss();
		if (v.getId() == R.id.leftBtn) {
			if (onMBaseSimpleDialogClickListener != null)
				onMBaseSimpleDialogClickListener.mbaseSimpleDialogLeftBtnClick(
						v, this);
		} else if (v.getId() == R.id.rightBtn) {
			if (onMBaseSimpleDialogClickListener != null)
				onMBaseSimpleDialogClickListener.mbaseSimpleDialogRightBtnClick(
						v, this);
		}
	}

	public OnMBaseSimpleDialogClickListener getOnMBaseSimpleDialogClickListener() {
		return onMBaseSimpleDialogClickListener;
	}

	public void setOnMBaseSimpleDialogClickListener(
			OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener) {
		this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
	}

	public CharSequence getTitle() {
		return title;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog.setTitle so it only stores the text; show() puts it in the custom title
		// view.
		this.title = title;
	}

	public CharSequence getMessage() {
		return message;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public CharSequence getLeftBtnText() {
		return leftBtnText;
	}

	public void setLeftBtnText(CharSequence leftBtnText) {
		this.leftBtnText = leftBtnText;
	}

	public CharSequence getRightBtnText() {
		return rightBtnText;
	}

	public void setRightBtnText(CharSequence rightBtnText) {
		this.rightBtnText = rightBtnText;
	}

	public void setTitleGravity(int gravity) {
		if (title_tv == null) {
			return;
		}
		title_tv.setGravity(gravity);
	}

	public void setMessageGravity(int gravity) {
		if (message_tv == null) {
			return;
		}
		message_tv.setGravity(gravity);
	}

	/***
	 * 设置消息框文字内容自动渲染链接(链接不可点击, 红色显示)
	 * 
	 * @param autoLink
	 *            未使用
	 */
	public void setMessageTvAutoLink(boolean autoLink) {
		// Auto-link detection runs when text is set, so this must be called before show() copies
		// the message into the view.
		message_tv.setAutoLinkMask(Linkify.ALL);
		setMessageTvLinksClickable(false);
		setMessageTvTextColorLink(context.getResources().getColor(
				R.color.color_red));
	}

	public void setMessageTvLinksClickable(boolean clickable) {
		message_tv.setLinksClickable(clickable);
	}

	public void setMessageTvTextColorLink(ColorStateList colors) {
		message_tv.setLinkTextColor(colors);
	}

	public void setMessageTvTextColorLink(int color) {
		message_tv.setLinkTextColor(color);
	}

	@Override
	public void show() {
		// A null or empty title hides both the title and its underline.
		if (title != null && !title.equals("")) {
			title_tv.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			title_tv.setText(title);
		} else {
			title_tv.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		}
		if (message != null && !message.equals("")) {
			message_tv.setVisibility(View.VISIBLE);
			message_tv.setText(message);
		} else {
			message_tv.setVisibility(View.GONE);
		}
		// The line between the buttons starts visible, and either missing button hides it, so it
		// stays only when both buttons show.
		btn_center_line.setVisibility(View.VISIBLE);
		if (leftBtnText != null && !leftBtnText.equals("")) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setText(leftBtnText);
		} else {
			leftBtn.setVisibility(View.GONE);
			btn_center_line.setVisibility(View.GONE);
		}
		if (rightBtnText != null && !rightBtnText.equals("")) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(rightBtnText);
		} else {
			rightBtn.setVisibility(View.GONE);
			btn_center_line.setVisibility(View.GONE);
		}
		// The line above the buttons shows when at least one button has text, and hides only when
		// both are missing.
		if (rightBtnText == null || rightBtnText.equals("")) {
			if (leftBtnText == null || leftBtnText.equals("")) {
				btn_top_line.setVisibility(View.GONE);
			} else {
				btn_top_line.setVisibility(View.VISIBLE);
			}
		} else {
			btn_top_line.setVisibility(View.VISIBLE);
		}

		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);

		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getViewHeight());
		setContentView(dialogView, lParams);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		setCancelable(canceledOnTouchOutside);
		super.show();
	}

	/**
	 * Only caps the message view: on a 1920px-tall screen, setMaxHeight gets 960. The returned
	 * height is always WRAP_CONTENT.
	 */
	private int getViewHeight() {
		float screenHeight = getScreenHeight(context) * scaleHeight;
		message_tv.setMaxHeight((int) screenHeight);
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	// 利用WindowManager取得屏幕高度
	private int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// 返回高度
		return dm.heightPixels;
	}

	/**
	 * Each callback gets the tapped button and the dialog, which is already dismissed when the
	 * callback runs.
	 */
	public interface OnMBaseSimpleDialogClickListener {
		void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog);

		void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog);
	}
}
