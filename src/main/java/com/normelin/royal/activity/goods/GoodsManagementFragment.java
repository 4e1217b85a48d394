/*
 * Shows one tab of a goods list (type 0 for goods on sale, 1 for the warehouse) and lets the user
 * shelve, unshelve, delete, recommend, edit or copy each item. Every list request and action is
 * posted asynchronously through OkHttpClientManager, and the endpoint is chosen by whether the
 * user is an enterprise user. Page loads fill the shared list that GoodsAdapter displays, while
 * action responses all go through returnSuccess, which patches that list in place and adjusts the
 * sale and warehouse counts. The counts are reported to UpdateUICallback. In search mode the
 * fragment does not load on its own; it waits for a keyword broadcast from GoodsSearchActivity.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.LazyFragment;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.goods.GoodsAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsReleaseActivity;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.goods.GoodsListBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class GoodsManagementFragment extends LazyFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Action name shared with GoodsSearchActivity, which broadcasts it with a "keyword" extra; the
	 * receiver filters on this same string.
	 */
	public static String searchGoodsReceiver_Action = "searchGoodsReceiver";

	private View thisView;
	private PullToRefreshView pull_refersh;
	private ListView lv_goods;
	private GoodsAdapter adapter;

	private Context context;
	/**
	 * The same instance is handed to GoodsAdapter, so every add, remove or clear here must be
	 * followed by notifyDataSetChanged for the ListView to match.
	 */
	private List<GoodsListBean> list = new ArrayList<GoodsListBean>();
	private int type = 0; //0: 出售中. 1: 仓库
	/**
	 * 1-based page index sent as "page"; header refresh resets it to 1 and footer refresh advances
	 * it by one.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;

	/**
	 * Set once the view exists, so lazyLoad never touches the list or layoutContainer before
	 * initView has run.
	 */
	private boolean isPrepared = false;

	private LoadingDialog loading;

	private Dialog resetPasswordTipDialog;

	MBaseLayoutContainer layoutContainer;

	private boolean isSearch = false; /* 是否是搜索 */

	private SearchGoodsReceiver searchGoodsReceiver;

	private String keyword = "";

	public GoodsManagementFragment() {
	}

	/**
	 * Receives the sale and warehouse totals after every successful page load and after each
	 * shelve or delete, so the host can update counts outside this fragment.
	 */
	public interface UpdateUICallback {
		void update(int sale_count, int depot_count);
	}

	/**
	 * Taken from the server on each page load, then adjusted locally by returnSuccess until the
	 * next load overwrites them.
	 */
	private int sale_count = 0;
	private int depot_count = 0;

	private UpdateUICallback callback;

	/**
	 * Without this constructor, context stays null, which leaves the request url empty in
	 * loadGoodsListApi and shelvesGoodApi.
	 */
	public GoodsManagementFragment(Context context, int type, boolean isSearch, UpdateUICallback callback) {
		super();
		this.context = context;
		this.type = type;
		this.isSearch = isSearch;
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation; a View can have only one parent, so it
		// is detached from the old one before being returned again.
		if (thisView == null) {
			thisView = inflater.inflate(R.layout.fragment_goods, container, false);
		} else if (thisView.getParent() != null) {
			((ViewGroup) thisView.getParent()).removeView(thisView);
		}
		initView(thisView);
		isPrepared = true;
		return thisView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Search instances register their keyword receiver once, on the first resume; onDestroy
		// unregisters it.
		if (isSearch && searchGoodsReceiver == null) {
			setSearchGoodsBroadcastReceiver();
		}
		lazyLoad();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isSearch) {
			getActivity().unregisterReceiver(searchGoodsReceiver);
		}
	}

	private void initView(View v) {
		pull_refersh = (PullToRefreshView) v.findViewById(R.id.pull_refersh);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);

		// loading stays null when no activity is attached; the request methods check for this
		// before calling show.
		if (getActivity() != null) {
			loading = new LoadingDialog(getActivity(), null);
		}

		list.clear();
		lv_goods = (ListView) v.findViewById(R.id.lv_goods);
		// The list is emptied first so the adapter starts from a blank list after each view
		// creation.
		adapter = new GoodsAdapter(getActivity(), list, type, goodsManagementCallback, false, isSearch);
		lv_goods.setAdapter(adapter);

		layoutContainer = new MBaseLayoutContainer(pull_refersh);
		// Clicking the error or empty state retries from page 1.
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

			@Override
			public void mbaseLayoutClick(View view, View mainview, IMBaseLayout baseLayout) {
				pageNumber = 1;
				loadGoodsListApi();
			}

		});
	}

	@Override
	protected void lazyLoad() {
		// Search instances load only when a keyword broadcast arrives, never on visibility. Other
		// instances load only when the view is ready and the inherited isVisible flag is set.
		if (isSearch) {
			return;
		}
		if (!isPrepared || !isVisible) {
			return;
		}
		if (list != null && list.size() > 0) {
			list.clear();
		}
		pageNumber = 1;
		loadGoodsListApi();
	}

	/**
	 * GoodsAdapter calls back with a row position, which indexes the list as it stands at click
	 * time.
	 */
	private GoodsManagementCallback goodsManagementCallback = new GoodsManagementCallback() {

		@Override
		public void shelveGood(int position) {
			// 上架
			shelvesGoodApi(position);
		}

		// Shelving and unshelving call the same API, because the direction comes from the tab type
		// sent as is_show.
		@Override
		public void unShelveGood(int position) {
			// 下架
			shelvesGoodApi(position);
		}

		@Override
		public void editGood(int position) {
			// 编辑
			Intent intent;
			// Enterprise users edit in the factory release screen and everyone else in
			// ReleaseGoodsActivity, both with releaseType 3; copy always uses ReleaseGoodsActivity
			// with releaseType 1.
			if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
				intent = new Intent(getActivity(), FactoryGoodsReleaseActivity.class);
			} else {
				intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
			}
			intent.putExtra("gid", list.get(position).getGid());
			intent.putExtra("releaseType", 3);
			startActivity(intent);
		}

		@Override
		public void copyGood(int position) {
			// 复制
			Intent intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
			intent.putExtra("gid", list.get(position).getGid());
			intent.putExtra("releaseType", 1);
			startActivity(intent);
		}

		@Override
		public void deleteGood(final int position) {
			// 删除
			showTipsDialog(position);
		}

		@Override
		public void addRecommendedGood(int position) {
			// 商品推荐
			addRecommendedGoodApi(position);
		}

		@Override
		public void copyToSubbranch(int position) {
			GoodsListBean goodsListBean = list.get(position);

			// Opens the copy screen only when can_copy is exactly "1"; any other value, null
			// included, shows a refusal toast.
			if ("1".equals(goodsListBean.getCan_copy())) {
				ActivityJumpManager.gotoPublicGoodsToSubbranchActivity(getActivity(), false, goodsListBean.getGid());
			} else {
				ToastUtil.show(getActivity(), "该商品已设置不允许一键复制");
			}
		}

		@Override
		public void checkGood(int position) {

		}

	};

	private void showTipsDialog(final int position) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tv, null);
		TextView tipView = (TextView) view.findViewById(R.id.tv_tishi);
		tipView.setGravity(Gravity.CENTER);
		tipView.setText("确认删除该商品吗？");
		// Kept in a field so both button listeners can dismiss the same dialog; the delete request
		// starts only from the confirm button.
		resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), "取消", "确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确定
				deleteGoodApi(position);
				resetPasswordTipDialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				resetPasswordTipDialog.dismiss();
			}
		});
		resetPasswordTipDialog.show();

	}

	/*
	 * 获取商品列表
	 */
	private void loadGoodsListApi() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		String url = "";
		// With no context neither branch runs, url stays empty, and the method returns before
		// posting.
		if (context != null) {
			if (BaseActivity.isEnterPriseUser(context)) {
				url = Constants_Register.FACTORY_GOODS_LIST;
				map.put("factoryid", FactoryCache.getFactoryid());
				map.put("keyword", keyword);
			} else {
				url = Constants_Register.getStoreGoodsList;
				map.put("storeid", "");
				map.put("keyword", keyword);
			}
		}
		// The tab type maps to is_show, for example type 0 (on sale) sends "1" and type 1
		// (warehouse) sends "0"; any other type sends "".
		map.put("is_show", type == 0 ? "1" : type == 1 ? "0" : "");
		map.put("page_size", "" + pageSize);
		map.put("page", "" + pageNumber);
		map.put("ver", "" + Constants_Register.VersionCode);
		map.put("dvt", "2");
		// Called last, once the map already holds every parameter.
		Util.generateKey(map);

		// The full-page loading state appears only for an empty list, so refreshes over existing
		// rows keep the content visible.
		if (list.size() == 0) {
			layoutContainer.showLoadingViewProgress();
		}

		if (TextUtils.isEmpty(url)) {
			return;
		}
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// Both refresh indicators are stopped, since either a header or a footer pull may
				// have started this request.
				pull_refersh.onHeaderRefreshComplete();
				pull_refersh.onFooterRefreshComplete();
				error("网络异常");
			}

			void error(String msg) {
				// A failed later page is requested again by the next load-more.
				if (pageNumber > 1) {
					pageNumber--;
				}
				if (list.size() > 0) {
					AppTools.showToast(getActivity(), msg);
					layoutContainer.showContentView();
				} else {
					layoutContainer.showInternetExceptionView();
				}
			}

			@Override
			public void onResponse(String response) {
				pull_refersh.onHeaderRefreshComplete();
				pull_refersh.onFooterRefreshComplete();

				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);
					ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
					// A missing meta block leaves the list and view state unchanged.
					if (responMetaBean != null) {
						if (responMetaBean.getCode().intValue() == 200) {
							JSONObject body = object.optJSONObject("body");
							// optInt returns 0 for missing counts, and the callback receives them
							// before the list is parsed.
							sale_count = body.optInt("sale_count");
							depot_count = body.optInt("depot_count");

							if (callback != null) {
								callback.update(sale_count, depot_count);
							}

							List<GoodsListBean> goodsList = gson.fromJson(body.optString("list"), new TypeToken<ArrayList<GoodsListBean>>() {
							}.getType());

							if (goodsList != null) {
								// Page 1 replaces the list; a later page appends, and an empty
								// later page only shows a "no more data" toast.
								if (pageNumber == 1) {
									list.clear();
								} else {
									if (goodsList.size() == 0) {
										AppTools.showToast("没有更多数据");
									}
								}
								list.addAll(goodsList);
								if (list.size() > 0) {
									layoutContainer.showContentView();
								} else {
									layoutContainer.showEmptyView();
								}
								// The adapter is reset through configCheckMap(true) before every
								// redraw; returnSuccess does the same.
								adapter.configCheckMap(true);
								adapter.notifyDataSetChanged();
							} else {
								error("网络异常");
							}
						} else {
							error(responMetaBean.getDesc());
						}
					}
				} catch (Exception e) {
					error("数据解析异常");
				}
			}
		}, map);
	}

	/*
	 * 商品上下架
	 */
	private void shelvesGoodApi(final int position) {
		if (loading != null) {
			loading.show();
		}
		Map<String, String> map = new LinkedHashMap<String, String>();
		String url = "";
		if (context != null) {
			if (BaseActivity.isEnterPriseUser(context)) {
				url = Constants_Register.setFactoryGoodsShowStatus;
				map.put("goodsid", list.get(position).getGid());
			} else {
				url = Constants_Register.setGoodsShowStatus;
				map.put("storeid", "");
				map.put("goods_ids", list.get(position).getGid());
			}
		}
		// Sends the tab type as the new is_show: on the sale tab (0) this sends "0", taking the
		// item off sale, and on the warehouse tab (1) it sends "1".
		map.put("is_show", "" + type);
		map.put("ver", "" + Constants_Register.VersionCode);
		map.put("dvt", "2");
		Util.generateKey(map);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {

				loading.dismiss();
				AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				// Result kind 0 marks a shelve change, so returnSuccess removes the row and moves
				// one count between tabs.
				returnSuccess(response, position, 0);
			}
		}, map);
	}

	/*
	 * 删除商品
	 */
	private void deleteFactoryGoods(final int position) {
		String url = Constants_Register.deleteFactoryGoods;
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("factoryid", FactoryCache.getFactoryid());
		map.put("goods_ids", list.get(position).getGid());

		Util.generateKey(map);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				// Kind 1 marks a deletion, handled by returnSuccess like the store delete path.
				returnSuccess(response, position, 1);
			}
		}, map);
	}

	private void deleteGoodApi(final int position) {
		if (loading != null) {
			loading.show();
		}

		if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
			deleteFactoryGoods(position);
			return;
		}

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String deleteGoods = Constants_Register.deleteGoods;
		map.put("storeid", "");
		map.put("goods_ids", list.get(position).getGid());
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(deleteGoods, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				returnSuccess(response, position, 1);
			}
		}, map);
	}

	/*
	 * 商品推荐
	 */
	private void addRecommendedGoodApi(final int position) {
		if (loading != null) {
			loading.show();
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String setGoodsRecommendStatus = Constants_Register.setGoodsRecommendStatus;
		map.put("storeid", "");
		map.put("goods_ids", list.get(position).getGid());
		// Asks the server for the opposite of the current flag, for example "1" becomes
		// is_recommend "0"; the local flag is flipped only after a 200 response.
		if (list.get(position).getIs_recommend().equals("1")) {
			map.put("is_recommend", "0");
		} else {
			map.put("is_recommend", "1");
		}
		map.put("ver", "" + Constants_Register.VersionCode);
		map.put("dvt", "2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(setGoodsRecommendStatus, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				// Kind 2 leaves the row in place and toggles its recommend flag.
				returnSuccess(response, position, 2);
			}
		}, map);
	}

	/*
	 * 消息统一处理
	 */
	private void returnSuccess(String response, int position, int type) {
		// Here the parameter type is the action kind (0 shelve, 1 delete, 2 recommend), while
		// this.type is still the tab.
		loading.dismiss();
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(response);
			ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				if (responMetaBean.getCode().intValue() == 200) {
					// Shelving and deleting both remove the row at the original position, because
					// the item no longer belongs to this tab.
					if (type == 0 || type == 1) {
						/*
						 * 上下架 或者 删除商品
						 */
						list.remove(position);
						adapter.configCheckMap(false);
						if (type == 0) {
							// 上下架
							if (this.type == 0) {
								// For example, moving an item off the sale tab changes counts of
								// 10 on sale and 4 in the warehouse to 9 and 5; the warehouse tab
								// does the reverse.
								sale_count--;
								depot_count++;
							} else {
								sale_count++;
								depot_count--;
							}
						} else {
							// 删除
							if (this.type == 0) {
								// A delete lowers only the current tab's count, for example 10 on
								// sale becomes 9 while the warehouse count stays unchanged.
								sale_count--;
							} else {
								depot_count--;
							}

						}
						if (callback != null) {
							callback.update(sale_count, depot_count);
						}
					} else if (type == 2) {
						/*
						 * 商品推荐
						 */
						if (list.get(position).getIs_recommend().equals("0")) {
							list.get(position).setIs_recommend("1");
						} else {
							list.get(position).setIs_recommend("0");
						}
					}
					adapter.configCheckMap(true);
					adapter.notifyDataSetChanged();
				}
				// The server's description is shown whether or not the code was 200.
				AppTools.showToast(getActivity(), responMetaBean.getDesc());
			}
		} catch (Exception e) {
			AppTools.showToast(getActivity(), "数据解析异常");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down restarts at page 1, and the response clears the list before adding rows.
		pageNumber = 1;
		loadGoodsListApi();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// If this page fails, the error path steps pageNumber back so the next pull asks for it
		// again.
		pageNumber++;
		loadGoodsListApi();
	}

	/*
	 * 搜索商品广播注册，
	 */
	private void setSearchGoodsBroadcastReceiver() {
		// The receiver is registered on the host activity with a filter for the shared search
		// action.
		searchGoodsReceiver = new SearchGoodsReceiver();
		IntentFilter intent_filter = new IntentFilter(searchGoodsReceiver_Action);
		getActivity().registerReceiver(searchGoodsReceiver, intent_filter);
	}

	private class SearchGoodsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each matching broadcast replaces the keyword and reloads from page 1, so the old
			// results are replaced, not appended to.
			if (intent.getAction().equalsIgnoreCase(searchGoodsReceiver_Action)) {
				keyword = intent.getStringExtra("keyword");
				pageNumber = 1;
				loadGoodsListApi();
			}
		}
	}

}
