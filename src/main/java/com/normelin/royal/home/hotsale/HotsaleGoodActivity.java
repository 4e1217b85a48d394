/*
 * Shows a paged grid of hot-sale goods for the category ids passed in the launch bundle, and opens
 * the goods detail screen when a cell is tapped. onMBaseBundleCreate reads the ids and starts the
 * first load. Pull-down resets to page 1, pull-up advances the page, and a tap on the container's
 * views reloads from page 1. Every load goes through hotsale, whose callbacks end both refresh
 * animations, then replace or append the adapter's list, or roll the page back when a later page
 * fails.
 */
package com.normelin.royal.home.hotsale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.HomeHotSaleGoodsBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.hotsale.HomePageGoodsBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import okhttp3.Request;

public class HotsaleGoodActivity extends MBaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, IMBaseLayout.OnMBaseLayoutClick,
		AdapterView.OnItemClickListener {
	public static final String TAG = HotsaleGoodActivity.class.getName();

	public static final String PROVID = "provid";
	public static final String CITYID = "cityid";
	public static final String AREAID = "areaid";
	public static final String FIRST_GCRYID = "first_gcryid";
	public static final String SECOND_GCRYID = "second_gcryid";
	public static final String TITLE_TAG = "热卖好货";
	private PullToRefreshView mPullToRefreshView;
	private GridView mGridView;
	private MBaseLayoutContainer mMBaseLayoutContainer;
	private HotsaleGoodAdapter adapter;
	private String provid;
	private String cityid;
	private String areaid;
	private String first_gcryid;
	private String second_gcryid;
	/**
	 * The 1-based page of the latest request. It is raised before a footer load and lowered again
	 * if that load fails.
	 */
	private int page = 1;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.hotsalegood_activity_layout);
		setTitle(TITLE_TAG);
		initView();
	}
	
	@Override
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		provid = bundle.getString(PROVID);
		cityid = bundle.getString(CITYID);
		areaid = bundle.getString(AREAID);
		first_gcryid = bundle.getString(FIRST_GCRYID);
		second_gcryid = bundle.getString(SECOND_GCRYID);
		// Loads with isFirst true, so the full loading view shows. This relies on initView having
		// already set mMBaseLayoutContainer and mPullToRefreshView.
		hotsale(true);
	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mGridView = (GridView) this.findViewById(R.id.mGridView);
		adapter = new HotsaleGoodAdapter(this);
		mGridView.setAdapter(adapter);
		// The container wraps the pull-to-refresh view, and hotsale uses it to swap in loading,
		// content, empty or network-error views; its click listener is this screen's
		// mbaseLayoutClick.
		mMBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
		mMBaseLayoutContainer.setFullOnClick(true);
		mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		hotsale(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the request and hotsale lowers it again on failure. So a
		// failed pull-up from page 2 to 3 leaves page at 2, and the next pull asks for 3 again.
		page++;
		hotsale(false);
	}

	private void hotsale(final boolean isFirst) {
		// Only the first load and reloads from the container cover the grid with a loading view;
		// pull refreshes rely on the pull header and footer instead.
		if (isFirst) {
			mMBaseLayoutContainer.showLoadingViewProgress();
		}
		ApiManager.getHotSaleGoods(first_gcryid, second_gcryid, page,
				new OkHttpClientManager.ResultCallback<HomeHotSaleGoodsBean>() {

					@Override
					public void onError(Request request, Exception e) {
						// Both completions are called because the request does not record whether
						// it came from the header or the footer.
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// A failed first page shows the full error view when isFirst is set, and a
						// toast otherwise. A failed later page only shows a toast, after undoing
						// the page increment.
						if (page == 1) {
							if (isFirst) {
								mMBaseLayoutContainer
										.showInternetExceptionView();
							} else {
								AppTools.showToast(HotsaleGoodActivity.this,
										"网络加载失败");
							}
						} else {
							page--;
							AppTools.showToast(HotsaleGoodActivity.this,
									"网络加载失败");
						}
					}

					@Override
					public void onResponse(HomeHotSaleGoodsBean bean) {
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if (null != bean && bean.getGoods() != null) {
							if (page == 1) {
								// Page 1 replaces the list, and later pages append to it.
								adapter.getAdapterList().clear();
							}
							adapter.getAdapterList().addAll(bean.getGoods());
							adapter.notifyDataSetChanged();
							if (adapter.getCount() > 0) {
								mMBaseLayoutContainer.showContentView();
							} else {
								mMBaseLayoutContainer.showEmptyView();
							}
						} else {
							// A null body or a null goods list is handled the same way as a
							// network error.
							if (page == 1) {
								if (isFirst) {
									mMBaseLayoutContainer
											.showInternetExceptionView();
								} else {
									AppTools.showToast(HotsaleGoodActivity.this,
											"网络加载失败");
								}
							} else {
								page--;
								AppTools.showToast(HotsaleGoodActivity.this,
										"网络加载失败");
							}
						}
					}
				});
	}

	@Override
	public void mbaseLayoutClick(View arg, View view,
			IMBaseLayout mBaseLayout) {
		page = 1;
		hotsale(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes the adapter's list directly, and that bean's gid is passed
		// as the GoodsId extra.
		HomePageGoodsBean bean = adapter.getAdapterList().get(position);
		Intent intent = new Intent(this, GoodsDetailsActivity.class);
		intent.putExtra("GoodsId",
				bean.getGid());
		startActivity(intent);
	}

}
