/*
 * Builds a centered dialog with an optional title, a scrollable message and up to three text
 * buttons from one inflated layout. The constructor stores the texts and theme and then calls
 * init, which looks up the views, routes every button click to this dialog and applies dark or
 * light colors. The text setters only store values, and show() copies them into the views, sizes
 * the window and shows it, so a change made while showing appears at the next show(). A click
 * dismisses the dialog and then calls the one OnDialogClickListener method that matches the button
 * id.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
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
 * The dialog is its own click listener for all three buttons, so onClick can tell them apart by
 * view id.
 */
public class MBaseThreeBtnDialog extends Dialog implements View.OnClickListener {

	/**
	 * 黑色主题
	 */
	public static final int THEME_DARK = 0;
	/**
	 * 浅色主题
	 */
	public static final int THEME_LIGHT = 1;
	/**
	 * 默认以浅色主题显示
	 */
	private int theme = THEME_LIGHT;
	
	/**
	 * Root view inflated in init and passed to setContentView on every show(); every view field
	 * below is looked up inside it.
	 */
	private View dialogView;
	private TextView title_tv;
	private TextView message_tv;
	private TextView leftBtn;
	private TextView rightBtn;
	private TextView centerBtn;
	private View title_line;
	/**
	 * These separators are cast to TextView, so the layout must declare these ids as a TextView or
	 * subclass, or init throws ClassCastException.
	 */
	private TextView btn_left_line;
	private TextView btn_right_line;
	private View btn_top_line;

	private Context context;
	/**
	 * Held until show(): a null or empty title or message hides its view, while a button is
	 * switched to visible only when its text is non-empty.
	 */
	private CharSequence title;
	private CharSequence message;
	private CharSequence leftBtnText;
	private CharSequence rightBtnText;
	private CharSequence centerBtnText;
	/**
	 * 触摸Dialog外部是否关闭Dialog
	 */
	private boolean canceledOnTouchOutside = true;
	/**
	 * Message最大高度占屏幕高度的比例
	 */
	private float scaleHeight = 0.5f;



	/**
	 * One listener shared by all three buttons; while it is null a click only dismisses.
	 */
	private OnDialogClickListener onMBaseSimpleDialogClickListener;

	/**
	 * MBase统一显示风格的Dialog
	 */
	public MBaseThreeBtnDialog(Context context, CharSequence title,
							   CharSequence message, CharSequence leftBtnText, CharSequence centerBtnText,
							   CharSequence rightBtnText,int theme) {
		// The style goes to the Dialog constructor before any view exists, and init must run after
		// the fields are assigned because it reads context and theme.
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		this.title = title;
		this.message = message;
		this.leftBtnText = leftBtnText;
		this.centerBtnText = centerBtnText;
		this.rightBtnText = rightBtnText;
		this.theme = theme;
		init();
	}

	/**
	 * MBase统一显示风格的Dialog
	 */
	public MBaseThreeBtnDialog(Context context) {
		// Chains to the six-argument constructor, which adds THEME_LIGHT; every text stays null,
		// so show() hides the title and message and makes no button visible until texts are set.
		this(context, null, null, null,null, null);
	}

	/**
	 * MBase统一显示风格的Dialog
	 */
	public MBaseThreeBtnDialog(Context context, int theme) {
		this(context, null, null, null,null, null,theme);
	}

	public MBaseThreeBtnDialog(Context context, CharSequence title,
							   CharSequence message, CharSequence leftBtnText, CharSequence centerBtnText,
							   CharSequence rightBtnText) {
		this(context, title, message, leftBtnText, centerBtnText, rightBtnText,THEME_LIGHT);
	}

	private void init(){
		// Inflated without a parent; the layout params are supplied later in show().
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbase_three_btn_dialog_layout_old, null);
		title_tv = (TextView) dialogView.findViewById(R.id.title);
		message_tv = (TextView) dialogView.findViewById(R.id.message);
		// Lets the message scroll once it reaches the maximum height set in getViewHeight.
		message_tv.setMovementMethod(new ScrollingMovementMethod());
		leftBtn = (TextView) dialogView.findViewById(R.id.leftBtn);
		centerBtn = (TextView) dialogView.findViewById(R.id.centerBtn);
		rightBtn = (TextView) dialogView.findViewById(R.id.rightBtn);
		title_line = dialogView.findViewById(R.id.title_line);
		btn_left_line = (TextView) dialogView.findViewById(R.id.btn_left_line);
		btn_right_line = (TextView) dialogView.findViewById(R.id.btn_right_line);
		btn_top_line = dialogView.findViewById(R.id.btn_top_line);

