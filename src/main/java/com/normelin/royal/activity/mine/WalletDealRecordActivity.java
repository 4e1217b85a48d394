/*
 * Shows the signed-in user's wallet transactions as a paged list with pull-to-refresh at both
 * ends. A header pull or a tap on the error or empty view resets mPage to 1, and a footer pull
 * increments it. Each change then calls postData, which posts the page request. Its callback
 * either replaces the list (page 1) or appends to it (later pages), and switches the layout
 * container among loading, content, empty and network-error views. Tapping a row opens the detail
 * screen for that transaction's consid.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.mine.TradeListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class WalletDealRecordActivity extends AbsBaseActivity implements
		 PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Backing list shared by the adapter and by postData; its size decides whether a full-screen
	 * loading, empty or error view is shown or the list stays visible with a toast.
	 */
	private List<TradeListBean.BodyBean> mDatas = new ArrayList<TradeListBean.BodyBean>();
	private QuickAdapter<TradeListBean.BodyBean> mAdapter;
	MBaseLayoutContainer layoutContainer;
	private ListView dealRecodrList;
	/**
	 * One-based page number sent to the server; it is moved before each request and stepped back
	 * when that request fails or returns no rows.
	 */
	private int mPage = 1;
	private TopView topbar;
	private PullToRefreshView mPullToRefreshView;
	@Override
	public int initLayout() {
		return R.layout.activity_pay_dealrecord;
	}

	@Override
	public void initView() {
		topbar = (TopView) fViewById(R.id.topbar);
		topbar.setTitle("交易明细");
		topbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dealRecodrList = (ListView) fViewById(R.id.dealRecodrList);
		layoutContainer = new MBaseLayoutContainer(dealRecodrList);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// A tap on the container's status view (error or empty) starts over from the first page.
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

			@Override
			public void mbaseLayoutClick(View root, View targetView,
					IMBaseLayout mBaseLayout) {
				mPage=1;
				postData();
			}
		});
	}

	@Override
	public void initData() {
		mAdapter = new QuickAdapter<TradeListBean.BodyBean>(this,
				R.layout.item_dealrecord, mDatas) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final TradeListBean.BodyBean item, int position) {
				helper.setText(R.id.dealTypeName, item.getCtitle());
				helper.setText(R.id.dealTime, item.getCreattime());
				helper.setText(R.id.dealMoney, item.getMoney());
                helper.setOnClickListener(R.id.rootClick, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The row's consid is the only data handed to the detail screen, under the
						// key "DealConsid".
						bundle.putSerializable("DealConsid", item.getConsid());
						gotoActivity(WalletDealDeailActivity.class, bundle);
					}
				});
			}
		};
		dealRecodrList.setAdapter(mAdapter);
		// Needs mAdapter and layoutContainer, which initView and the adapter set-up above create,
		// so the first page is requested only after both exist.
		postData();
	}

	private void postData() {
		// The full-screen loading view is used only when nothing is listed yet; refreshes and
		// footer loads rely on the pull view's own indicator.
		if (mDatas.size()==0){
			layoutContainer.showLoadingViewProgress();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", AppTools.getLoginId());
		map.put("user_token", RoyalApplication.getInstance().getLoginToken());
		map.put("page", String.valueOf(mPage));
		// Called after all three parameters are in the map, so it runs on the complete request.
		Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.persongetTradeList(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// A failed page is requested again on the next footer pull.
						if (mPage>1){
							mPage--;
						}
						// Both indicators are stopped because the same callback serves header and
						// footer pulls, and the code does not track which one started the request.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						if (mDatas.size()>0) {
							layoutContainer.showContentView();
							showToast("网络异常");
						} else {
							layoutContainer.showInternetExceptionView();
						}
					}

                    @Override
                    public void onResponse(String response) {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						try {
							TradeListBean tradeListBean = new Gson()
									.fromJson(response, TradeListBean.class);
							if (tradeListBean.getMeta().getCode() == 200) {
								// A page-1 reply replaces the old rows instead of appending to
								// them, which is how a header refresh drops stale data.
								if (mPage==1){
									mDatas.clear();
									if (mAdapter != null) {
										mAdapter.notifyDataSetChanged();
									}
								}
								if (tradeListBean.getBody() == null) {
									// Example: a footer pull takes mPage from 2 to 3; a null body
									// sets it back to 2, keeps the shown rows and toasts that
									// there is no more data.
									if (mPage>1){
										mPage--;
									}
									if (mDatas.size()>0) {
										layoutContainer.showContentView();
										showToast("没有跟多数据");
									} else {
										layoutContainer.showEmptyView();
									}
									return;
								}
								mDatas.addAll(tradeListBean.getBody());
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								// An empty body list on page 1 still ends in the empty view, as a
								// null body does.
								if (mDatas.size()==0){
									layoutContainer.showEmptyView();
								}else {
									layoutContainer.showContentView();
								}
								return;
							}
						} catch (Exception e) {
						}
						// a non-200 reply or an unparsable one is treated as a failure
						onError(null, null);
                    }
				}, map);
	}

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPage++;
        postData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPage=1;
        postData();
    }

}
