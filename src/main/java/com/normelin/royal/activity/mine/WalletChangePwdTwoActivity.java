/*
 * Second step of a payment-password flow: the user re-enters the password on a custom keyboard and
 * taps the done button. The entry is checked against the first password passed in the intent. If
 * they match, one of three server calls is made, chosen by which extras arrived: an old password
 * means modify, a message code means reset, and neither means set a new password. If they differ,
 * the user is sent back to WalletChangePwdActivity with an error flag, and back navigation always
 * asks for confirmation before leaving.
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
import com.normelin.royal.activity.paypassword.PayJsonBean;
import com.normelin.royal.activity.paypassword.PayPassWordManager;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayManagerDialog;
import com.solveren.core.base.ConsumerApplication;

import okhttp3.Request;

public class WalletChangePwdTwoActivity extends AbsBaseActivity implements View.OnClickListener {

	/** 第一次输入的密码 */
	private String firstPassword;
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

	/**
	 * Empties the typed digits through the keyboard helper; every server callback calls it so a
	 * retry starts from a blank entry.
	 */
	private void clear() {
		if (mKeyboardUtil != null) {
			mKeyboardUtil.clearPwdEdittext();
		}
	}


	@Override
	public int initLayout() {
		return R.layout.activity_pay_changepwd;
	}

	@Override
	public void initView() {
		pwdNorEqual = fViewById(R.id.pwdNorEqual);

		ViewGroup layout = (ViewGroup) fViewById(R.id.update_paypwd_real_edittext_linear);
		mForEditText = (EditText) fViewById(R.id.update_paypwd_edittext_fore);
		// The helper ties the keyboard container, the hidden focus EditText and the visible digit
		// row together; onClick later reads the entry through it.
		mKeyboardUtil = new KeyboardUtil(WalletChangePwdTwoActivity.this, findViewById(R.id.dial_layout_keyboard_linear), mForEditText, layout);
		setPwdTip = (TextView) fViewById(R.id.setPwdTip);
		setPwdTip.setText("请再次确认个人钱包支付密码");

		topbar = (TopView) fViewById(R.id.topbar);
		topbar.setTitle("设置支付密码");
		topbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		secondPwdNext = (Button) fViewById(R.id.secondPwdNext);
		// The button is shown here, but whether it is enabled is driven by the listener set in
		// initData.
		secondPwdNext.setVisibility(View.VISIBLE);
		secondPwdNext.setText("完成");
		secondPwdNext.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Each extra that is present sets the title in turn, so with both OLD_PWD and MSG_CODE the
		// reset title wins, while onClick checks oldPassword first and runs the modify path.
		if (getIntent() != null) {
			if (getIntent().hasExtra("FIRST_PWD")) {
				firstPassword = getIntent().getStringExtra("FIRST_PWD");
			}
			if (getIntent().hasExtra("OLD_PWD")) {
				oldPassword = getIntent().getStringExtra("OLD_PWD");
				topbar.setTitle("修改支付密码");
			}
			if (getIntent().hasExtra("MSG_CODE")) {
				messageCode = getIntent().getStringExtra("MSG_CODE");
				topbar.setTitle("找回支付密码");
			}
		}
		// The done button is enabled only while the helper reports a finished entry, and disabled
		// again as soon as it reports an unfinished one.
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
		// If firstPassword is empty, the tap does nothing at all.
		final String tempPwd = mKeyboardUtil.getPwd();
		if (!TextUtils.isEmpty(firstPassword)) {
			if (!TextUtils.isEmpty(firstPassword) && firstPassword.equals(tempPwd)) {
				/** 修改支付密码 */
				if (!TextUtils.isEmpty(oldPassword)) {
					PayUtil.showLoading(this);
					// The new password is passed twice, as both the new value and its
					// confirmation.
					PayPassWordManager.getInstance().modifyPayPassword(oldPassword, tempPwd, tempPwd, new OkHttpClientManager.ResultCallback<PayJsonBean>() {

						@Override
						public void onError(Request request, Exception e) {
							showTosat("网络异常");
							PayUtil.dismissLoading();
							clear();
						}

						@Override
						public void onResponse(PayJsonBean payJsonBean) {
							PayUtil.dismissLoading();
							clear();
							if (payJsonBean != null) {
								try {
									if (payJsonBean.meta != null) {
										// Only meta code 200 counts as success and closes the
										// screen; any other code shows the server text and keeps
										// the user here. The second showTosat argument is true
										// only when that text is non-empty.
										if (payJsonBean.meta.code == 200) {
											showTosat(payJsonBean.meta.desc, TextUtils.isEmpty(payJsonBean.meta.desc) ? false : true);
											finish();
										} else {
											showTosat(payJsonBean.meta.desc, TextUtils.isEmpty(payJsonBean.meta.desc) ? false : true);
										}
									}
								} catch (Exception e) {

								}
							}
						}	
					});
				} else if (!TextUtils.isEmpty(messageCode)) {
					/** 重置支付密码 */
					PayPassWordManager.getInstance().resetPayPassword(messageCode, tempPwd, tempPwd, new OkHttpClientManager.ResultCallback<PayJsonBean>() {

						@Override
						public void onError(Request request, Exception e) {
							showTosat("网络异常");
							clear();
						}

						@Override
						public void onResponse(PayJsonBean payJsonBean) {
							clear();
							if (payJsonBean != null) {
								try {
									if (payJsonBean.meta != null) {
										if (payJsonBean.meta.code != 200) {
											showTosat(payJsonBean.meta.desc, TextUtils.isEmpty(payJsonBean.meta.desc) ? false : true);
										} else {
											showTosat(payJsonBean.meta.desc, TextUtils.isEmpty(payJsonBean.meta.desc) ? false : true);
											finish();
										}
									}
								} catch (Exception e) {
								}
							}
						}
					});
				} else {
					// 设置新密码
					PayPassWordManager.getInstance().setPayPassword(tempPwd, tempPwd, new OkHttpClientManager.ResultCallback<PayJsonBean>() {

						@Override
						public void onError(Request request, Exception e) {
							showTosat("网络异常");
							clear();
						}

						@Override
						public void onResponse(PayJsonBean payJsonBean) {
							clear();
							if (payJsonBean != null) {
								try {
									if (payJsonBean.meta != null) {
										if (payJsonBean.meta.code != 200) {
											showTosat(payJsonBean.meta.desc, TextUtils.isEmpty(payJsonBean.meta.desc) ? false : true);
										} else {
											showTosat(payJsonBean.meta.desc, TextUtils.isEmpty(payJsonBean.meta.desc) ? false : true);
											// The locally cached flag is set to "1" only after a
											// successful first-time set, so other screens see that
											// a password now exists.
											ConsumerApplication.setUserIsSetPayPassword("1");
											finish();
										}
									}
								} catch (Exception e) {
								}
							}
						}
						
					});
				}
			} else {
				// On a mismatch the mode extra is passed back, with the old password preferred
				// over the message code, so the first step keeps the same flow and shows its error
				// state through SHOW_ErrTwo.
				Bundle bundle = new Bundle();
				if (!TextUtils.isEmpty(oldPassword)) {
					bundle.putString("OLD_PWD", oldPassword);
				} else if (!TextUtils.isEmpty(messageCode)) {
					bundle.putString("MSG_CODE", messageCode);
				}
				bundle.putBoolean("SHOW_ErrTwo", true);
				gotoActivity(WalletChangePwdActivity.class, bundle, true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The topbar click also routes here; payConfirm closes the screen, and payFail leaves it
		// open with the entry intact.
		PayManagerDialog dialog = new PayManagerDialog();
		dialog.setTitle("确定放弃设置支付密码？");
		dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {

			@Override
			public void payConfirm() {
				finish();
			}

			@Override
			public void payFail() {

			}
		});
		dialog.show(getSupportFragmentManager(), "secondSetPwd");
	}
}
