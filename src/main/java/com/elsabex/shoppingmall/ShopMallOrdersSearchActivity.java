/*
 * Searches the logged-in user's store-market orders by keyword and shows the results in the same
 * expandable order adapter. Nothing loads on create. A search starts only when the edit box's
 * right button is clicked with a non-empty keyword that differs from the last one, which resets
 * pageNum to 1, clears datas and calls initData. Refresh, retry and load-more reuse the current
 * keyword with the same paging rules as the plain order list. Each request captures its keyword
 * and page, and callbacks whose keyword no longer matches keyWord are dropped, so an older search
 * never mixes into the current results.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopMallOrdersSearchActivity extends MBaseActivity {

	MBaseEditTextView mMBaseEditTextView;

	SwipeRefreshView swipeRefreshLayout;
	LoadMoreExpandableListView refreshExListView;
	ShopMallOrdersAdapter ordersAdapter;
	MBaseLayoutContainer layoutContainer;
	/**
	 * Stays null until the first search. While it is empty, initData only stops the indicators.
	 */
	private String keyWord;

	private List<OrdersBean> datas = new ArrayList<OrdersBean>();
	private int pageNum = 1, pageSize = 20;
	final String searchMarketOrderList = "searchMarketOrderList";

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.shopmall_ordersearch_activity);

		findViewById(R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShopMallOrdersSearchActivity.this.finish();
			}
		});
		
		mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.edt_input_search);
		swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
		refreshExListView = (LoadMoreExpandableListView) findViewById(R.id.refreshExListView);

		mMBaseEditTextView.setEditHint("商品名称/店铺名称/订单号");

		mMBaseEditTextView.setOnEditRightBtnClickListener(new MBaseEditTextView.OnEditRightBtnClickListener() {

			@Override
			public void rightBtnNormalClickListener(View v) {
				// A click on the button in its normal state only prompts the user to enter text.
				showToast("请输入店铺名称或者订单信息");
			}

			@Override
			public void rightBtnEditClickListener(View v) {

				String key = mMBaseEditTextView.getMBaseEditText();
				if (TextUtils.isEmpty(key)) {
					return;
				}
				// Repeating the current keyword does nothing; pull-to-refresh is the way to reload
				// the same search.
				if (key.equals(keyWord))
					return;
				keyWord = key;
				
				pageNum = 1;
				// Clearing and notifying before the request removes the old results at once, and
				// with datas empty initData shows the full loading view.
				datas.clear();
				if (ordersAdapter != null)
					ordersAdapter.notifyDataSetChanged();

				initData();
			}

		});

		ordersAdapter = new ShopMallOrdersAdapter(this, datas);
		refreshExListView.setAdapter(ordersAdapter);

		layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View v, View root,
					IMBaseLayout iMBaseLayout) {
				// A retry starts again from page 1 with the current keyword.
				pageNum = 1;
				initData();
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Cancels the pending request before restarting at page 1.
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
						// pageNum moves forward first, and onError steps it back if this page
						// fails.
						pageNum++;
						
						initData();
					}
				});

		refreshExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("order_id", datas.get(groupPosition)
						.getOrderid());
				intentInto(ShopmallOrderDetailActivity.class, bundle);
				return false;
			}
		});

	}

	void initData() {
		// For example, a pull-to-refresh before any search only stops the spinner and resets the
		// load-more state; no request is sent.
		if (StringUtil.isEmpty(keyWord)) {
			refreshExListView.loadStateSucess();
			swipeRefreshLayout.setRefreshing(false);
			
			return;
		}
		if(datas.size() == 0){
			layoutContainer.showLoadingViewProgress();
		}
		
		// The keyword and page are captured so stale callbacks can be recognised. For example, if
		// a search for "a" is pending and the user searches "b", the late "a" response finds
		// requestKey "a" differs from keyWord "b" and is discarded.
		final String requestKey = keyWord;
		final int requestPage = pageNum;
		StoreMarketApi.searchMarketOrderList("", AppTools.getLoginId(), keyWord,
				pageNum, pageSize, searchMarketOrderList,
				new BaseMetaCallBack<OrdersBeanJavaResponse>() {
					@Override
					public void onSuccess(OrdersBeanJavaResponse response,
							int id) {
						if (!requestKey.equals(keyWord))
							return;
						refreshExListView.loadStateSucess();
						swipeRefreshLayout.setRefreshing(false);
						if (response.body != null && response.body.list != null) {
							// Page 1 replaces the list and later pages append to it.
							if (pageNum == 1)
								datas.clear();
							if (response.body.list.size() == 0) {
								refreshExListView.loadStateEmpty();
							}
							datas.addAll(response.body.list);
							if (datas.size() > 0)
								layoutContainer.showContentView();
							else
								layoutContainer.showEmptyView(
										R.drawable.icon_city_wide_class_search_empty,
										"没有找到相关订单");
							if (ordersAdapter != null)
								ordersAdapter.notifyDataSetChanged();
							for (int i = 0; i < datas.size(); i++) {
								refreshExListView.expandGroup(i);
							}
						} else {
							String msg = getString(R.string.MBaseLayout_Internet_Exception);
							if (response.meta != null
									&& !StringUtil.isEmpty(response.meta.msg))
								msg = response.meta.msg;
							// A missing body or list goes through onError with -1, which applies
							// the same keyword check and page step-back.
							onError(-1, msg, -1);
							
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage, int id) {
						if (!requestKey.equals(keyWord))
							return;
						// pageNum steps back only when this failed page is still the current one,
						// and page 1 is never lowered. For example, a failed page 3 sets pageNum
						// to 2.
						if (requestPage > 1 && pageNum == requestPage)
							pageNum--;
						refreshExListView.loadStateFail();
						swipeRefreshLayout.setRefreshing(false);
						// With no results listed, a full error view with a retry button appears;
						// otherwise the list stays and the message is shown as a toast.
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
		// Cancels any pending search request when the screen is destroyed.
		OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
	}
}
