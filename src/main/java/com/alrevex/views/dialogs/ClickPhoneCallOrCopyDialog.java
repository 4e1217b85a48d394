/*
 * Shows a phone number with call, copy and cancel actions. onCreate inflates the layout, sets this
 * dialog as the single click listener for all three buttons, and sizes the card. onClick
 * dispatches by view id to toPhone, toCopy or dismiss. Call and copy each close the dialog after
 * acting.
 */
package com.alrevex.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevex.views.R;

public class ClickPhoneCallOrCopyDialog extends Dialog implements android.view.View.OnClickListener{
	private LinearLayout llAlert;
	private Context mContext;
	private TextView mPhoneView;
	private String phone;

	public ClickPhoneCallOrCopyDialog(Context context, String phone) {
		super(context, R.style.custom_dialog);
		mContext = context;
		this.phone = phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_click_phone_call_or_copy);

		llAlert = (LinearLayout) findViewById(R.id.ll_alert);
		mPhoneView = (TextView)findViewById(R.id.tv_phone);
		findViewById(R.id.tv_call).setOnClickListener(this);
		findViewById(R.id.tv_copy).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);

		mPhoneView.setText(phone);

		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		// The card width is 4/5 of the screen, multiplied before dividing in integer math: 1080 px
		// gives 4320 / 5 = 864 px.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		llAlert.setLayoutParams(layoutParams);

		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_call) {
			toPhone();
		} else if (v.getId() == R.id.tv_copy) {
			toCopy();
		} else if (v.getId() == R.id.tv_cancel) {
			dismiss();
		}
	}

	public void toPhone() {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call; a
		// null phone produces the URI text "tel:null".
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		dismiss();
	}

	@SuppressWarnings("deprecation")
	public void toCopy() {
		// Uses the deprecated text-only android.text.ClipboardManager, which is why the warning is
		// suppressed.
		ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(phone); 
		Toast.makeText(mContext, "已复制至剪切板", Toast.LENGTH_LONG).show();
		dismiss();
	}
}
