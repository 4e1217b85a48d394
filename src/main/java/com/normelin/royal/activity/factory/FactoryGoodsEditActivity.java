/*
 * Shows one factory's goods in a paged pull-to-refresh list and lets the user shelve, unshelve or
 * delete the checked ones. The type extra picks the direction: type 0 lists goods with is_show 1
 * and the action button sends is_show 0, and type 1 does the reverse. pageNumber, together with
 * the list shared with the adapter, is the paging state; header refresh goes back to page 1 and
 * footer refresh moves to the next page. The shelve and delete requests end in returnSuccess,
 * which on a 200 meta code resets to page 1 and reloads, so the list matches the server after each
 * change.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.factories.FactoryGoodsEditAdapter;
import com.alrevex.bean.goods.GoodsListBean;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 企业编辑商品
 */

public class FactoryGoodsEditActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * tv_title is both the back control and the display of the selected count.
	 */
	private TextView tv_title, tv_save, tv_shelve, tv_delete;

	private PullToRefreshView pull_refersh;

	private LoadTipView loadView;

	private ListView lv_goods;

	private FactoryGoodsEditAdapter adapter;

	private List<GoodsListBean> list;

	private LoadingDialog loading;

	private int type = 0;// 0 下架 1上架

	/**
	 * Page to request next. Footer refresh raises it before the call and an error lowers it again,
	 * so a failed page is requested again on the next pull.
	 */
	private int pageNumber = 1;// 当前页码

	private int pageSize = 15;// 每页加载多少条

	private Dialog resetPasswordTipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_goods_edit);
		// Defaults to 0 when the extra is missing.
		type = getIntent().getIntExtra("type", 0);
		initView();
		loadGoodsListApi();
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.alrevex.api.R.id.tv_title:
				FactoryGoodsEditActivity.this.finish();
				break;
			case R.id.tv_save:
				FactoryGoodsEditActivity.this.finish();
				break;
			case R.id.tv_shelve:
				// getCheckIdString gives the checked ids as one string; an empty string means
				// nothing is checked and no request is made.
				String gids2 = adapter.getCheckIdString();
				if (AppTools.isEmptyString(gids2)) {
					AppTools.showToast(FactoryGoodsEditActivity.this, "请先选择商品");
					break;
				}
				shelvesGoodApi(gids2);
				break;
			case R.id.tv_delete:
				String gids3 = adapter.getCheckIdString();
				if (AppTools.isEmptyString(gids3)) {
					AppTools.showToast(FactoryGoodsEditActivity.this, "请先选择商品");
					break;
				}
				// Delete asks for confirmation first; shelving does not.
				showTipsDialog(gids3);
				break;

			}
		}
	};

	private void initView() {
		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
		tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_title.setOnClickListener(viewOnClick);
		tv_save.setOnClickListener(viewOnClick);
		tv_shelve = (TextView) findViewById(R.id.tv_shelve);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_shelve.setOnClickListener(viewOnClick);
		tv_delete.setOnClickListener(viewOnClick);
		loading = new LoadingDialog(this, null);
		list = new ArrayList<GoodsListBean>();
		lv_goods = (ListView) findViewById(R.id.lv_goods);
		// The adapter holds the same list object that parseResult fills, so changes show only
		// after a notify call.
		adapter = new FactoryGoodsEditAdapter(FactoryGoodsEditActivity.this,
				list, type, new FactoryGoodsEditAdapter.OnFactoryGoodsCallback() {

					@Override
					public void onCheckChanged(int num) {
						tv_title.setText("已选中（" + num + "）");
					}
				});
		lv_goods.setAdapter(adapter);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_goods);
		// Only type 1 relabels the action button; type 0 keeps the layout's text.
		if (type == 1) {
			tv_shelve.setText("上架");
		}
	}

	/**
	 * 提示对话框
	 * 
	 * @param gids3
	 */
	private void showTipsDialog(final String gids3) {
		View view = getLayoutInflater().inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		tv_tishi.setText("确认删除该商品吗？");

		// The dialog is kept in a field because both button listeners dismiss it, and they are
		// created before the dialog exists.
		resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(view,
				this, "取消", "确认", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteGoodApi(gids3);
						resetPasswordTipDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetPasswordTipDialog.dismiss();
					}
				});
		resetPasswordTipDialog.show();

	}

	/**
	 * 获取列表
	 */
	private void loadGoodsListApi() {
		// LinkedHashMap keeps insertion order, so the parameters reach Util.generateKey and the
		// request in the order they were put.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

		String url = Constants_Register.FACTORY_GOODS_LIST;

		paramMap.put("factoryid", FactoryCache.getFactoryid());
		String is_show = "";
		// The listed state is opposite to the action: type 0 asks for is_show "1" and type 1 for
		// "0"; any other type sends an empty value.
		if (type == 0) {
			is_show = "1";
		} else if (type == 1) {
			is_show = "0";
		}
		paramMap.put("is_show", is_show);
		paramMap.put("page_size", "" + pageSize);// 页码显示数
		paramMap.put("page", pageNumber + "");// 页码
		paramMap.put("ver", "" + Constants_Register.VersionCode);
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);
		// The full loading view shows only for the first page, so earlier rows stay visible while
		// paging.
		if (pageNumber == 1) {
			loadView.showLoading();
		}
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Both refresh indicators are stopped on either outcome, since a header or a
				// footer pull may have started the call.
				pull_refersh.onHeaderRefreshComplete();
				pull_refersh.onFooterRefreshComplete();
				if (pageNumber > 1) {
					pageNumber--;
				}
				loadView.showNetworkNo();
			}

			@Override
			public void onResponse(String response) {
				pull_refersh.onHeaderRefreshComplete();
				pull_refersh.onFooterRefreshComplete();
				parseResult(response);
			}
		}, paramMap);
	}

	/**
	 * 解析结果
	 * 
	 * @param result
	 */
	private void parseResult(String result) {
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(result);
			ResponMetaBean responMetaBean = gson.fromJson(
					object.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				if (responMetaBean.getCode() == 200) {
					String jsonStr = object.optJSONObject("body").optString(
							"list");
					List<GoodsListBean> goodsList = gson.fromJson(jsonStr,
							new TypeToken<ArrayList<GoodsListBean>>() {
							}.getType());
					// Page 1 replaces the list and later pages append to it, e.g. a second page of
					// 15 items grows 15 rows to 30.
					if (goodsList != null && goodsList.size() > 0) {
						if (pageNumber == 1) {
							list.clear();
						}
						list.addAll(goodsList);
						adapter.notifyDataSetChanged();
						loadView.hide();
					} else {
						// An empty first page shows the empty view; an empty later page only shows
						// a toast.
						if (pageNumber == 1) {
							loadView.showEmpty("暂无商品");
						} else {
							AppTools.showToast(this, "没有更多商品");
						}
					}
				} else {
					AppTools.showToast(this, responMetaBean.getDesc());
				}
			}
		} catch (Exception e) {
			// Any failure above, including a missing body, ends in this generic parse-error toast.
			AppTools.showToast(this, "数据解析异常");
		}
	}

	/**
	 * 上下架接口
	 * 
	 * @param goods_ids
	 */
	private void shelvesGoodApi(String goods_ids) {
		if (loading != null) {
			loading.show();
		}
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

		String url = Constants_Register.setFactoryGoodsShowStatus;

		paramMap.put("goodsid", goods_ids);
		// is_show carries type itself, so type 0, which lists shown goods, sends 0.
		paramMap.put("is_show", type + "");
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(FactoryGoodsEditActivity.this,
						getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				// Runs on every server answer, whatever its meta code, before returnSuccess reads
				// it.
				adapter.notifyDataWithClearCheck();
				returnSuccess(response);
			}
		}, paramMap);
	}

	/**
	 * 删除商品
	 * 
	 * @param goods_ids
	 */
	private void deleteGoodApi(String goods_ids) {
		if (loading != null) {
			loading.show();
		}
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

		String url = Constants_Register.deleteFactoryGoods;

		// Unlike the shelve call, delete also sends the factory id.
		paramMap.put("factoryid", FactoryCache.getFactoryid());
		paramMap.put("goods_ids", goods_ids);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(FactoryGoodsEditActivity.this,
						getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				adapter.notifyDataWithClearCheck();
				returnSuccess(response);
			}
		}, paramMap);
	}

	/**
	 * 添加商店推荐商品
	 * 
	 * @param goods_ids
	 */
	private void addRecommendedGoodApi(String goods_ids) {
		if (loading != null) {
			loading.show();
		}
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		// Marks the given goods as recommended for the store id held in Home, and goes through the
		// same returnSuccess handling.
		paramMap.put("storeid", Home.storid);
		paramMap.put("goods_ids", goods_ids);
		paramMap.put("is_recommend", "1");
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);

		OkHttpClientManager.postAsyn(Constants_Register.setGoodsRecommendStatus,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						loading.dismiss();
						AppTools.showToast(FactoryGoodsEditActivity.this,
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						returnSuccess(response);
					}
				}, paramMap);
	}

	/**
	 * 返回成功
	 * 
	 * @param response
	 */
	private void returnSuccess(String response) {
		// Every write call passes through here. The dialog is dismissed first, and the server's
		// desc is shown on success and failure alike.
		loading.dismiss();
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(response);
			ResponMetaBean responMetaBean = gson.fromJson(
					object.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				if (responMetaBean.getCode() == 200) {
					// On a 200 code the count label goes back to zero and page 1 is reloaded.
					pageNumber = 1;
					tv_title.setText("已选中（0）");
					loadGoodsListApi();
				}
				AppTools.showToast(this, responMetaBean.getDesc());
			}
		} catch (Exception e) {
			AppTools.showToast(this, "数据解析异常");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the request empties the screen at once; parseResult then fills page 1.
		pageNumber = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		loadGoodsListApi();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Raised before loading; onError takes it back for pages above 1.
		pageNumber++;
		loadGoodsListApi();
	}

}
