/*
 * Shows the details of one market order: its goods, money breakdown and timestamps. order_id comes
 * from the intent and the user id from the login. The goods list adapter is bound to datas, which
 * setData refills. initData shows a loading view and requests the detail under a fixed tag, so
 * onDestroy can cancel it. A reply with a body shows the content and fills it through setData. Any
 * failure shows an exception view whose retry button runs initData again.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.shoppingmall.MarketOrderDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

//商场订单详情
public class ShopmallOrderDetailActivity extends MBaseActivity {
	
	private ImageView ivStoreLogo;
	private TextView mTvStoreName;
	private TextView tvOrderState;
	private TextView tvOrderPay;
	private TextView tvShopmallRecorded;
	private ListView listView;
	private TextView tvOrderIncome;
	private TextView tvFreight;
	private TextView tvInvoicepay;
	private View layoutBoxespay;
	private View layoutShredProfit;
	private TextView tvBoxespay;
	private TextView tvShredProfit;
	private TextView tvOrderRefund;
	private View layoutOrderRefund;
	private TextView tvOrderNo;
	private TextView tvOrderTime;
	private TextView tvShipTime;
	private TextView tvDealTime;
	
	private String orderid;
	private String userid;
	/**
	 * The adapter is built on this exact list. setData clears and refills it in place, then
	 * notifies, so the adapter sees the new rows without being rebuilt.
	 */
	private List<OrdersBean.Goods> datas = new ArrayList<OrdersBean.Goods>();
	QuickAdapter<OrdersBean.Goods> adapter;
	
	MBaseLayoutContainer layoutContainer;
	
	private void assignViews() {
		findViewById(R.id.btnBarBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivStoreLogo = (ImageView)findViewById(R.id.iv_store_logo);
		mTvStoreName = (TextView)findViewById(R.id.tv_storeName);
		tvOrderState = (TextView)findViewById(R.id.tvOrderState);
		tvOrderPay = (TextView)findViewById(R.id.tvOrderPay);
		listView = (ListView)findViewById(R.id.listView);
		tvOrderIncome = (TextView)findViewById(R.id.tvOrderIncome);
		tvFreight = (TextView)findViewById(R.id.tvFreight);
		tvInvoicepay = (TextView)findViewById(R.id.tvInvoicepay);
		layoutBoxespay = findViewById(R.id.layoutBoxespay);
		layoutOrderRefund = findViewById(R.id.layoutOrderRefund);
		layoutShredProfit = findViewById(R.id.layoutShredProfit);
		tvBoxespay = (TextView)findViewById(R.id.tvBoxespay);
		tvShredProfit = (TextView)findViewById(R.id.tvShredProfit);
		tvOrderRefund = (TextView)findViewById(R.id.tvOrderRefund);
		tvShopmallRecorded = (TextView)findViewById(R.id.tvShopmallRecorded);
		tvOrderNo = (TextView)findViewById(R.id.tvOrderNo);
		tvOrderTime = (TextView)findViewById(R.id.tvOrderTime);
		tvShipTime = (TextView)findViewById(R.id.tvShipTime);
		tvDealTime = (TextView)findViewById(R.id.tvDealTime);
		
		// Wraps the content area so loading, content and error states can be switched. Tapping the
		// error view's button reloads through initData.
		layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View v, View bak, IMBaseLayout mBaseLayout) {
				initData();
			}
		});
	}
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		
		if (getIntent() != null) {
			orderid = getIntent().getStringExtra("order_id");
		}
		// Sent to the server together with the order id in initData.
		userid = AppTools.getLoginId();
		
		this.setContentView(R.layout.shopmall_orderdetail_activity);
		assignViews();
		
		adapter = new QuickAdapter<OrdersBean.Goods>(this, R.layout.shopmall_order_child_item, datas) {
			@Override
			protected void convert(BaseAdapterHelper helper, OrdersBean.Goods item, int position) {
				helper.setText(R.id.tv_goodsName, item.getGname());
				String nameclass = "";
				if (!TextUtils.isEmpty(item.com_specivalue_name)) {
					nameclass = "规格: " + item.com_specivalue_name;
				}
				helper.setText(R.id.tv_spec, nameclass);//商品规格（属性）
				helper.setText(R.id.tv_price, "¥"+ item.getGdiscount());
				helper.setText(R.id.tv_goodsNumber, "×"+ item.getNums());
				helper.setImageUrl(R.id.iv_goodsThum, item.getGoods_thumb(), R.drawable.no_image);
				
				// An empty or unparsable refundMoney leaves 0 and hides the refund tag. For
				// example "12.50" gives 12.5 and shows the tag, while "0" hides it.
				double refundMoney = 0;
				//退款金额
				if (!StringUtil.isEmpty(item.refundMoney)) {
					try {
						refundMoney = Double.parseDouble(item.refundMoney);
					}catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				//是否是退款的商品
				helper.setVisible(R.id.tv_refund_status, refundMoney>0);
			}
		};
		listView.setAdapter(adapter);
		initData();
	}

	/**
	 * The same string tags the request and is later passed to cancelTag in onDestroy.
	 */
	String getMarketOrderDetail = "getMarketOrderDetail";
	void initData() {
		layoutContainer.showLoadingViewProgress();
		StoreMarketApi.getMarketOrderDetail(orderid, userid, getMarketOrderDetail, new BaseMetaCallBack<MarketOrderDetailResponse>() {
			@Override
			public void onSuccess(MarketOrderDetailResponse marketOrderDetailResponse, int i) {
				if (isFinishing()) {
					return;
				}
				// A reply without a body counts as a failure. The server's meta message is
				// preferred over the generic network error text, and the error path below is
				// reused with -1 codes.
				if (marketOrderDetailResponse.body != null) {
					layoutContainer.showContentView();
					setData(marketOrderDetailResponse.body);
				} else {
					String errorContent = getString(R.string.MBaseLayout_Internet_Exception);
					if (marketOrderDetailResponse.meta != null && !StringUtil.isEmpty(marketOrderDetailResponse.meta.msg)) {
						errorContent = marketOrderDetailResponse.meta.msg;
					}
					onError(-1, errorContent, -1);
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, int position) {
				if (isFinishing()) {
					return;
				}
				// The button label comes from MBaseLayout_btn_text, and tapping it runs initData
				// through the listener set in assignViews.
				layoutContainer.showOtherExceptionView(errorMessage, getString(R.string.MBaseLayout_btn_text));
			}
		});
	}
	
	void setData(OrdersBean orderDetail) {
		if (orderDetail != null) {
			datas.clear();
			datas.addAll(orderDetail.getGoods());
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			String title = "";
			String status = orderDetail.getStatus();
			// Only a status containing "关闭" shows that word in the header; every other status
			// shows "成功".
			title = (status.contains("关闭") ? "关闭" : "成功");
			tvOrderState.setText(String.format("交易%s, 商场已入账(元)", title));
			tvOrderPay.setText("¥ "+ orderDetail.maketIncome);
			// Html.fromHtml renders the font tag, so only the amount appears in red.
			tvShopmallRecorded.setText(Html.fromHtml("商场实际入账: <font color='#ff3c29'>¥ "+ orderDetail.maketIncome + "</font>"));
			getImageLoader().displayImage(orderDetail.getLogo(), ivStoreLogo, getImageOptions(R.drawable.default_shop_logo_over));
			HtmlUtil.setTextWithHtml(mTvStoreName, orderDetail.getStorename());
			tvOrderIncome.setText("¥ "+ orderDetail.orderGoodsOldTotal);
			tvFreight.setText("¥ "+ orderDetail.fare);
			tvInvoicepay.setText("¥ "+ orderDetail.invoice_fare);
			tvBoxespay.setText("¥ "+ orderDetail.packing_fare);
			//退款
			tvOrderRefund.setText("¥ "+ orderDetail.orderRefundMoney);
			//分成利润
			tvShredProfit.setText("¥ "+ orderDetail.userOrderRebate);
			
			// The refund row is shown only when the trimmed amount parses to more than 0: " 5 "
			// shows it and "0.00" hides it. If the amount is empty or unparsable, the row keeps
			// its layout visibility.
			boolean hasOrderRefund = false;
			if (!StringUtil.isEmpty(orderDetail.orderRefundMoney)) {
				try {
					hasOrderRefund = Double.parseDouble(orderDetail.orderRefundMoney.trim()) > 0;
					layoutOrderRefund.setVisibility(hasOrderRefund ? View.VISIBLE : View.GONE);
				}catch(Exception ex) {
				}
			}
			
			//1: 外卖订单
			if (orderDetail.orderType == 1) {
				layoutBoxespay.setVisibility(View.VISIBLE);
				layoutShredProfit.setVisibility(View.GONE);
			} else {
				layoutBoxespay.setVisibility(View.GONE);
				boolean hasOrderShredPrift = false;
				if (!StringUtil.isEmpty(orderDetail.userOrderRebate)) {
					try {
						hasOrderShredPrift = Double.parseDouble(orderDetail.userOrderRebate.trim()) > 0;
						layoutShredProfit.setVisibility(hasOrderShredPrift ? View.VISIBLE : View.GONE);
					}catch(Exception ex) {
					}
				}
			}
			
			//编号
			tvOrderNo.setText("订单编号: "+ orderDetail.orderid);
			// Each timestamp is parsed as epoch milliseconds, and its row is made visible only
			// after a successful parse. An empty or non-numeric value leaves the row as the layout
			// set it, which also holds for the two blocks below.
			if (!StringUtil.isEmpty(orderDetail.catchtime)) {
				try {
					long times = Long.parseLong(orderDetail.catchtime);
					tvOrderTime.setText("下单时间: "+ TimeUtil.getDateAndMinuteFromMillisecondText(times));
					tvOrderTime.setVisibility(View.VISIBLE);
				}catch(Exception ex) {
				}
			}
			if (!StringUtil.isEmpty(orderDetail.sendtime)) {
				try {
					long times = Long.parseLong(orderDetail.sendtime);
					tvShipTime.setText("发货时间: "+ TimeUtil.getDateAndMinuteFromMillisecondText(times));
					tvShipTime.setVisibility(View.VISIBLE);
				}catch(Exception ex) {
				}
			}
			if (!StringUtil.isEmpty(orderDetail.gettime)) {
				try {
					long times = Long.parseLong(orderDetail.gettime);
					tvDealTime.setText("成交时间: "+ TimeUtil.getDateAndMinuteFromMillisecondText(times));
					tvDealTime.setVisibility(View.VISIBLE);
				}catch(Exception ex) {
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still pending under this tag. The callbacks also check isFinishing
		// and return early.
		OkHttpUtils.getInstance().cancelTag(getMarketOrderDetail);
	}
}