		leftBtn.setOnClickListener(this);
		centerBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		
		// Any theme value other than THEME_DARK takes the light branch; only the right button gets
		// the title text color, the left and center buttons keep the layout's color.
		if(theme == THEME_DARK){
			dialogView.setBackgroundResource(R.color.mbasedialog_bg_dark);
			// Goes through the public setter, so title_line has to be looked up before this line.
			setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_dark);
			title_tv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_dark));
			message_tv.setTextColor(context.getResources().getColor(R.color.mbasedialog_content_textColor_dark));
			btn_left_line.setBackgroundResource(R.color.mbasedialog_bg_line_dark);
			btn_right_line.setBackgroundResource(R.color.mbasedialog_bg_line_dark);
			btn_top_line.setBackgroundResource(R.color.mbasedialog_bg_line_dark);
			rightBtn.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_dark));
		}else{
			dialogView.setBackgroundResource(R.color.mbasedialog_bg_light);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_light);
			title_tv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_light));
			message_tv.setTextColor(context.getResources().getColor(R.color.mbasedialog_content_textColor_light));
			btn_left_line.setBackgroundResource(R.color.mbasedialog_bg_line_light);
			btn_right_line.setBackgroundResource(R.color.mbasedialog_bg_line_light);
			btn_top_line.setBackgroundResource(R.color.mbasedialog_bg_line_light);
			rightBtn.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_light));
		}
	}

	/**
	 * Views are exposed for extra styling; show() overwrites their text whenever the stored text
	 * is non-empty.
	 */
	public TextView getTitleTextView(){
		return title_tv;
	}
	public TextView getMessageTextView(){
		return message_tv;
	}
	public TextView getLeftBtn(){
		return leftBtn;
	}
	public TextView getCenterBtn(){
		return centerBtn;
	}
	public TextView getRightBtn(){
		return rightBtn;
	}

	/**
	 * 设置触摸Dialog外部是否关闭Dialog
	 * @param canceledOnTouchOutside 触摸Dialog外部是否关闭Dialog
	 *
	 * */
	public void setCanceledOnTouchOutsides(boolean canceledOnTouchOutside) {
		// Only stored here; show() applies it to both touch-outside and back-key cancellation.
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	/**
	 * 单独设置Title Line颜色
	 * @param ColorRes Title Line颜色资源
	 */
	public void setMBaseTitleLineColor(int ColorRes){
		title_line.setBackgroundResource(ColorRes);
	}

	@Override
	public void onClick(View v) {
		// Dismissal happens before the listener runs, so the callback gets an already dismissed
		// dialog and may show it again.
		dismiss();
		// Only the three button ids reach the listener; any other view id only dismisses.
		if(v.getId() == R.id.leftBtn){
			if(onMBaseSimpleDialogClickListener != null){
				onMBaseSimpleDialogClickListener.onLeftBtnClick(v, this);
			}
		}else if(v.getId() == R.id.rightBtn){
			if(onMBaseSimpleDialogClickListener != null){
				onMBaseSimpleDialogClickListener.mRightBtnClick(v, this);
			}
		}else if(v.getId() == R.id.centerBtn){
			if(onMBaseSimpleDialogClickListener != null){
				onMBaseSimpleDialogClickListener.mCenterBtnClick(v, this);
			}
		}
	}

	/**
	 * 获取自定义Dialog按钮触发监听器
	 * @return OnDialogClickListener 自定义Dialog按钮触发监听器
	 *
	 * */
	public OnDialogClickListener getOnDialogClickListener(){
		return onMBaseSimpleDialogClickListener;
	}

	/**
	 * 设置自定义Dialog按钮点击监听器
	 * @param onDialogClickListener 设置自定义Dialog按钮点击监听器
	 *
	 */
	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
		this.onMBaseSimpleDialogClickListener = onDialogClickListener;
	}
	public interface OnDialogClickListener{
		public void onLeftBtnClick(View view,Dialog dialog);
		public void mRightBtnClick(View view,Dialog dialog);
		public void mCenterBtnClick(View view,Dialog dialog);
	}
	
	public CharSequence getTitle() {
		return title;
	}

	@Override
	public void setTitle(CharSequence title) {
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
	public CharSequence getCenterBtnText() {
		return centerBtnText;
	}
	public void setCenterBtnText(CharSequence centerBtnText) {
		this.centerBtnText = centerBtnText;
	}

	/**
	 * 设置Title的显示方式
	 * 如Gravity.LEFT左对齐等……
	 */
	public void setTitleGravity(int gravity) {
		if(title_tv == null){
			return;
		}
		title_tv.setGravity(gravity);
	}
	/**
	 * 设置Message的显示方式
	 * 如Gravity.LEFT左对齐等……
	 */
	public void setMessageGravity(int gravity) {
		if(message_tv == null){
			return;
		}
		message_tv.setGravity(gravity);
	}

	/**
	 * 设置Message自动链接所有类型的链接(参数不起作用)
	 * 链接不可点击，链接颜色默认为红色--设置颜色可以自己设置
	 */
	public void setMessageTvAutoLink(boolean isUrlLink) {
		// The autolink mask takes effect when text is set, so calling this before show() lets the
		// setText in show() turn the message into links.
		message_tv.setAutoLinkMask(Linkify.ALL);
		setMessageTvLinksClickable(false);
		setMessageTvTextColorLink(context.getResources().getColor(R.color.color_red));
	}

	/**
	 * 设置是否允许过Message中的链接
	 * true链接可以点击(默认为true)
	 */
	public void setMessageTvLinksClickable(boolean Clickable) {
		message_tv.setLinksClickable(Clickable);
	}

	/**
	 * 设置Message中的链接颜色
	 * 需要提供一个ColorStateList作为颜色资源
	 */
	public void setMessageTvTextColorLink(ColorStateList colors) {
		message_tv.setLinkTextColor(colors);
	}

	/**
	 * 设置Message中的链接颜色
	 * 需要提供一个int型颜色值--例如：Color.RED
	 */
	public void setMessageTvTextColorLink(int color) {
		message_tv.setLinkTextColor(color);
	}

	@Override
	public void show() {
		
		// The title and its separator line are shown or hidden together.
		if(title != null && !title.equals("")){
			title_tv.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			title_tv.setText(title);
		}else{
			title_tv.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		}
		if (message != null && !message.equals("")) {
			message_tv.setVisibility(View.VISIBLE);
			message_tv.setText(message);
		} else {
			message_tv.setVisibility(View.GONE);
		}
		// Buttons are only ever switched to visible here and never hidden, so a button without
		// text keeps whatever visibility the layout gives it.
		if (!TextUtils.isEmpty(leftBtnText)) {
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setText(leftBtnText);
		}
		if (!TextUtils.isEmpty(centerBtnText)) {
				centerBtn.setVisibility(View.VISIBLE);
				centerBtn.setText(centerBtnText);
		}
		if (!TextUtils.isEmpty(rightBtnText)) {
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setText(rightBtnText);
		} 
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// The window background is replaced and the view re-attached on every show(), with full
		// width and the height returned by getViewHeight().
		dialogWindow.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				getViewHeight());
		setContentView(dialogView, params);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		// The back key follows the same flag as touching outside.
		setCancelable(canceledOnTouchOutside);
		super.show();
	}


	/**
	 * Message最大高度限制为屏幕高度的scaleHeight倍，Dialog高度自适应内容
	 */
	private int getViewHeight(){
		// With the default scaleHeight of 0.5 on a 1920 px tall screen, the message is capped at
		// 960 px; the dialog itself wraps its content, so this always returns WRAP_CONTENT.
		float dataHeight = scaleHeight * getScreenHeight(context);
		message_tv.setMaxHeight((int)dataHeight);
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	private int getScreenHeight(Context context) {
		// Reads the full height in pixels of the default display through the window service of the
		// given context.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
}
