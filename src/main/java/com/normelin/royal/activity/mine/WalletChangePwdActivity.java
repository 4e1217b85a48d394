/*
 * The first step of setting, changing or recovering the wallet payment password. initView ties a
 * KeyboardUtil to the input field and keyboard layout and disables the next button. initData reads
 * OLD_PWD, MSG_CODE and SHOW_ErrTwo to set the title, tip and mismatch notice. It also registers a
 * listener that enables the button only while the entry is complete. onClick passes the entry on,
 * together with any old password or code. The back key and the top bar both go through
 * onBackPressed, which asks for confirmation before leaving.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayManagerDialog;

/**
 * First entry of the payment password. The entry goes on as "FIRST_PWD" to
 * WalletChangePwdTwoActivity together with OLD_PWD (modify) or MSG_CODE (reset) when present;
 * SHOW_ErrTwo shows that the two entries of the last attempt differed.
 */
public class WalletChangePwdActivity extends AbsBaseActivity implements View.OnClickListener {

	/** 老密码 */
	private String oldPassword;
	/** 验证码 */
	private String messageCode;
	/** 密码未一致 */
	private View pwdNorEqual;
	private EditText mForEditText;
	private KeyboardUtil mKeyboardUtil;
	private TextView setPwdTip;
	private TopView topbar;
	private Button secondPwdNext;

	@Override
	public int initLayout() {
		return R.layout.activity_pay_changepwd;
	}

	@Override
	public void initView() {
		pwdNorEqual = fViewById(R.id.pwdNorEqual);

		ViewGroup layout = (ViewGroup) fViewById(R.id.update_paypwd_real_edittext_linear);
		mForEditText = (EditText) fViewById(R.id.update_paypwd_edittext_fore);
		// KeyboardUtil owns the digits typed on the custom keyboard; the entry is read back
		// through getPwd.
		mKeyboardUtil = new KeyboardUtil(WalletChangePwdActivity.this, findViewById(R.id.dial_layout_keyboard_linear), mForEditText, layout);
		setPwdTip = (TextView) fViewById(R.id.setPwdTip);
		setPwdTip.setText("请设置个人钱包支付密码");

		topbar = (TopView) fViewById(R.id.topbar);
		topbar.setTitle("设置支付密码");
		topbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		secondPwdNext = (Button) fViewById(R.id.secondPwdNext);
		secondPwdNext.setVisibility(View.VISIBLE);
		secondPwdNext.setText("下一步");
		// The button starts disabled; the listener registered in initData turns it on once the
		// keyboard reports a finished entry.
		secondPwdNext.setEnabled(false);
		secondPwdNext.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			// If both OLD_PWD and MSG_CODE are present, the MSG_CODE title wins because it is set
			// last, while the tip keeps the modify text.
			if (getIntent().hasExtra("OLD_PWD")) {
				oldPassword = getIntent().getStringExtra("OLD_PWD");
				topbar.setTitle("修改支付密码");
				setPwdTip.setText("请设置新的个人钱包支付密码");
			}
			if (getIntent().hasExtra("MSG_CODE")) {
				messageCode = getIntent().getStringExtra("MSG_CODE");
				topbar.setTitle("找回支付密码");
			}
			// The mismatch notice shows only when the intent carries SHOW_ErrTwo as true; a
			// missing extra hides it.
			pwdNorEqual.setVisibility(getIntent().getBooleanExtra("SHOW_ErrTwo", false) ? View.VISIBLE : View.GONE);
		}
		mKeyboardUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {

			@Override
			public void onFinish(String password) {
				secondPwdNext.setEnabled(true);
			}

			@Override
			public void notFinish() {
				secondPwdNext.setEnabled(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The password is read from KeyboardUtil, not taken from the onFinish argument; an empty
		// value makes the click do nothing.
		String password = mKeyboardUtil.getPwd();
		if (TextUtils.isEmpty(password)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("FIRST_PWD", password);
		// OLD_PWD and MSG_CODE are forwarded only when non-empty, so the second screen can tell
		// modify, reset and first-time setup apart by which keys exist.
		if (!TextUtils.isEmpty(oldPassword)) {
			bundle.putString("OLD_PWD", oldPassword);
		}
		if (!TextUtils.isEmpty(messageCode)) {
			bundle.putString("MSG_CODE", messageCode);
		}
		// The entry is cleared before moving on, so the digits do not stay in the field.
		mKeyboardUtil.clearPwdEdittext();
		gotoActivity(WalletChangePwdTwoActivity.class, bundle, true);
	}

	/**
	 * Leaving needs confirmation: only payConfirm finishes.
	 */
	@Override
	public void onBackPressed() {
		PayManagerDialog dialog = new PayManagerDialog();
		dialog.setTitle("确定放弃设置支付密码？");
		// payFail does nothing, so declining the dialog leaves the user on this screen with the
		// entry intact.
		dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {

			@Override
			public void payConfirm() {
				finish();
			}

			@Override
			public void payFail() {

			}
		});
		dialog.show(getSupportFragmentManager(), "firstSetPwd");
	}
}
