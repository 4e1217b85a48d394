/*
 * Starts an Alipay payment for an order string that is already signed, and reports the outcome to
 * an AliPayListener. paySign fails at once if the Alipay app is missing. Otherwise it runs the
 * blocking SDK call on a new thread and posts the raw result to mHandler, which parses it and
 * either shows toasts or calls the listener. The handler binds to the looper of the thread that
 * builds this object, and the context must be an Activity for the SDK call.
 */
package com.normelin.royal.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.PackageUtil;

/**
 * 支付宝支付
 */

public class AliPayUtils {

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	private Context context;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				// The status decides the outcome. 9000 calls aliPaySuccess with the result info.
				// 8000 only shows a pending toast and calls neither listener method. 6001 and
				// every other value show a toast and call aliPayFaile.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					aliPayListener.aliPaySuccess(resultInfo);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context.getApplicationContext(), "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(context.getApplicationContext(),
								"支付宝支付被取消！", Toast.LENGTH_SHORT).show();
						aliPayListener.aliPayFaile();
					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(context.getApplicationContext(), "支付失败",
								Toast.LENGTH_SHORT).show();
						aliPayListener.aliPayFaile();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(context.getApplicationContext(),
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	private AliPayListener aliPayListener;

	public AliPayUtils(Context context) {
		this.context = context;
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void paySign(final String signPayInfo) {
		// The listener is null-checked here, so if the Alipay app is missing and no listener is
		// set, only the toast appears.
		if (!PackageUtil.checkAliPayInstalled(RoyalApplication.getInstance())) {
			AppTools.showToast(RoyalApplication.getInstance(),
					"为了您的资金安全，请安装支付宝");
			if (aliPayListener != null) {
				aliPayListener.aliPayFaile();
			}
		} else {
			Runnable payRunnable = new Runnable() {
	
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask((Activity) context);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(signPayInfo, true);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					// Sending through mHandler moves the result off the worker thread, so the
					// toasts and listener calls run on the handler's thread.
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	public void setAliPayListener(AliPayListener aliPayListener) {
		this.aliPayListener = aliPayListener;
	}

	public interface AliPayListener {
		public void aliPaySuccess(String data);

		public void aliPayFaile();
	}

}
