/*
 * Red-packet "grab" dialog. The constructor records the screen size. setDisplay then builds the
 * content from the message bean, wires the caller's click handlers to the grab and close images,
 * loads the sender's avatar, sizes the window and shows it.
 */
package com.normelin.royal.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RedPaperGrabDialog extends Dialog {

	private Context context;
	private int screeWith, screeHeight;
	private ImageView circle_head, circle_grab, iv_close;
	private TextView tv_redPaperName, tv_message;
	private SendMsgBeanNew bean;

	/**
	 * Screen size is captured once here; setLocation reuses it, so later rotation is not
	 * reflected.
	 */
	public RedPaperGrabDialog(Context context, int theme) {
		super(context, theme);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screeWith = dm.widthPixels;
		screeHeight = dm.heightPixels;
	}

	/**
	 * l handles the grab image and listener handles close; call it once, because Android requires
	 * requestWindowFeature to come before any content is added.
	 */
	public void setDisplay(Context context, SendMsgBeanNew bean, View.OnClickListener l, View.OnClickListener listener) {
		this.context = context;
		this.bean = bean;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_red_pager);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_redPaperName = (TextView) findViewById(R.id.tv_redPaperName);
		tv_message = (TextView) findViewById(R.id.tv_message);
		circle_head = (ImageView) findViewById(R.id.circle_head);
		circle_grab = (ImageView) findViewById(R.id.circle_grab);
		iv_close.setOnClickListener(listener);
		circle_grab.setOnClickListener(l);
		// Shows the sender's chat name followed by "发的红包".
		tv_redPaperName.setText(bean.getChatname() + "发的红包");
		tv_message.setText(bean.getContent());
		ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), circle_head, ImageLoaderConfig.initDisplayOptions(7));
		setLocation();
		this.show();
	}

	public void setLocation() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 80% of screen width by 60% of height, e.g. 1080x1920 gives 864x1152; outside touches do
		// not dismiss, leaving close, back or the caller's handlers.
		params.width = (int) ((double) screeWith * 0.8);
		params.height = (int) ((double) screeHeight * 0.6);
		params.alpha = 1.0f;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		this.setCanceledOnTouchOutside(false);
	}
}
