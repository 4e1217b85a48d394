/*
 * Shows the logged-in user's store-market orders as an expandable list, with one group per order
 * and one child row per goods item, loaded 20 at a time. The first load on create, pull-to-refresh
 * and the retry click on the status layout all set pageNum to 1 before calling initData, while
 * load-more raises pageNum first. Refresh and load-more cancel any pending request by its tag
 * before starting a new one. The callback either replaces or appends to datas, which is the same
 * list object the adapter reads, and then notifies the adapter. Clicking a goods row opens the
 * order detail screen with that group's order id.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.takeaway.OrdersBeanJavaResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopMallOrdersActivity extends MBaseActivity implements
		View.OnClickListener {

	SwipeRefreshView swipeRefreshLayout;
	LoadMoreExpandableListView refreshExListView;
	ShopMallOrdersAdapter ordersAdapter;
	MBaseLayoutContainer layoutContainer;

	/**
	 * The adapter holds this exact list, so it must be changed in place with clear and addAll.
	 * Reassigning it would leave the adapter showing the old list.
	 */
	private List<OrdersBean> datas = new ArrayList<OrdersBean>();
	private int pageNum = 1, pageSize = 20;
	/**
	 * Every order request carries this tag, so cancelTag with it drops the pending request on
	 * refresh, load-more and destroy.
	 */
	final String searchMarketOrderList = "searchMarketOrderList";

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.shopmall_orders_activity);

		swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
		refreshExListView = (LoadMoreExpandableListView) findViewById(R.id.refreshExListView);

		// The adapter is built over datas, so the later notifyDataSetChanged calls redraw from
		// whatever initData has put into it.
		ordersAdapter = new ShopMallOrdersAdapter(this, datas);
		refreshExListView.setAdapter(ordersAdapter);

		layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View v, View root,
					IMBaseLayout iMBaseLayout) {
				// A retry from the error view starts again from the first page.
				pageNum = 1;
				initData();
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Cancelling the pending request first stops a late response for an old page from
				// being merged after pageNum is reset.
				OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
				pageNum = 1;
				initData();
			}
		});
		refreshExListView
				.setLoadMoreListener(new LoadMoreExpandableListView.ILoadMoreListener() {
					@Override
					public void onLoadMore() {
						OkHttpUtils.getInstance().cancelTag(
								searchMarketOrderList);
						// pageNum moves forward before the request is made, and onError moves it
						// back if this page fails.
						pageNum++;
						initData();
					}
				});

		findViewById(R.id.btnBarBack).setOnClickListener(this);
		findViewById(R.id.ivSearchMore).setOnClickListener(this);

		refreshExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Bundle bundle = new Bundle();
				// groupPosition indexes datas directly because each group is one order.
				bundle.putString("order_id", datas.get(groupPosition)
						.getOrderid());
				intentInto(ShopmallOrderDetailActivity.class, bundle);
				return false;
			}
		});
		pageNum = 1;
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBarBack) {
			this.finish();
		} else if (id == R.id.ivSearchMore) {
			intentInto(ShopMallOrdersSearchActivity.class);
		}
	}

	void initData() {
		// The full loading view appears only while nothing is listed yet. Otherwise the current
		// rows stay visible and only the refresh or load-more indicator runs.
		if (datas.size() == 0)
			layoutContainer.showLoadingViewProgress();
		// Records the page this request asked for, so onError can tell whether pageNum has moved
		// on since.
		final int requestPage = pageNum;
		StoreMarketApi.searchMarketOrderList("", AppTools.getLoginId(), null,
				pageNum, pageSize, searchMarketOrderList,
				new BaseMetaCallBack<OrdersBeanJavaResponse>() {
					@Override
					public void onSuccess(OrdersBeanJavaResponse response,
							int id) {
						if (isFinishing())
							return;
						refreshExListView.loadStateSucess();
						swipeRefreshLayout.setRefreshing(false);
						if (response.body != null && response.body.list != null) {
							// Page 1 replaces the list and later pages append to it. For example,
							// if page 1 returns 20 orders and page 2 returns 5, datas holds 25.
							if (pageNum == 1)
								datas.clear();
							// An empty page sets the list's load-more state to empty.
							if (response.body.list.size() == 0) {
								refreshExListView.loadStateEmpty();
							}
							datas.addAll(response.body.list);
							if (datas.size() > 0)
								layoutContainer.showContentView();
							else
								layoutContainer.showEmptyView();
							if (ordersAdapter != null)
								ordersAdapter.notifyDataSetChanged();
							// Expands every group so the goods rows show without tapping each
							// order.
							for (int i = 0; i < datas.size(); i++) {
								refreshExListView.expandGroup(i);
							}
						} else {
							// A response without body or list counts as an error. The server's
							// meta.msg is preferred over the generic message, and going through
							// onError applies the same page step-back.
							String msg = getString(R.string.MBaseLayout_Internet_Exception);
							if (response.meta != null
									&& !StringUtil.isEmpty(response.meta.msg))
								msg = response.meta.msg;
							onError(-1, msg, -1);
						}
					}

					// Example: a load-more from page 2 to page 3 fails, so pageNum returns to 2
					// and the next load-more asks for page 3 again. A failure on page 1 never
					// lowers pageNum.
					@Override
					public void onError(int errorCode, String errorMessage, int id) {
						if (isFinishing())
							return;
						// Step back so the next load-more asks for this page again.
						if (pageNum == requestPage && pageNum > 1)
							pageNum--;
						refreshExListView.loadStateFail();
						swipeRefreshLayout.setRefreshing(false);
						// With no data, a full error view with a retry button appears, and that
						// button's click runs mbaseLayoutClick above. Otherwise the list stays and
						// the message is shown as a toast.
						if (datas.size() == 0)
							layoutContainer.showOtherExceptionView(
									errorMessage,
									getString(R.string.MBaseLayout_btn_text));
						else {
							layoutContainer.showContentView();
							showToast(errorMessage);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending request when the screen is destroyed.
		OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
	}
}
