/*
 * Shows a full-width popup in which the payment password is typed on a custom on-screen keyboard
 * managed by KeyboardPayUtil. When KeyboardPayUtil reports a finished password, the popup passes
 * it to PayFinishCallBack and then clears the input. The close control and the forgot-password
 * control both dismiss the popup, and forgot-password first opens WalletFindPwdActivity.
 */
package com.elsabex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.util.KeyboardPayUtil;
import com.normelin.royal_home.R;

/**
 * 付款密码输入弹框
 */
public class PayPopDialog extends PopupWindow implements View.OnClickListener
{
	private Context context;
	private View mPopView;
	private KeyboardPayUtil keyboardPayUtil;

	/**
	 * This constructor sets no content view and no keyboard, and it leaves context null, so the
	 * forgot-password branch in onClick would start no activity.
	 */
	public PayPopDialog(Context context) {
		super(context);
	}

	public PayPopDialog(Context context, PayFinishCallBack listener)
	{
		super(context);
		this.context = context;
		// The display width in pixels becomes the popup width in setWidth below, so the popup
		// spans the whole screen.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("static-access")
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mPopView = inflater.inflate(R.layout.dialog_paypop, null);
		mPopView.findViewById(R.id.closePay).setOnClickListener(this);
		mPopView.findViewById(R.id.payforgetPwd).setOnClickListener(this);
		// 设置PopupWindow的View
		this.setContentView(mPopView);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		// With the background drawable set below, this lets a touch outside the popup dismiss it.
		this.setOutsideTouchable(true);
		// The ARGB value has alpha 0xb0 (176 of 255, about 69%) on black.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));// 背景半透明
		this.setWidth(width);
		// 自定义键盘
		EditText editText = (EditText) mPopView.findViewById(R.id.update_paypwd_edittext_fore);
		ViewGroup group = (ViewGroup) mPopView.findViewById(R.id.update_paypwd_real_edittext_linear);
		KeyboardView dial_layout_keyboard_view = (KeyboardView) mPopView.findViewById(R.id.dial_layout_keyboard_view);
		// The context is cast to Activity, so this constructor throws ClassCastException if it is
		// given a non-Activity context.
		keyboardPayUtil = new KeyboardPayUtil((Activity) context, dial_layout_keyboard_view, editText, group);
		keyboardPayUtil.setOnPwdChangeListener(new KeyboardPayUtil.IOnPwdChangeListener()
		{

			@Override
			public void onFinish(String password)
			{
				// With no listener the password is dropped, but the input is still cleared.
				if (listener != null)
				{
					listener.payfinish(password);
				}
				// Clearing runs after the callback, so the callback still gets the full string and
				// the next entry starts empty.
				keyboardPayUtil.clearPwdEdittext();
			}
		});
	}

	public interface PayFinishCallBack
	{
		public void payfinish(String pwd);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Close does nothing of its own and only reaches the shared dismiss below.
		if (id == R.id.closePay)
		{

		}
		else if (id == R.id.payforgetPwd)
		{
			if (context != null)
			{
				// 忘记交易密码
				context.startActivity(new Intent(context, WalletFindPwdActivity.class));
			}
		}
		// Each click on either registered control ends here, so both controls always close the
		// popup.
		dismiss();
	}

}
