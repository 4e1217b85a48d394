/*
 * Shows a payment result, then leaves the screen after a five-second countdown in a way that
 * depends on the result type from the intent. A background thread posts a tick every second to
 * handler. The handler decrements time and updates the countdown text, and at zero it clears flag
 * and navigates. Types 1 and 2 go to the main tab screen, type 3 opens the takeaway order details
 * or the order list, and type 4 just closes. onDestroy posts an order event whenever an orderId
 * was passed.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 
 * <p>
 * Title: Mine_activity_PaymentStatusActivity.java
 * </p>
 * 
 * <p>
 * Description:支付状态
 * </p>
 */
public class Mine_activity_PaymentStatusActivity extends BaseActivity {
	private TextView mTv1, mTv2, mTv3;
	private ImageView mPic;
	private String type;// 支付结果类型：1、3、4为付款成功，2为付款失败
	private int time = 5;
	private boolean flag = true;
	private boolean isTakeAway;
	private String orderId;
	private String storeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_paymentstatusactivity);
		initViews();
		initDatas();
		new Thread(new TimeThread()).start();

	}

	private void initViews() {
		setTitle("");
		mTv1 = (TextView) findViewById(R.id.tv_zxyy);
		mTv2 = (TextView) findViewById(R.id.tv_fkzt);
		mTv3 = (TextView) findViewById(R.id.tv_fkzttz);
		mPic = (ImageView) findViewById(R.id.iv_fkzt);
	}

	private void initDatas() {
		// The intent must carry extras with a type string. A type other than 1 to 4 leaves the
		// layout's default texts, and at zero nothing navigates.
		type = getIntent().getExtras().getString("type");
		isTakeAway = getIntent().getBooleanExtra("isTakeAway", false);
		orderId = getIntent().getStringExtra("orderId");
		storeName = getIntent().getStringExtra("storeName");

		if (type.equals("1")) {// 开店
			mTv1.setText("该页面将在5秒后跳转");
			mTv2.setText("恭喜您，付款成功！");
			mTv3.setText("跳转到开店操作");
			mPic.setImageResource(R.drawable.wykd_success);
		} else if (type.equals("2")) {// 付款失败
			mTv1.setText("该页面将在5秒后跳转");
			mTv2.setText("对不起，付款失败！");
			mTv3.setText("");
			mPic.setImageResource(R.drawable.wykd_failure);
		} else if (type.equals("3")) {// 普通订单
			mTv1.setText("该页面将在5秒后跳转");
			mTv2.setText("恭喜您，付款成功！");
			mTv3.setText("");
			mPic.setImageResource(R.drawable.wykd_success);
		} else if (type.equals("4")) {
			mTv1.setText("该页面将在5秒后跳转");
			mTv2.setText("恭喜您，付款成功！");
			mTv3.setText("");
			mPic.setImageResource(R.drawable.wykd_success);
		}

	}

	class TimeThread implements Runnable {
		@Override
		public void run() {
			// The loop checks flag only after each sleep and send. Once the handler or onDestroy
			// clears flag, the loop stops at its next check.
			while (flag) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				time--;
				mTv1.setText("该页面将在" + time + "秒后跳转");
				if (time == 0) {
					flag = false;
					if (type.equals("1")) {// 开店
						toPersonalCenter();
					} else if (type.equals("2")) {// 付款失败
						toPersonalCenter();
					} else if (type.equals("3")) {// 普通订单
						if (isTakeAway) {
							// Uses the order-details title when no store name was passed.
							ActivityJumpManager.toTakeawayOrderDetails(Mine_activity_PaymentStatusActivity.this, orderId, 1, storeName != null ? storeName : "订单详情");
							finish();
						} else {
							ActivityJumpManager.toMyOrdersActivity(Mine_activity_PaymentStatusActivity.this, 1, 2);
							finish();
						}
					} else if (type.equals("4")) {
						finish();
					}

				}
			}
		};
	};

	/**
	 * 跳转到主页面
	 * */
	private void toPersonalCenter() {
		ActivityJumpManager.toMainTabActivity(Mine_activity_PaymentStatusActivity.this);
		finish();

	}

	@Override
	protected void onDestroy() {
		// The event is posted for every type, including a failed payment, whenever an orderId was
		// passed.
		if (!StringUtil.isEmpty(orderId)) {
			EventBus.getDefault().post(new MBaseEvent(orderId), "order_pay_success_event");
		}
		super.onDestroy();
		flag = false;
	}

}
