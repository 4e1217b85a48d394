/*
 * Lists a store category's goods in a paged grid, with four sort tabs and pull-to-refresh. Each
 * CategoryDetailGo0dsTask posts storeid, gcryid, the current tab and the page number, and
 * onPostExecute appends the parsed page to goodsList, which the adapter was given. Tab changes and
 * header pulls clear the list, reset to page 1 and advance listGeneration; footer pulls advance
 * the page and append. Every task records listGeneration when created and drops its result if the
 * list was reset since, so a late page from an old tab cannot mix into the new list.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageGoodsAdapter;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.service.impl.HomePageServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomePageNewAloneCategoryDetailGoods extends BaseActivity
		implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private GridView gv_goods;// 销售数据
	private RadioGroup rg_selectGoods;
	private PullToRefreshView mPullToRefreshView;
	/** 存放总销售商品对象 **/
	private List<HomePageGoodsBean> goodsList;
	private HomePageGoodsAdapter homePageGoodsAdapter;
	private HomePageService homePageService;
	private LoadingDialog loading;

	/**
	 * Sort selector sent as the tab parameter: 0 all, 1 new, 2 hot sale, 3 price, set by the radio
	 * group.
	 */
	private int tab = 0;
	/**
	 * 1-based page requested next; reset to 1 together with the list and incremented by each
	 * footer pull.
	 */
	private int goodsPageNumber = 1;
	/** Advanced whenever the list is reset; results of tasks started earlier are dropped. */
	private int listGeneration = 0;

	private String storeid = "";
	private String gcryid = "";
	private String categoryName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_new_alone_category_show);
		storeid = getIntent().getStringExtra("storeid");
		gcryid = getIntent().getStringExtra("gcryid");
		categoryName = getIntent().getStringExtra("categoryName");
		initView();
		initData();
	}

	private void initView() {
		gv_goods = (GridView) findViewById(R.id.gv_StoreHotSale);
		rg_selectGoods = (RadioGroup) findViewById(R.id.rg_selectGoods);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_new_hotsale_refersh);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initData() {
		setTitle(categoryName);
		homePageService = new HomePageServiceImpl();
		loading = new LoadingDialog(this, "加载中...");
		gv_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		goodsList = new ArrayList<HomePageGoodsBean>();
		homePageGoodsAdapter = new HomePageGoodsAdapter(this, goodsList,
				loading);
		gv_goods.setAdapter(homePageGoodsAdapter);
		gv_goods.setOnItemClickListener(new GridViewItemOnClickListener());

		// The first load runs only when both ids are non-empty; later tab changes and pulls send
		// requests without this check.
		if (!AppTools.isEmptyString(storeid) && !AppTools.isEmptyString(gcryid)) {
			new CategoryDetailGo0dsTask()
					.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (null != loading)
				loading.show();
		}

		rg_selectGoods
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Advanced before the branches so the task created below records the new
						// value while tasks already running become stale. It advances even for an
						// unmatched id, which still discards pending results.
						listGeneration++;
						if (checkId == R.id.radio_allGoods) {// 全部
							tab = 0;
							goodsPageNumber = 1;
							goodsList.clear();
							new CategoryDetailGo0dsTask()
									.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if (null != loading)
								loading.show();
						} else if (checkId == R.id.radio_newGoods) {// 新品
							tab = 1;
							goodsPageNumber = 1;
							goodsList.clear();
							new CategoryDetailGo0dsTask()
									.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if (null != loading)
								loading.show();
						} else if (checkId == R.id.radio_hotSale) {// 热卖
							tab = 2;
							goodsPageNumber = 1;
							goodsList.clear();
							new CategoryDetailGo0dsTask()
									.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if (null != loading)
								loading.show();
						} else if (checkId == R.id.radio_price) {// 价格
							tab = 3;
							goodsPageNumber = 1;
							goodsList.clear();
							new CategoryDetailGo0dsTask()
									.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if (null != loading)
								loading.show();
						}
						// Called after the clear so the grid empties at once instead of showing
						// old items until the new page arrives.
						homePageGoodsAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Without a network the page number stays as it was and only a toast is shown.
		if (AppTools.checkNetworkEnable(this)) {
			goodsPageNumber++;
			new CategoryDetailGo0dsTask()
					.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loading.show();
		} else {
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
		// The footer indicator is closed after a fixed 1000 ms, whether or not the task has
		// finished.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 结束Footer刷新
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The clear and the generation bump happen before the network check, so an offline pull
		// leaves the grid empty.
		goodsPageNumber = 1;
		goodsList.clear();
		listGeneration++;
		homePageGoodsAdapter.notifyDataSetChanged();
		if (AppTools.checkNetworkEnable(this)) {
			new CategoryDetailGo0dsTask()
					.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loading.show();
		} else {
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 结束Header刷新
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
	}

	private class CategoryDetailGo0dsTask extends
			AsyncTask<String, Void, String> {

		/**
		 * Recorded on the UI thread at construction and compared in onPostExecute to detect a
		 * reset of the list.
		 */
		private final int generation = listGeneration;

		@Override
		protected String doInBackground(String... params) {
			String url = "newHomenav.php";
			String fun = "categoryGood";
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> filelist = new ArrayList<String>();

			map.put("storeid", storeid);
			map.put("gcryid", gcryid);
			map.put("tab", tab);
			// tab and goodsPageNumber are read here when the task runs, not when it was created.
			map.put("page", goodsPageNumber);

			// 获得分类商品信息
			String outStr = SendPost.sendPostRequest(map, filelist, url, fun,
					false);
			outStr = AppTools.removeUtf8_BOM(outStr);
			String responseCodeStr = outStr;

			return responseCodeStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The dialog is dismissed before the stale check, so a dropped result still hides
				// it.
				if (null != loading)
					loading.dismiss();
				if (generation != listGeneration)
					return;
				if (!AppTools.isEmptyString(result)) {
					// 存放更新数据对象的集合
					List<HomePageGoodsBean> tempGoodsList = null;
					// 解析
					tempGoodsList = homePageService
							.loadHomePageCategoryDetail(result);
					// New items are appended, so page 2 follows page 1. An empty page shows a
					// no-more-data toast when goodsPageNumber is above 1, otherwise a toast that
					// the store has no data.
					if (tempGoodsList != null && tempGoodsList.size() > 0) {
						goodsList.addAll(tempGoodsList);
					} else if (tempGoodsList != null
							&& tempGoodsList.size() == 0) {
						if (goodsPageNumber > 1) {
							AppTools.showToast(getApplicationContext(),
									"没有更多数据了！");
						} else {
							AppTools.showToast(getApplicationContext(),
									"该店铺没有数据！");
						}
					}
					homePageGoodsAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("连接服务器失败!");
				AppTools.showToast(getApplicationContext(), "连接服务器失败!");
			}
		}
	}

	private class GridViewItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes goodsList directly, the list the adapter was given; the bean's
			// gid is passed as the "GoodsId" extra.
			HomePageGoodsBean bean = goodsList.get(position);
			Intent intent = new Intent(HomePageNewAloneCategoryDetailGoods.this,
					GoodsDetailsActivity.class);
			intent.putExtra("GoodsId", bean.getGid());
			startActivity(intent);
		}
	}

}
