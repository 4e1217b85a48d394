/*
 * Shows a store's same-city delivery orders in a paged, pull-to-refresh list and lets the user
 * add, open, edit, toggle or delete them. getDeliverOrderList posts the store id and the next page
 * number, then appends the returned orders to the list it shares with the adapter. curNum tracks
 * the last page requested and is rolled back when a page fails or comes back empty. Header
 * refresh, the update event and a successful status change all clear the list and start again at
 * page 1, while footer refresh asks for the next page. Status changes go through
 * setDeliverOrderStatus, and the add button opens a menu dialog that is built once and reused.
 */
package com.normelin.royal.activity.deliver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.DeliverOrderListAdapter;
import com.normelin.royal.bean.deliver.DeliverOrderListBean;
import com.normelin.royal.bean.deliver.VerifyMobileCodeBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.TipsDialog;
import com.alrevex.bean.Meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class CityExpressActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@InjectView(R.id.pull_refersh)
	PullToRefreshView mPullToRefreshView;

	@InjectView(R.id.tv_right)
	TextView tv_right;

	private Dialog dialog;
	@InjectView(R.id.emptyView)
	TextView emptyView;
	@InjectView(R.id.express_list)
	ListView express_list;
	private DeliverOrderListAdapter adapter;
	private List<DeliverOrderListBean.Order> list;
	private LoadingDialog loading;
	/**
	 * Number of the last page requested. It is incremented before each request, so the first
	 * request asks for page 1, and it is decremented again when that page fails or returns
	 * nothing.
	 */
	private int curNum = 0;
	/**
	 * Store id read from the launching intent's "storeid" extra and passed on to every request and
	 * child screen as "storeId".
	 */
	private String storeid;

	/**
	 * 删除确认提示框
	 */
	private TipsDialog tipDialog;

	private void hideLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/**
	 * Creates the loading dialog lazily and shows it only when it is hidden, so repeated calls do
	 * not stack shows.
	 */
	private void showLoading() {
		if (loading == null) {
			loading = new LoadingDialog(this, "加载中...");
		}
		if (!loading.isShowing()) {
			loading.show();
		}
	}

	// 请求列表
	private void getDeliverOrderList(final int mode) {
		// mode selects the feedback: 0 shows the loading dialog for the first load, while 1 and 2
		// are header and footer pull refreshes that hideRefresh later completes. Without a network
		// no request is sent.
		if (AppTools.checkNetworkEnable(this)) {
			if (mode == 0) {
				loading.show();
			}
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("store_id", storeid);
			paramMap.put("ver", Constants_Register.VersionCode + "");
			paramMap.put("dvt", "2");
			paramMap.put("page_size", "20");
			// The pre-increment picks the next page: with two pages loaded, curNum goes from 2 to
			// 3 and page 3 is requested.
			paramMap.put("page", (++curNum) + "");
			// Util.generateKey is applied once every parameter is in the map.
			Util.generateKey(paramMap);
			OkHttpClientManager
					.postAsyn(
							Constants.indexPhpUrl
									+ "/Shop/Citydeliver/getDeliverOrderList",
							new OkHttpClientManager.ResultCallback<String>() {
								@Override
								public void onError(Request request,
										Exception e) {
									hideRefresh(mode);
									// Undoes the page increment so the next footer refresh asks
									// for the same page again.
									curNum--;
									AppTools.showToast(
											CityExpressActivity.this, "网络访问异常");
								}

								@Override
								public void onResponse(String response) {
									hideRefresh(mode);
									if (!TextUtils.isEmpty(response)) {
										try {
											DeliverOrderListBean deliverOrderListBean = new Gson()
													.fromJson(
															response,
															DeliverOrderListBean.class);
											if (deliverOrderListBean != null) {
												Meta meta = deliverOrderListBean
														.getMeta();
												if (meta != null) {
													if (meta.getCode() == 200) {
														showData(deliverOrderListBean
																.getBody());
														// Returning here skips the rollback below. Every
														// other path with a non-null bean, including a null
														// meta or a non-200 code, ends in curNum--.
														return;
													} else {
														String msg = "获取失败";
														if (!TextUtils
																.isEmpty(meta
																		.getDesc())) {
															msg = meta
																	.getDesc();
														}
														AppTools.showToast(
																CityExpressActivity.this,
																msg);
													}
												}
												curNum--;
											}
										} catch (Exception e) {
											// A parse failure also rolls the page back and shows a
											// generic failure toast.
											curNum--;
											AppTools.showToast(
													CityExpressActivity.this, "获取失败");
										}
									}
								}
							}, paramMap);
		}
	}

	/**
	 * Appends to the list instance shared with the adapter, so notifyDataSetChanged redraws it. An
	 * empty or missing page undoes the increment: curNum 3 goes back to 2, and the next footer
	 * pull asks for page 3 again.
	 */
	private void showData(DeliverOrderListBean.Body body) {
		if (body != null && body.getList() != null && body.getList().size() > 0) {
			list.addAll(body.getList());
		} else {
			curNum--;
		}
		adapter.notifyDataSetChanged();
	}

	private void createDialog() {
		View view = null;
		// The menu dialog is inflated and wired only on first use. Later calls reuse it and only
		// show it if it is hidden.
		if (dialog == null) {
			LayoutInflater inflater = getLayoutInflater();
			view = inflater.inflate(R.layout.deliver_add_express, null);
			dialog = new Dialog(this, R.style.Translucent_NoTitle);
			dialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
			TextView tv_new = (TextView) view.findViewById(R.id.tv_new);
			TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
			tv_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CityExpressActivity.this,
							CityExpressSearchActivity.class);
					intent.putExtra("storeId", storeid);
					intent.putExtra("orderId", "");
					startActivity(intent);
					dialog.dismiss();
				}
			});
			tv_new.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(CityExpressActivity.this,
							ReleaseDeliveryCityActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("storeId", storeid);
					intent.putExtra("orderId", "");
					startActivity(intent);
				}
			});
			tv_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			// The window sits at x 0 with full width, and its vertical offset is taken from the
			// screen-width helper.
			wl.x = 0;
			wl.y = AppTools.getScreenWidth(this);
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			dialog.onWindowAttributesChanged(wl);
			// Touching outside dismisses the menu, which keeps the same dialog for the next call.
			dialog.setCanceledOnTouchOutside(true);// 点击外部Dialog消失
			dialog.show();
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	@OnClick(R.id.tv_right)
	public void addExpress() {
		createDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with request code 1 reloads the list from page 1.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				refreshList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_city_express_list);
		ButterKnife.inject(this);
		// Registers for the update event handled in onMainThreadEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this);

		// Created here so the mode 0 load at the end of onCreate can call show on it directly.
		loading = new LoadingDialog(this, "");

		if (getIntent() != null)
			storeid = getIntent().getStringExtra("storeid");

		setTitle("店铺同城配送单");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("添加");
		tv_right.setTextColor(getResources().getColor(R.color.txt_red));

		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		// The adapter keeps this same list instance, which later loads fill and refreshes clear.
		list = new ArrayList<DeliverOrderListBean.Order>();
		adapter = new DeliverOrderListAdapter(this, list, "2");
		adapter.setOnFunListener(new DeliverOrderListAdapter.OnFunListener() {

			@Override
			public void toDetail(DeliverOrderListBean.Order order) {
				Intent intent = new Intent(CityExpressActivity.this,
						CityExpressDetailActivity.class);
				intent.putExtra("orderNo", order.getOrder_no());
				intent.putExtra("storeId", storeid);
				startActivity(intent);
			}

			@Override
			public void onEnd(DeliverOrderListBean.Order order) {
				// Toggles between status "0" and "1"; an order with any other status sends no
				// request.
				if (order.getStatus().equals("0")) {
					setDeliverOrderStatus(order.getOrder_no(), "1");
				} else if (order.getStatus().equals("1")) {
					setDeliverOrderStatus(order.getOrder_no(), "0");
				}
			}

			@Override
			public void onDelete(DeliverOrderListBean.Order order, int position) {
				// Only the position reaches the confirm dialog, and OkClick looks the order up
				// again in list by that position.
				showDialog(position, "提示", "确认删除该配送单吗？");
			}

			@Override
			public void onEdit(DeliverOrderListBean.Order order) {
				Intent intent = new Intent(CityExpressActivity.this,
						ReleaseDeliveryCityActivity.class);
				intent.putExtra("storeId", storeid);
				intent.putExtra("orderNo", order.getOrder_no());
				intent.putExtra("type", 3);
				startActivity(intent);
			}

		});
		express_list.setEmptyView(emptyView);
		express_list.setAdapter(adapter);

		getDeliverOrderList(0);
	}
	
	private void showDialog(int position, String title, String tipContent) {
		// A new TipsDialog is built for each delete prompt and replaces tipDialog, with
		// CancelClick and OkClick as its two handlers.
		tipDialog = new TipsDialog(this, 0);
		tipDialog.setPosition(position);
		tipDialog.setDisplay(title, tipContent, new CancelClick(), new OkClick());
	}
	
	// 处理loading
	private void hideRefresh(int mode) {
		// Ends whichever indicator the request's mode started: the loading dialog for 0, the
		// header for 1, the footer for 2.
		if (mode == 0 && loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		if (mode == 2)
			mPullToRefreshView.onFooterRefreshComplete();
		if (mode == 1)
			mPullToRefreshView.onHeaderRefreshComplete();
	}

	/**
	 * 处理快递单状态
	 */
	private void setDeliverOrderStatus(String order_no, String status) {
		if (AppTools.checkNetworkEnable(this)) {
			// Uses showLoading, which accepts an already visible dialog.
			showLoading();
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("store_id", storeid);
			paramMap.put("order_no", order_no);
			paramMap.put("status", status);
			paramMap.put("ver", Constants_Register.VersionCode + "");
			paramMap.put("dvt", "2");
			Util.generateKey(paramMap);
			OkHttpClientManager.postAsyn(Constants.indexPhpUrl
					+ "/Shop/Citydeliver/setDeliverOrderStatus",
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							// Both the error and the response path close the confirm dialog and
							// the loading dialog before anything else.
							hindTipDialog();
							hideLoading();
							AppTools.showToast(CityExpressActivity.this,
									"网络访问异常");
						}

						@Override
						public void onResponse(String response) {
							hideLoading();
							hindTipDialog();
							if (!TextUtils.isEmpty(response)) {
								try {
									VerifyMobileCodeBean verifyMobileCodeBean = new Gson()
											.fromJson(response,
													VerifyMobileCodeBean.class);
									// A null bean throws here and is caught below, which shows the
									// generic failure toast.
									Meta meta = verifyMobileCodeBean.getMeta();
									if (meta != null && meta.getCode() == 200) {
										// On success the list restarts from page 1 in header mode,
										// just as refreshList does, so the changed order is shown
										// from fresh data.
										curNum = 0;
										if (list != null) {
											list.clear();
										}
										getDeliverOrderList(1);
									} else {
										String msg = "设置失败!";
										if (meta != null
												&& !TextUtils.isEmpty(meta
														.getDesc())) {
											msg = meta.getDesc();
										}
										AppTools.showToast(
												CityExpressActivity.this, msg);
									}
								} catch (Exception e) {
									AppTools.showToast(
											CityExpressActivity.this, "设置失败!");
								}
							}
						}
					}, paramMap);
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page after curNum without clearing, so the results are appended.
		getDeliverOrderList(2);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshList();
	}

	/**
	 * Runs on the main thread for events posted with this tag; a false value is ignored.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "tag_city_express_update")
	public void onMainThreadEvent(boolean isTrue) {
		if (isTrue) {
			refreshList();
		}
	}

	/**
	 * dialog点击事件
	 *
	 */
	public class OkClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reads the position back from the clicked view's tag and sends status "2" for the
			// order at that position when the delete prompt is confirmed.
			int position = (Integer) v.getTag();
			setDeliverOrderStatus(list.get(position).getOrder_no(), "2");
		}
	}

	public class CancelClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Cancel only closes the prompt and sends no request.
			hindTipDialog();
		}
	}

	private void hindTipDialog() {
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		// Resetting curNum to 0 makes the pre-increment request page 1. The list is cleared before
		// the request, so it stays empty while page 1 loads.
		curNum = 0;
		if (list != null) {
			list.clear();
		}
		getDeliverOrderList(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// loading is nulled after dismissing, so showLoading would build a new one if it ran
		// later.
		if (loading != null) {
			if (loading.isShowing())
				loading.dismiss();
			loading = null;
		}
		EventBus.getDefault().unregister(this);
	}
}
