/*
 * Dialog shown for a red packet that has already been grabbed. It displays the sender's name and
 * avatar and offers close or a details link. The details link opens RedPaperDetailActivity with
 * the packet's identifiers and then dismisses the dialog. setDisplay fills the content, sizes the
 * window and shows it only while the host ChattingActivity is not finishing.
 */
package com.normelin.royal.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.activity.RedPaperDetailActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RedPaperGrabOverDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private int screeWith, screeHeight;
	private ImageView circle_head, iv_close;
	private TextView tv_redPaperName, tv_grabDetail;
	private SendMsgBeanNew bean;
	/**
	 * Same object as context, cast so setDisplay can check whether the activity is finishing.
	 */
	private ChattingActivity mChattingActivity;

	/**
	 * Screen size is measured once here and reused by setLocation.
	 */
	public RedPaperGrabOverDialog(Context context, int theme) {
		super(context, theme);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screeWith = dm.widthPixels;
		screeHeight = dm.heightPixels;
	}

	public void setDisplay(Context context, SendMsgBeanNew bean) {
		this.context = context;
		this.bean = bean;
		// The context must be a ChattingActivity or this cast throws ClassCastException; a null
		// context casts to null and the check below short-circuits.
		this.mChattingActivity = (ChattingActivity) context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_red_pager_grab_over);
		initView();
		setLocation();
		// Skips show on a finishing activity, where adding a window would fail.
		if (context != null && !mChattingActivity.isFinishing()) {
			this.show();
		}
	}

	public void setLocation() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 80% by 60% of the screen captured in the constructor, e.g. 1080x1920 gives 864x1152.
		params.width = (int) ((double) screeWith * 0.8);
		params.height = (int) ((double) screeHeight * 0.6);
		params.alpha = 1.0f;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Needs setContentView first, since findViewById searches the inflated layout; both views
	 * route clicks to onClick.
	 */
	public void initView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_redPaperName = (TextView) findViewById(R.id.tv_redPaperName);
		circle_head = (ImageView) findViewById(R.id.circle_head);
		tv_grabDetail = (TextView) findViewById(R.id.tv_grabDetail);
		iv_close.setOnClickListener(this);
		tv_grabDetail.setOnClickListener(this);
		// Unlike the other red-packet dialogs, the name is shown without the "发的红包" suffix.
		tv_redPaperName.setText(bean.getChatname());
		ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), circle_head, ImageLoaderConfig.initDisplayOptions(7));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;
		case R.id.tv_grabDetail:
			// 查看领取详情
			Intent intent = new Intent(context, RedPaperDetailActivity.class);
			// "tradeno" carries getPagetype(), and "operation" carries getOperation().
			intent.putExtra("tradeno", bean.getPagetype());
			intent.putExtra("operation", bean.getOperation());
			// The group id is added only when non-empty, so the details screen can tell group
			// packets from one-to-one ones by its absence.
			if (!AppTools.isEmpty(bean.getGroupid())) {
				intent.putExtra("redPageGroupId", bean.getGroupid());
			}
			// Starts the details screen from the stored context, then closes this dialog.
			context.startActivity(intent);
			dismiss();
			break;

		}
	}
}
