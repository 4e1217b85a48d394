/*
 * Shows one redeemable item from the extras passed by IntegralActivity and lets the user go on to
 * exchange it. initDta fills the views and compares the item's price with the user's points to
 * decide which of two buttons to show. The active button forwards the item to ConfirmActivity, and
 * the grey one only shows a toast.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IntegralDetailsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_back;
	private ImageView iv_goods_thumb;
	private TextView tv_shopName;
	private TextView tv_share;
	private String storeid;
	private String gid;
	private String name;
	private String goods_thumb;
	private String exchanged_credit;
	private String inventory;
	private TextView tv_integral;
	private TextView but_exchange;
	private TextView but_exchange_hui;
	private String tag =IntegralDetailsActivity.class.getSimpleName();
	private RelativeLayout rl_exchange;
	private String integral;

	public boolean display=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_details);
		initView();
		initDta();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_goods_thumb = (ImageView) findViewById(R.id.iv_goods_thumb);
		but_exchange = (TextView) findViewById(R.id.but_exchange);
		but_exchange_hui = (TextView) findViewById(R.id.but_exchange_hui);
		rl_exchange = (RelativeLayout) findViewById(R.id.rl_exchange);
		rl_exchange.setOnClickListener(this);
		but_exchange.setOnClickListener(this);
		but_exchange_hui.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/***
	 * 接收数据，给控件赋值
	 */
	private void initDta() {
		storeid = getIntent().getStringExtra("storeid");
		gid = getIntent().getStringExtra("GoodsId");
		name = getIntent().getStringExtra("name");
		goods_thumb = getIntent().getStringExtra("thumb");
		exchanged_credit = getIntent().getStringExtra("exchanged_credit");
		inventory = getIntent().getStringExtra("inventory");
		integral = getIntent().getStringExtra("integral");

		tv_shopName.setText(name);
		tv_integral.setText(exchanged_credit);
		tv_share.setText("剩余可兑换"+inventory+"个");
		ImageLoader.getInstance().displayImage(goods_thumb,iv_goods_thumb, ImageLoaderConfig.initDisplayOptions(2));
		// Both values are parsed as doubles and only one button is made visible. A price of "300"
		// against points of "250.5" shows the grey button; a price of "200" shows the active one.
		// With a null price neither visibility is changed.
		if (exchanged_credit!=null) {
			if (Double.parseDouble( exchanged_credit)>Double.parseDouble(integral)) {
				but_exchange_hui.setVisibility(View.VISIBLE);
			}else if(Double.parseDouble( exchanged_credit)<=Double.parseDouble(integral)){
				but_exchange.setVisibility(View.VISIBLE);
			}
		}
	}

	/***
	 * 控件的监听事件
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_back) {
			finish();
		} else if (view.getId() == R.id.but_exchange) {
			Intent intent = new Intent(this, ConfirmActivity.class);
			intent.putExtra("GoodsId", gid);
			intent.putExtra("name", name);
			intent.putExtra("thumb", goods_thumb);
			intent.putExtra("exchanged_credit", exchanged_credit);
			intent.putExtra("storeid", storeid);
			intent.putExtra("inventory", inventory);
			startActivity(intent);
			// This screen closes once the confirm screen starts, so going back from there returns
			// to whatever launched this screen.
			finish();
		}else if (view.getId() == R.id.but_exchange_hui) {
				// The grey button only explains why the exchange is refused.
				showToast("积分不足");
		}
	}

}
