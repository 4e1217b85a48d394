/*
 * Shows the result of a withdrawal: the account and amount passed as intent extras fill two
 * labels, and both the back icon and the submit button close the screen.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 提现结果
 */
public class WithdrawalsResultActivity extends BaseActivity{
	private TopView topbar;
	private TextView tv_account,tv_money,tv_submit;
	
	private String account="";
	private String money="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals_result);
		
		// These extras replace the field defaults, and "money" is shown as given, with no
		// formatting.
		account=getIntent().getStringExtra("account");
		money=getIntent().getStringExtra("money");
		
		initView();
	}
	
	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("提现详情");
		topbar.setLeftImgVListener(viewOnClick);
		
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(viewOnClick);
		tv_account.setText("支付宝  "+account);
		tv_money.setText("¥ "+money);
	}
	
	/**
	 * One listener serves both the top bar's left icon and tv_submit, and any other view id is
	 * ignored.
	 */
	private View.OnClickListener viewOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId()==topbar.getIv_left().getId() || v.getId()==R.id.tv_submit) {
				finish();
			}
		}
	};
}
