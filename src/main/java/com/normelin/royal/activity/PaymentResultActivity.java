/*
 * Shows the outcome of a payment described by the extras of the launching Intent, with one of
 * three layouts picked by the integer result code. A code of 0 fills in the amount, time, method
 * and order number, and 1 replaces the success block with a waiting message. Any other code,
 * including the -1 used when the extra is missing, shows a failure message. onCreate reads the
 * extras before findView and initView run, and the shared click listener uses the same code to
 * choose the left button's action.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 
 * @Description: 充值结果
 */
public class PaymentResultActivity extends BaseActivity {
	private TopView topbar;
	private LinearLayout layout_success;
	private TextView tv_success;
	private TextView tv_paymoney;
	private TextView tv_paytime;
	private TextView tv_paytype;
	private TextView tv_orderid;
	private TextView tv_wait;
	private TextView tv_waitmessage;
	private TextView tv_fail;
	private TextView tv_left;
	private TextView tv_right;
	/**
	 * Both codes default to -1, so a missing extra falls into the failure branches of initView and
	 * the listener.
	 */
	private int paymentType=-1;
	private int paymentResult=-1;
	private String payMoney="";
	private String payTime="";
	private String payType="";
	private String payOrderId="";
	private String consid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);
		paymentType=this.getIntent().getIntExtra("paymentType", -1);
		paymentResult=this.getIntent().getIntExtra("paymentResult", -1);
		payMoney=this.getIntent().getStringExtra("payMoney");
		payType=this.getIntent().getStringExtra("payType");
		payTime=this.getIntent().getStringExtra("payTime");
		payOrderId=this.getIntent().getStringExtra("payOrderId");
		consid=this.getIntent().getStringExtra("consid");
		findView();
		initView();
	}
	/**
	 * viewOnClick is set by a field initializer when the activity is constructed, so it is
	 * non-null when registered here on the back image and both bottom buttons.
	 */
	private void findView(){
		topbar = (TopView) this.findViewById(R.id.topbar);
		topbar.setTitle("交易详情");
		topbar.setLeftImgVListener(viewOnClick);
		layout_success = (LinearLayout) findViewById(R.id.layout_success);
		tv_success = (TextView) this.findViewById(R.id.tv_success);
		tv_paymoney = (TextView) this.findViewById(R.id.tv_paymoney);
		tv_paytime = (TextView) this.findViewById(R.id.tv_paytime);
		tv_paytype = (TextView) this.findViewById(R.id.tv_paytype);
		tv_orderid = (TextView) this.findViewById(R.id.tv_orderid);
		tv_wait = (TextView) this.findViewById(R.id.tv_wait);
		tv_waitmessage = (TextView) this.findViewById(R.id.tv_waitmessage);
		tv_fail = (TextView) this.findViewById(R.id.tv_fail);
		tv_left = (TextView) this.findViewById(R.id.tv_left_);
		tv_right = (TextView) this.findViewById(R.id.tv_right_);
		tv_left.setOnClickListener(viewOnClick);
		tv_right.setOnClickListener(viewOnClick);
	}
	private void initView(){
		// This branch changes no visibility and relies on the layout's initial state. The other
		// branches hide the success views.
		if (paymentResult==0) {
			tv_paymoney.setText("¥"+payMoney);//支付金额
			tv_paytime.setText(payTime);//时间
			// payType is a string code: "1", "2" and "3" map to named methods, and any other
			// value, such as "4", gets the generic label.
			if (payType.equals("1")) {
				tv_paytype.setText("支付宝");//支付方式
			}else if (payType.equals("2")) {
				tv_paytype.setText("微信");//支付方式
			}else if (payType.equals("3")) {
				tv_paytype.setText("余额");//支付方式
			}else {
				tv_paytype.setText("其他方式");//支付方式	
			}
			tv_orderid.setText(payOrderId);//订单号
		}else if (paymentResult==1) {
			tv_left.setText("联系客服");
			tv_success.setVisibility(View.GONE);
			layout_success.setVisibility(View.GONE);
			tv_wait.setVisibility(View.VISIBLE);
			tv_waitmessage.setVisibility(View.VISIBLE);
		}else {
			tv_left.setText("继续充值");
			tv_success.setVisibility(View.GONE);
			layout_success.setVisibility(View.GONE);
			tv_fail.setVisibility(View.VISIBLE);
			tv_waitmessage.setVisibility(View.VISIBLE);
			tv_waitmessage.setText("提示：账户支付时发生错误");
		}
	}
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The back image's id matches neither case below, so the switch then reaches default
			// and does nothing more.
			if(v.getId()== topbar.getIv_left().getId()){
				finish();
			}
			switch (v.getId()) {
			case R.id.tv_left_:
				// This mirrors initView's branches. Result 0 opens the bill details for consid and
				// closes this screen, and result 1 dials support while staying open. Any other
				// result just closes.
				if (paymentResult==0) {
					Intent intent = new Intent(PaymentResultActivity.this, Mine_activity_BilldecailsActivity.class);
					intent.putExtra("consid",consid);
					startActivity(intent);
					finish();
				}else if (paymentResult==1) {
					AppTools.toPhone(PaymentResultActivity.this, "02000000000");
				}else {
					finish();
				}
				break;
			case R.id.tv_right_:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
