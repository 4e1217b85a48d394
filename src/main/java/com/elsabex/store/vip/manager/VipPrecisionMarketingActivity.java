/*
 * Menu screen for the store's precision marketing tools. init wires the back arrow and six item
 * rows to onClick, which maps each row id to the activity it opens. The discount-coupon and
 * voucher rows both open CouponsVoucherSendActivity and differ only in the "send_type" extra, 1 or
 * 2.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 精准营销
 */
public class VipPrecisionMarketingActivity extends MBaseActivity implements View.OnClickListener
{

	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_precision_marketing_activity);
		init();
	}

	/**
	 * Sets the title text and registers this activity as the click listener for the back arrow and
	 * every marketing row.
	 */
	private void init()
	{
		TextView tital = (TextView) findViewById(R.id.tv_tital);
		tital.setText("精准营销");
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.marketing_item_giftbag).setOnClickListener(this);
		findViewById(R.id.marketing_item_coupon).setOnClickListener(this);
		findViewById(R.id.marketing_item_voucher).setOnClickListener(this);
		findViewById(R.id.marketing_item_coupon_template).setOnClickListener(this);
		findViewById(R.id.marketing_item_voucher_template).setOnClickListener(this);
		findViewById(R.id.marketing_item_template_manager).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.iv_left)
		{//返回
			this.finish();

		}
		else if (v.getId() == R.id.marketing_item_giftbag)
		{//会员大礼包
			startActivity(new Intent(this, VipMarketingGiftBagActivity.class));

		}
		else if (v.getId() == R.id.marketing_item_coupon)
		{//发放折扣券
			Intent intent = new Intent(this ,CouponsVoucherSendActivity.class);
			// send_type 1 selects the discount-coupon mode of the shared send screen; the voucher
			// row below passes 2.
			intent.putExtra("send_type", 1);
			startActivity(intent);
		}
		else if (v.getId() == R.id.marketing_item_voucher)
		{//发放代金券
			Intent intent = new Intent(this,CouponsVoucherSendActivity.class);
			intent.putExtra("send_type", 2);
			startActivity(intent);
		}
		else if (v.getId() == R.id.marketing_item_coupon_template)
		{//创建折扣券模板
			startActivity(new Intent(this , CouponsTemplateCreateActivity.class));
		}
		else if (v.getId() == R.id.marketing_item_voucher_template)
		{//创建代金券模板
			startActivity(new Intent(this, VoucherTemplateCreateActivity.class));
		}
		else if (v.getId() == R.id.marketing_item_template_manager)
		{//代金券折扣券模板管理
			startActivity(new Intent(this,  CouponsTemplateManagerActivity.class));
		}
	}

}
