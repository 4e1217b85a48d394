/*
 * Shows the logged-in user's carpooling routes in a paged pull-to-refresh list and lets the user
 * delete routes while in edit mode. MyRouteTask posts the login id, the location fields held in
 * Home and the current page number, then appends the parsed items to the shared list that
 * MyRouteAdapter displays. A header refresh resets to page 1 and clears the list first, and a
 * footer refresh moves to the next page. The adapter's delete callback stores the row position and
 * id in fields that DeleteRouteTask then reads, and the row is removed locally only when the
 * server answers code "0".
 */
package com.normelin.royal.baidu.carlive;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.carlive.MyRouteAdapter;
import com.normelin.royal.bean.carlive.CarpoolingItemBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRouteActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private TopView topbar;
	private PullToRefreshView mPullToRefreshView;
	private ListView lv_routes;

	private List<CarpoolingItemBean> list;
	private MyRouteAdapter adapter;
	private LoadingDialog loading;
	private LoadTipView loadView;

	/**
	 * Starts at 1. Header refresh resets it, footer refresh increments it before the request, and
	 * onPostExecute reads it to tell an empty first page apart from paging past the end.
	 */
	private int pageNumber = 1;// 记录页码
	private int pageSize = 15;

	/**
	 * index and car_passid carry the row picked for deletion from the adapter callback to
	 * DeleteRouteTask, so they hold only the most recent delete request.
	 */
	private int index;// 记录item位置
	private String car_passid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpooling_my_route);
		initView();

	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("我的路线");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("编辑");
		topbar.setRightTxtVListener(viewOnClick);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lv_routes = (ListView) findViewById(R.id.lv_routes);
		list = new ArrayList<CarpoolingItemBean>();
		// The adapter is given this same list instance, so the list is changed in place and then
		// notifyDataSetChanged is called; assigning a new list to the field would leave the
		// adapter showing the old one.
		adapter = new MyRouteAdapter(this, list, callback);
		lv_routes.setAdapter(adapter);

		// 加载框
		loading = new LoadingDialog(this, "加载中...");
		loadView = (LoadTipView) findViewById(R.id.loadView);

		// Without a network the first page is never requested and only a toast appears.
		if (AppTools.checkNetworkEnable(this)) {
			new MyRouteTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loadView.showLoading();
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}

	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
			if (v.getId() == topbar.getTv_right().getId()) {
				// Edit mode can be toggled only while rows exist, and the button text follows the
				// adapter's flag: "编辑" when not editing, "完成" while editing.
				if (list != null && list.size() > 0) {
					if (adapter.isEdit()) {
						adapter.setEdit(false);
						topbar.getTv_right().setText("编辑");
					} else {
						adapter.setEdit(true);
						topbar.getTv_right().setText("完成");
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Invoked by the adapter when a row's delete control is used; it records the target and shows
	 * the loading dialog until DeleteRouteTask returns.
	 */
	private MyRouteAdapter.DeleteCallback2 callback = new MyRouteAdapter.DeleteCallback2() {
		@Override
		public void deleteRoute(int position, String id) {
			index = position;
			car_passid = id;
			new DeleteRouteTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading != null) {
				loading.show();
			}
		}

	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (AppTools.checkNetworkEnable(this)) {
			pageNumber = 1;// 记录页码
			// The old rows are cleared before page 1 is fetched again, because onPostExecute
			// appends; without this the reloaded rows would follow the old ones.
			list.clear();
			adapter.notifyDataSetChanged();
			new MyRouteTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}

		// The header indicator is closed after a fixed 1000 ms, whether or not the request has
		// finished or was even started.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (AppTools.checkNetworkEnable(this)) {
			// The page number advances before the request and stays advanced if that page comes
			// back empty, so the next footer refresh asks for the page after it.
			pageNumber++;
			new MyRouteTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	private class MyRouteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("longitude", Home.longitude);
			paramMap.put("latitude", Home.latitude);
			paramMap.put("provid", Home.provid);
			paramMap.put("cityid", Home.cityId);
			// areaid is sent only when Home holds a non-empty value; the other location fields are
			// always sent.
			if (!AppTools.isEmptyString(Home.areaid)) {
				paramMap.put("areaid", Home.areaid);
			}
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", pageSize);

			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "carpooling_list", false);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty or null response returns without touching the views, so the loading tip
			// from initView stays visible.
			if (AppTools.isEmptyString(result)) {
				return;
			}
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonobject = new JSONObject(s);
				List<CarpoolingItemBean> itemBeans = new ArrayList<CarpoolingItemBean>();
				// A missing, null or empty "list" leaves itemBeans empty, which is then handled as
				// "no data".
				if (!jsonobject.isNull("list")) {
					JSONArray jsonstr = jsonobject.optJSONArray("list");
					if (jsonstr.length() > 0) {
						int b = jsonstr.length();
						for (int k = 0; k < b; k++) {
							CarpoolingItemBean storeBean = new CarpoolingItemBean(jsonstr.optJSONObject(k));
							itemBeans.add(storeBean);
						}
						list.addAll(itemBeans);
						adapter.notifyDataSetChanged();
					}
				}
				// For example, an empty page 1 hides the list and shows the empty view, while an
				// empty page 3 only shows a toast and keeps the rows already loaded.
				if (itemBeans.size() <= 0) {
					if (pageNumber == 1) {
						AppTools.showToast(getApplicationContext(), "抱歉没有数据");// 没有数据
						lv_routes.setVisibility(View.GONE);
						loadView.showEmpty("暂无数据");
					} else {
						AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");// 加载更多到底没数据
					}
				} else {
					loadView.hide();
					lv_routes.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure changes the views only on the first page; on later pages the
				// existing rows stay as they are.
				if (pageNumber == 1) {
					lv_routes.setVisibility(View.GONE);
					loadView.showEmpty("暂无数据");
				}
			}

		}

	}

	private class DeleteRouteTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("car_passid", car_passid);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "carpooling_delete", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				AppTools.showToast(MyRouteActivity.this, jsonObject.optString("message"));
				// The server's message is shown in either case, but the local row is removed only
				// when code equals the string "0".
				if (jsonObject.optString("code").equals("0")) {// 服务器删除成功
					// Removes by the stored position, so it relies on the list not having been
					// reloaded between the tap and the response.
					list.remove(index);
					adapter.notifyDataSetChanged();
					if (list.size() == 0) {
						loadView.showEmpty("暂无数据");
						lv_routes.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
