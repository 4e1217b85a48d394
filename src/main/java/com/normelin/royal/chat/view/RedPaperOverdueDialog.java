/*
 * Dialog shown for an expired red packet. The constructor records the screen size. setDisplay
 * fills the sender's name and avatar, wires close and a details link to onClick, sizes the window
 * and shows it unconditionally. The details link opens RedPaperDetailActivity with the packet's
 * identifiers and dismisses the dialog.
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
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RedPaperOverdueDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private int screeWith, screeHeight;
	private ImageView circle_head, iv_close;
	private TextView tv_redPaperName, tv_grabDetail;
	private SendMsgBeanNew bean;

	/**
	 * Screen size is measured once here; setLocation uses it for the window size.
	 */
	public RedPaperOverdueDialog(Context context, int theme) {
		super(context, theme);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screeWith = dm.widthPixels;
		screeHeight = dm.heightPixels;
	}

	/**
	 * Unlike RedPaperGrabOverDialog, accepts any Context and shows without checking whether an
	 * activity is finishing; call once, since requestWindowFeature must precede setContentView.
	 */
	public void setDisplay(Context context, SendMsgBeanNew bean) {
		this.context = context;
		this.bean = bean;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_red_pager_overdue);
		initView();
		setLocation();
		this.show();
	}

	public void setLocation() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 80% of width by 60% of height, e.g. 1080x1920 gives 864x1152; outside touches do not
		// cancel.
		params.width = (int) ((double) screeWith * 0.8);
		params.height = (int) ((double) screeHeight * 0.6);
		params.alpha = 1.0f;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Runs after setContentView so findViewById finds the inflated views.
	 */
	public void initView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_redPaperName = (TextView) findViewById(R.id.tv_redPaperName);
		circle_head = (ImageView) findViewById(R.id.circle_head);
		tv_grabDetail = (TextView) findViewById(R.id.tv_grabDetail);
		iv_close.setOnClickListener(this);
		tv_grabDetail.setOnClickListener(this);
		// The name gets the "发的红包" suffix here, as in RedPaperGrabDialog.
		tv_redPaperName.setText(bean.getChatname() + "发的红包");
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
			// Extras match RedPaperGrabOverDialog: "tradeno" carries getPagetype() and "operation"
			// carries getOperation().
			intent.putExtra("tradeno", bean.getPagetype());
			intent.putExtra("operation", bean.getOperation());
			// The group id extra is omitted when empty.
			if (!AppTools.isEmpty(bean.getGroupid())) {
				intent.putExtra("redPageGroupId", bean.getGroupid());
			}
			// Opens details from the stored context, then dismisses.
			context.startActivity(intent);
			dismiss();
			break;

		}
	}
}
