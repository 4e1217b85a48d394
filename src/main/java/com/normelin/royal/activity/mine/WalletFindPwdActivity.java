/*
 * Lets the signed-in user recover the wallet payment password by SMS. initData sends a code to the
 * bound phone at once. A 200 reply starts a 60-second countdown on the resend button and shows a
 * masked phone number in the hint. The next button is enabled once four or more characters are
 * typed. It sends the code for checking and, on a 200 reply, opens WalletChangePwdActivity with
 * the code. The countdown runs on a Timer, and each tick posts its view updates to the UI thread.
 * The Timer is cancelled in onDestroy.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.activity.paypassword.PayJsonBean;
import com.normelin.royal.activity.paypassword.PayPassWordManager;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class WalletFindPwdActivity extends AbsBaseActivity implements View.OnClickListener {
	
	private TextView setPwdTip;
	private Button secondPwdNext, sendmsgCode;
	private EditText msgCodeText;
	private TopView topbar;

	@Override
	public int initLayout() {
		return R.layout.activity_pay_findpwd;
	}

	@Override
	public void initView() {
		topbar = (TopView) fViewById(R.id.topbar);
		topbar.setTitle("找回支付密码");
		setPwdTip = (TextView) fViewById(R.id.setPwdTip);
		topbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendmsgCode = (Button) fViewById(R.id.getMsgCode);
		msgCodeText = (EditText) fViewById(R.id.msgCodeText);
		secondPwdNext = (Button) fViewById(R.id.secondPwdNext);
		sendmsgCode.setOnClickListener(WalletFindPwdActivity.this);
		secondPwdNext.setOnClickListener(WalletFindPwdActivity.this);
		// Until a code is sent, the hint shows only the short prompt, and only for a signed-in
		// user with a stored phone.
		if (ConsumerApplication.isLogin() && !TextUtils.isEmpty(ConsumerApplication.getUserPhone())) {
			try {
				final StringBuilder sb = new StringBuilder("需要通过绑定手机短信确认");
				setPwdTip.setText(sb.toString());
			} catch (Exception e) {
			}
		}
		msgCodeText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// temp keeps the sequence handed to beforeTextChanged so afterTextChanged can
				// check its length against the four-character minimum.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp != null) {
					if (temp.length() >= 4) {
						secondPwdNext.setEnabled(true);
					} else {
						secondPwdNext.setEnabled(false);
					}
				}

			}
		});
	}

	private CharSequence temp;

	@Override
	public void initData() {
		sendMsgCode();
	}

	/**
	 * Seconds shown on the resend button; reset to 60 each time a countdown starts.
	 */
	private int time = 60;
	private Timer timer = new Timer();
	TimerTask task;
	/**
	 * Guards against starting a second countdown while one is running, for example when the resend
	 * button is tapped during a countdown.
	 */
	private boolean hasRunnig = false;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.secondPwdNext) {
			final String code = msgCodeText.getText().toString();
			PayPassWordManager.getInstance().validateCode(code, new OkHttpClientManager.ResultCallback<PayJsonBean>() {
				@Override
				public void onError(Request request, Exception e) {
					showTosat("网络异常");
				}
				@Override
				public void onResponse(PayJsonBean payJsonBean) {
					try {
						if (payJsonBean == null || payJsonBean.meta == null) {
							return;
						}
						if (payJsonBean.meta.code == 200) {
							Bundle mBundle = new Bundle();
							// The verified code is passed on under "MSG_CODE" so the change screen
							// can use it in place of the old password.
							mBundle.putString("MSG_CODE", code);
							gotoActivity(WalletChangePwdActivity.class, mBundle, true);
						} else {
							showTosat(payJsonBean.meta.desc, !TextUtils.isEmpty(payJsonBean.meta.desc));
						}
					} catch (Exception e) {
					}
				}
			});
		} else if (viewId == R.id.getMsgCode) {
			sendMsgCode();
		}
	}

	private void sendMsgCode() {

		PayUtil.showLoading(WalletFindPwdActivity.this);
		PayPassWordManager.getInstance().getMsgCode(ConsumerApplication.getUserPhone(), new OkHttpClientManager.ResultCallback<PayJsonBean>() {
			@Override
			public void onError(Request request, Exception e) {
				showTosat("网络异常");
				PayUtil.dismissLoading();
			}

			@Override
			public void onResponse(PayJsonBean payJsonBean) {
				PayUtil.dismissLoading();
				try {
					if (payJsonBean != null && payJsonBean.meta != null) {
						if (payJsonBean.meta.code == 200) {
							// The countdown starts only after the server confirms the send, so a
							// failed send leaves the resend button usable.
							getMsgCodeTask();
							try {
								final StringBuilder sb = new StringBuilder("需要通过绑定手机短信确认，验证码已发送至手机：");
								final String userPhone = ConsumerApplication.getUserPhone();
								// Keeps the first three characters and everything from index 7 on.
								// An 11-digit number becomes 3 digits, ****, and its last 4. A
								// shorter or null phone throws, and the catch leaves the previous
								// hint in place.
								sb.append(userPhone.substring(0, 3)).append("****").append(userPhone.substring(7)).append("，请按提示操作。");
								setPwdTip.setText(sb.toString());
							} catch (Exception e) {
							}
							showTosat("发送验证码成功");
						} else {
							showTosat(payJsonBean.meta.desc, !TextUtils.isEmpty(payJsonBean.meta.desc));
						}
					} else {
						showTosat("发送验证码失败");
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void getMsgCodeTask() {
		if (hasRunnig) {
			return;
		}
		sendmsgCode.setEnabled(false);
		hasRunnig = true;
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Ticks come about once a second starting at once: the first shows (60)
						// and later ticks count down to (1). The tick that sees 0 re-enables the
						// button, restores its label and cancels this task. The decrement still
						// runs on that tick, leaving time at -1 until the next start resets it.
						if (time <= 0) {
							sendmsgCode.setEnabled(true);
							sendmsgCode.setText("获取验证码");
							hasRunnig = false;
							task.cancel();
						} else {
							hasRunnig = true;
							sendmsgCode.setText("(" + time + ")"+"重新获取");
						}
						time--;
					}
				});
			}
		};
		time = 60;
		// The task is scheduled on the activity's single Timer, with no delay and a one-second
		// period.
		timer.schedule(task, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops any pending countdown so ticks no longer touch this
		// activity's views after it is destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
