/*
 * Shows a single delivery order to a courier. onCreate reads orderNo and storeId from the Intent
 * and binds the views. initView then passes content to tipView and sets the click handlers before
 * initData requests the detail. The response callback keeps the whole bean in data and fills the
 * text views through setData. The chat and phone clicks read the store fields from data.body,
 * which only that callback sets.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.deliver.DeliveryDetailBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.elsabex.ApiManager;
import com.orhanobut.logger.Logger;
import com.alrevex.api.R;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 配送员快递详情
 */
public class CourierToExpressDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * ButterKnife.inject in onCreate fills these fields; all ids come from com.normelin.royal_home.R
	 * except content, which comes from com.alrevex.api.R.
	 */
	@InjectView(com.normelin.royal_home.R.id.express_id)
	TextView expressId;
	@InjectView(com.normelin.royal_home.R.id.dispatch_money)
	TextView dispatchMoney;
	@InjectView(com.normelin.royal_home.R.id.goods_name)
	TextView goodsName;
	@InjectView(com.normelin.royal_home.R.id.tv_weight)
	TextView goodsWight;
	@InjectView(com.normelin.royal_home.R.id.tv_remark)
	TextView tvRemark;
	@InjectView(com.normelin.royal_home.R.id.store_dispatch)
	TextView fromName;
	@InjectView(com.normelin.royal_home.R.id.start_addresss)
	TextView fromAddress;
	@InjectView(com.normelin.royal_home.R.id.end_address)
	TextView toAddress;
	@InjectView(com.normelin.royal_home.R.id.ll_wo_xin)
	LinearLayout llWoXin;
	@InjectView(com.normelin.royal_home.R.id.ll_phone)
	LinearLayout llPhone;
	@InjectView(R.id.content)
	LinearLayout content;
	@InjectView(com.normelin.royal_home.R.id.ll_remark)
	LinearLayout llRemark;
	
	@InjectView(com.normelin.royal_home.R.id.no_list_data)
	LoadTipView tipView;
	
	
	
	/**
	 * Both come from the launching Intent's extras and are sent unchanged as order_no and
	 * store_id.
	 */
	private String orderNo;
	private String storeId;
	
	/**
	 * Holds the last response bean from the detail request, including its meta; the click handlers
	 * read the store user id and phone from it.
	 */
	DeliveryDetailBean data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, which looks the views up in it.
		setContentView(com.normelin.royal_home.R.layout.activity_express_store_detail);
		ButterKnife.inject(this);
		orderNo = getIntent().getStringExtra("orderNo");
		storeId = getIntent().getStringExtra("storeId");
		// initView runs before initData so that tipView is linked to content before showLoading is
		// called.
		initView();
		initData();
	}
	
	private void initData() {
		// The loading state stays until a callback replaces it with the network-error, empty or
		// hidden state.
		tipView.showLoading();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", AppTools.getLoginId());
		paramsMap.put("store_id", storeId);
		paramsMap.put("order_no", orderNo);
		ApiManager.getDeliverOrderDetail(0,paramsMap, new OkHttpClientManager.ResultCallback<DeliveryDetailBean>() {

			@Override
			public void onError(Request request, Exception e) {
				tipView.showNetworkNo();
			}


			@Override
			public void onResponse(DeliveryDetailBean response) {
				data = response;
				Logger.t("devuser").d("响应成功");
				// A null bean, or one flagged as a data exception, shows the load-failure text. A
				// successful bean with a null body shows the server's meta description as the
				// empty text. A successful bean with a body hides the tip and fills the views.
				if(response!=null && !response.isDataException()){
					if(response.isSuccess()){
						if(response.body == null){
							tipView.showEmpty(response.getMeta().getDesc());
						}else{
							tipView.hide();
							setData(response.body);
						}
					}
				}else{
					tipView.showEmpty("数据加载失败");
				}
			}
		});
		
	}
	
	/**
	 * Each text is set only when its field is non-empty; otherwise the layout's text stays. For
	 * example, pay_money "12.5" shows as ¥12.5 and goods_weight "3" shows as "3 KG".
	 */
	private void setData(DeliveryDetailBean.Body data) {
		if (!TextUtils.isEmpty(data.order_no)) {
			expressId.setText(data.order_no);
		}
		if (!TextUtils.isEmpty(data.pay_money)) {
			dispatchMoney.setText("¥" + data.pay_money);
		}
		if (!TextUtils.isEmpty(data.goods_name)) {
			goodsName.setText(data.goods_name);
		}
		if (!TextUtils.isEmpty(data.goods_weight)) {
			goodsWight.setText(data.goods_weight+" KG");
		}
		// The remark is the only field whose whole row is hidden when the field is empty.
		if(TextUtils.isEmpty(data.remark)){
			llRemark.setVisibility(View.GONE);
		}else{
			tvRemark.setText(data.remark);
		}
		if (!TextUtils.isEmpty(data.store_name)) {
			fromName.setText(data.store_name);
		}
		if (!TextUtils.isEmpty(data.from)) {
			fromAddress.setText(data.from);
		}
		if (!TextUtils.isEmpty(data.to)) {
			toAddress.setText(data.to);
		}
	}
	private void initView() {
		this.setTitle("配送单详情");
		tipView.setRelevanceView(content);
		llPhone.setOnClickListener(this);
		llWoXin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.normelin.royal_home.R.id.ll_wo_xin:
			// Chat opens only when the store has a user id that differs from the login id. An
			// empty login id also counts as different. A matching id shows a toast instead.
			if (!TextUtils.isEmpty(data.body.s_user_id)) {
				if (TextUtils.isEmpty(AppTools.getLoginId()) || !AppTools.getLoginId().equals(data.body.s_user_id)) {
					ChatToolsNew.toWoXin(this, data.body.s_user_id, 1);
				}else{
					AppTools.showToast(this, "这是您自己的店铺哦");
				}
			}
			break;
		case com.normelin.royal_home.R.id.ll_phone:
			callPhoneToStore();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 拨打门店电话
	 */
	private void callPhoneToStore() {
		// Opens the dialer with tel:<store_phone> filled in, for example "tel:12345". ACTION_DIAL
		// only shows the number and does not place the call. The local Uri named data shadows the
		// field, which is why the phone is read through this.data.
		if (!TextUtils.isEmpty(data.body.store_phone)) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + this.data.body.store_phone);
			intent.setData(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}
