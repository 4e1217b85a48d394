/*
 * Shows the detail of one wallet transaction, identified by a record id taken from the intent.
 * getData posts the user id, token and record id, then hands the response body to changeView.
 * changeView fills the amount header and a label/content list, and decides from the trade type
 * whether the order-lookup link appears. The stored body and goodsList are shared with onClick and
 * the order dialog, which open a single order directly or a chooser dialog when the trade number
 * holds several comma-separated ids. layoutContainer switches between loading, content and error
 * views, and tapping the error view retries the request.
 */
package com.normelin.royal.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.mine.TradeDetailBean;
import com.normelin.royal.home.index.star.DividerItemDecoration;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class WalletDealDeailActivity extends AbsBaseActivity implements View.OnClickListener {

	/** 消费记录 id */
	public static final String DealConsid = "DealConsid";

	/**
	 * Wraps the content area so loading, content and network-error states replace each other in
	 * place.
	 */
	MBaseLayoutContainer layoutContainer;

	/** 交易金额标题 */
	private TextView moneyTitle;

	/** 交易金额 */
	private TextView money;

	private ListView mListView;

	private QuickAdapter<TradeDetailBean.Body.DetailExplain> mQuickAdapter;

	private List<TradeDetailBean.Body.DetailExplain> mDetailExplainList;

	private List<TradeDetailBean.Body.GoodsInfoBean> goodsList;

	private TopView topbar;

	/** 查询交易信息 */
	private TextView checkDeal;

	/** 消费记录id */
	private String consid;

	private TradeDetailBean.Body body;
	/**
	 * Screen size is read once in initView; only the height is used, to size the order dialog.
	 */
	private int screeWith;
	private int screeHeight;
	private OrderDetailAdapter orderDetailAdapter;
	/**
	 * A new dialog is built on every showOrderDetailDialog call and dismissed in onDestroy.
	 */
	private Dialog orderDetailDialog;

	@Override
	public int initLayout() {
		return R.layout.activity_pay_dealdeatail;
	}

	@Override
	public void initView() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		screeWith = wm.getDefaultDisplay().getWidth();
		screeHeight = wm.getDefaultDisplay().getHeight();
		layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));

		topbar = (TopView) fViewById(R.id.topbar);
		topbar.setTitle("交易详情");
		topbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		checkDeal = (TextView) fViewById(R.id.checkDeal);
		checkDeal.setOnClickListener(this);
		moneyTitle = (TextView) fViewById(R.id.moneyTitle);
		money = (TextView) fViewById(R.id.money);
		mListView = (ListView) fViewById(R.id.listview);
		mDetailExplainList = new ArrayList<TradeDetailBean.Body.DetailExplain>();
		goodsList = new ArrayList<TradeDetailBean.Body.GoodsInfoBean>();
		mQuickAdapter = new QuickAdapter<TradeDetailBean.Body.DetailExplain>(this, R.layout.activity_pay_dealdeatail_item, mDetailExplainList) {

			@Override
			protected void convert(BaseAdapterHelper helper, TradeDetailBean.Body.DetailExplain item, int position) {
				// Rows with the voucher-deduction label show the image and hide the title text;
				// every row shows its content value.
				helper.setVisible(R.id.image, "代金券抵扣".equals(item.label));
				helper.setText(R.id.title, item.label);
				helper.setVisible(R.id.title, "代金券抵扣".equals(item.label) ? false : true);
				helper.setText(R.id.value, item.content);
			}

		};
		mListView.setAdapter(mQuickAdapter);

		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

			@Override
			public void mbaseLayoutClick(View v, View viewTag, IMBaseLayout layoutTag) {
				getData();
			}
		});

	}

	@Override
	public void initData() {
		// Without the record-id extra no request is made and the screen stays as laid out.
		if (getIntent() != null && getIntent().hasExtra(DealConsid)) {
			consid = getIntent().getStringExtra(DealConsid);
			getData();
		}
	}

	/**
	 * Stores the body for onClick and the dialog. Any exception here, such as addAll throwing on a
	 * null detail_explain or a null money_explain, swaps the already shown content for the error
	 * view.
	 */
	private void changeView(TradeDetailBean.Body body) {
		this.body = body;
		try {
			TradeDetailBean.Body.MoneyExplain moneyExplain = body.money_explain;
			List<TradeDetailBean.Body.DetailExplain> detailExplains = body.detail_explain;
			List<TradeDetailBean.Body.GoodsInfoBean> data = body.goods_list;
			mDetailExplainList.clear();
			mDetailExplainList.addAll(detailExplains);
			goodsList.clear();
			if (data != null) {
				goodsList.addAll(data);
			}
			mQuickAdapter.notifyDataSetChanged();
			moneyTitle.setText(moneyExplain.money_title);
			money.setText("¥ " + StringUtil.moneyFormat(moneyExplain.money, 2));
			// Trade types 18 and 19 with a non-empty trade number show the lookup link, type 17
			// hides it and turns the amount green, and every other type hides it. This guarantees
			// onClick sees a non-empty trade number.
			if ((18 == moneyExplain.tradeid || 19 == moneyExplain.tradeid) && !StringUtil.isEmpty(body.money_explain.tradeno)) {
				if (body.money_explain.tradeno.contains(",")) {
					checkDeal.setVisibility(View.VISIBLE);
				} else {
					checkDeal.setVisibility(View.VISIBLE);
				}
			} else if (17 == moneyExplain.tradeid && !StringUtil.isEmpty(body.money_explain.tradeno)) {
				checkDeal.setVisibility(View.GONE);
				money.setTextColor(Color.parseColor("#33CC66"));
			} else {
				checkDeal.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			layoutContainer.showInternetExceptionView();
		}
	}

	/**
	 * Does nothing when the record id is empty. Otherwise it shows the loading view and builds the
	 * signed parameter map, with Util.generateKey applied to the map before the post.
	 */
	private void getData() {
		if (TextUtils.isEmpty(consid)) {
			return;
		}
		layoutContainer.showLoadingViewProgress();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", AppTools.getLoginId());
		params.put("user_token", RoyalApplication.getInstance().getLoginToken());
		params.put("consid", consid);
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.persongetTradeDetail(), new OkHttpClientManager.ResultCallback<TradeDetailBean>() {

			@Override
			public void onError(Request request, Exception e) {
				layoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(TradeDetailBean bean) {
				// A missing bean or body is shown with the same error view as a network failure,
				// so a retry tap works for both.
				if (bean != null && bean.body != null) {
					layoutContainer.showContentView();
					changeView(bean.body);
				} else {
					layoutContainer.showInternetExceptionView();
				}
			}
		}, params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.checkDeal) {
			if (null != body && body.money_explain != null) {
				if (body.money_explain.tradeid == 19) {
					if (body.money_explain.tradeno.contains(",")) {
						String[] tempIds = body.money_explain.tradeno.split("[,]");
						if (tempIds.length > 1 && goodsList != null && goodsList.size() > 0) {
							showOrderDetailDialog(goodsList);
						}
					} else {
						ActivityJumpManager.toTakeawayOrderDetails(this, body.money_explain.tradeno, 1, "订单详情");
					}
				} else {
					if (body.money_explain.tradeno.contains(",")) {
						String[] tempIds = body.money_explain.tradeno.split("[,]");
						if (tempIds.length > 1 && goodsList != null && goodsList.size() > 0) {
							showOrderDetailDialog(goodsList);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("orderId", body.money_explain.tradeno);
						bundle.putInt("type", 1);
						bundle.putString("sendWayOrder", "");
						gotoActivity(OrderIntoOrderDetailActivity.class, bundle);
					}
				}
			}
		}
	}

	/**
	 * Lists the goods in a RecyclerView. Tapping an item routes by the same tradeid rule as
	 * onClick and then closes the dialog, and the close icon only dismisses it.
	 */
	private void showOrderDetailDialog(List<TradeDetailBean.Body.GoodsInfoBean> goods_list) {
		View detailView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_detail_order_more, null);
		ImageView ivClose = (ImageView) detailView.findViewById(R.id.iv_close);
		RecyclerView recyclerView = (RecyclerView) detailView.findViewById(R.id.recyclerView);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderDetailDialog.dismiss();
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		orderDetailAdapter = new OrderDetailAdapter(this, goods_list);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		recyclerView.setAdapter(orderDetailAdapter);
		orderDetailAdapter.setOnItemClickListener(new OrderDetailAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, String orderId) {
				if (body != null && body.money_explain != null) {
					if (body.money_explain.tradeid == 19) {
						ActivityJumpManager.toTakeawayOrderDetails(WalletDealDeailActivity.this, orderId, 1, "订单详情");
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("orderId", orderId);
						bundle.putInt("type", 1);
						bundle.putString("sendWayOrder", "");
						gotoActivity(OrderIntoOrderDetailActivity.class, bundle);
					}
					orderDetailDialog.dismiss();
				}

			}
		});
		// The view is first set to wrap content, then the window is centered with its height fixed
		// at 49% of the screen height. For example, 1920 px × 0.49 = 940.8, which the cast
		// truncates to 940.
		orderDetailDialog = new Dialog(this, R.style.Translucent_NoTitle);
		// The height is then overridden below.
		orderDetailDialog.setContentView(detailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams windowManager = orderDetailDialog.getWindow().getAttributes();
		windowManager.gravity = Gravity.CENTER;
		windowManager.height = (int) (screeHeight * 0.49);
		orderDetailDialog.onWindowAttributesChanged(windowManager);
		orderDetailDialog.setCanceledOnTouchOutside(true);
		if (!orderDetailDialog.isShowing()) {
			orderDetailDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing so its window does not outlive the activity.
		if (orderDetailDialog != null && orderDetailDialog.isShowing()) {
			orderDetailDialog.dismiss();
			orderDetailDialog = null;
		}
	}
}
