/*
 * Shows a finished payment's summary. obtainIntent packs price, remark, store name and voucher
 * amount as string extras under the keys onMBaseBundleCreate reads back. onMBaseBundleCreate
 * writes into views bound by initView, so initView must run before it. Rows for the voucher and
 * the remark are hidden when they have nothing to show.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.utils.StringUtil;

public class ScanCodePayResultActivity extends MBaseActivity {

	public static final String TITLE_TAG = "付款结果";
	
	private TextView priceTv;
	private RelativeLayout tagRl1;
	private TextView voucherMoneyTv;
	private TextView storeNameTv;
	private TextView remarkTv;
	private RelativeLayout tagRl3;
	
	/**
	 * All four values travel as strings; the key names here must match the ones read in
	 * onMBaseBundleCreate.
	 */
	public static Intent obtainIntent(Context context,String price,String remark,String storeName,String voucherMoney){
		Intent intent=new Intent(context, ScanCodePayResultActivity.class);
		intent.putExtra("key_price", price);
		intent.putExtra("key_remark", remark);
		intent.putExtra("key_storename", storeName);
		intent.putExtra("key_vouchermoney", voucherMoney);
		return intent;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.scancodepayresult_activity_layout);
		setTitle(TITLE_TAG);
		initView();
	}

	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
		String price=savedInstanceState.getString("key_price");
		String voucherMoney=savedInstanceState.getString("key_vouchermoney");
		String storeName=savedInstanceState.getString("key_storename");
		String remark=savedInstanceState.getString("key_remark");

		priceTv.setText("￥"+price);
		if(!TextUtils.isEmpty(voucherMoney)){
			// The voucher text is filled whenever the string is non-empty. Whether its row is
			// visible is decided separately, by the numeric test below.
			voucherMoneyTv.setText("已优惠￥"+ StringUtil.doDecimalFormat2valid(voucherMoney));
		}else{
			voucherMoneyTv.setText("");
		}
		// The row shows only for a parsed amount above zero. For example, "0.00" hides it and "5"
		// shows it.
		if(StringUtil.parseDoubleValue(voucherMoney) > 0.0){
			tagRl1.setVisibility(View.VISIBLE);
		}else{
			tagRl1.setVisibility(View.GONE);
		}

		// The remark row and the remark text are both keyed on an empty remark, so a hidden row
		// also holds empty text.
		if(StringUtil.isEmpty(remark)){
			tagRl3.setVisibility(View.GONE);
		}else{
			tagRl3.setVisibility(View.VISIBLE);
		}
		storeNameTv.setText(storeName);
		if(!TextUtils.isEmpty(remark)){
			remarkTv.setText(remark);
		}else{
			remarkTv.setText("");
		}
	}

	
	private void initView(){
		// Hides the top bar's left icon when a top bar exists; the confirm button's okBtnOnClick
		// closes the screen.
		if(topBar != null) topBar.getIv_left().setVisibility(View.GONE);
		priceTv=(TextView) findViewById(R.id.priceTv);
		tagRl1=(RelativeLayout) findViewById(R.id.tagRl1);
		voucherMoneyTv=(TextView) findViewById(R.id.voucherMoneyTv);
		storeNameTv=(TextView) findViewById(R.id.storeNameTv);
		remarkTv=(TextView) findViewById(R.id.remarkTv);
		tagRl3=(RelativeLayout) findViewById(R.id.tagRl3);
		
	}

    /**
	 * 确定
	 */
	public void okBtnOnClick(View view){
		finish();
	}
}
