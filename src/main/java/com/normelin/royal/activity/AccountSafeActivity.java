/*
 * Account security screen whose back arrow closes it, whose account row opens AgreementActivity,
 * and whose tv_next button opens OffActivity and closes this screen.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 账户安全
 * 
 * 
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

	private TopView topbar;

	private TextView tv_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);

		TextView tv_login_cancel = (TextView) findViewById(R.id.tv_next);
		tv_login_cancel.setOnClickListener(this);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_account.setOnClickListener(this);
		topbar = (TopView)findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("账户安全");
		// This listener replaces the one set on tv_next earlier, so a tv_next click is handled
		// here and never reaches onClick.
		tv_login_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSafeActivity.this,OffActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id; only the top bar's back arrow and the account row do
		// anything.
		if(v.getId()==topbar.getIv_left().getId()){
			finish();
		}else if(v.getId()==R.id.tv_account){
			startActivity(new Intent(AccountSafeActivity.this,AgreementActivity.class));
		}
	}

}
