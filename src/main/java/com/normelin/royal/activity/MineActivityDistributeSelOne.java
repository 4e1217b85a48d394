/*
 * Shows the first level of distributor stores for the province, city and area passed in the
 * launching Intent, and lets the user pick one. onCreate sets up the title bar and grid. getData
 * then either reuses the JSON held in BusinessDistributeCache slot 1, when its key matches the
 * same region, or requests it through ApiManager.checkDistributer. handleData parses body.list
 * into DistributeStore objects, caches a non-empty response in slot 1 and hands the list to
 * refreshView on the UI thread. Picking a store that has a next level returns it to the caller;
 * any other store opens a dialog for that store.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.DistributorStoreAdapter;
import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.alrevex.core.storages.caches.BusinessDistributeCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineActivityDistributeSelOne extends BaseActivity {

	private DistributorStoreAdapter adapter;
	private TopView topView;
	private GridView gridView;
	/**
	 * Read from the "currentName" extra in getData and passed to every new adapter; both the cache
	 * path and the network path set it before refreshView runs.
	 */
	private String currentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_distribute_selone);
		initTopView();
		initView();
		// Runs last because its cache path calls handleData and refreshView straight away, and
		// those need gridView from initView.
		getData();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
	}

	/**
	 * Builds a fresh adapter on each call instead of updating the old one.
	 */
	private void refreshView(List<DistributeStore> storeList2) {
		adapter = new DistributorStoreAdapter(MineActivityDistributeSelOne.this, storeList2, currentName,
				new DistributorStoreAdapter.OnItemCheckListener() {
					@Override
					public void onCheck(DistributeStore store) {
						// A store with a further level is handed back to the caller as the "store"
						// extra with RESULT_OK; a store without one opens a dialog built from its
						// name, user id and logo.
						if (store.hasNext()) {
							Intent intent = new Intent();
							intent.putExtra("store", store);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							// Appending "" turns a null name or id into the text "null" instead of
							// passing null.
							Dialog dialog = DialogUtil.getDistributeGoStoreDialog(MineActivityDistributeSelOne.this,
									store.getStorename() + "", store.getStoreuserid() + "", store.getLogo());
							dialog.show();
						}
					}
				});
		gridView.setAdapter(adapter);
	}

	private void initTopView() {
		topView = (TopView) findViewById(R.id.distribute_selone_topbar);
		topView.setTitle("一级分类");
		topView.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getData() {
		Intent intent = getIntent();
		final String provid = intent.getStringExtra("provid");
		final String cityid = intent.getStringExtra("cityid");
		final String areaid = intent.getStringExtra("areaid");
		currentName = intent.getStringExtra("currentName");
		// Null extras become the text "null", so provid "11", cityid "1101" and no area give the
		// key "provid_11_cityid_1101_areaid_null".
		final String key = "provid_" + provid + "_cityid_" + cityid + "_areaid_" + areaid;
		// A cache hit needs both a matching key and non-empty JSON; then no request is made and
		// parsing runs at once on the current thread.
		if (key.equals(BusinessDistributeCache.getCache_key_1()) && !TextUtils.isEmpty(BusinessDistributeCache.getCache_json_1())) {
			handleData(BusinessDistributeCache.getCache_json_1(), key);
		} else {
			// The final "0" sits where the lower-level screen passes the parent store_id.
			ApiManager.checkDistributer(Constants_Register.CHECK_DISTRIBUTOR,
					new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onError(Request request, Exception e) {
							// On a network failure only a toast appears, and the grid stays empty.
							AppTools.showToast(getApplicationContext(), "网络不给力");
						}

						@Override
						public void onResponse(String s) {
							handleData(s, key);
						}
					},
					null, provid, cityid, areaid, "0");
		}
	}

	private void handleData(String s, String key) {
		// On a parse error a notice is shown and nothing is cached or displayed. The list may be
		// empty.
		final List<DistributeStore> storeList = new ArrayList<DistributeStore>();
		try {
			JSONObject dataObject = new JSONObject(s);
			JSONObject body = dataObject.optJSONObject("body");
			if (body != null) {
				JSONArray list = body.optJSONArray("list");
				if (list != null) {
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						// Each element is turned back into a string so Gson can map it onto
						// DistributeStore; one malformed element sends control to the catch and
						// drops the whole list.
						DistributeStore store = gson.fromJson(list.getJSONObject(i).toString(), DistributeStore.class);
						storeList.add(store);
					}
				}
			}
		} catch (Exception e) {
			AppTools.showToast(getApplicationContext(), "数据异常");
			return;
		}

		// Only non-empty results are cached, so an empty answer is requested again next time
		// instead of being replayed.
		if (storeList.size() > 0) {
			BusinessDistributeCache.setCache_key_1(key);
			BusinessDistributeCache.setCache_json_1(s);
		}

		// Skips building views when the activity is already closing, for example when the user
		// leaves before the response arrives.
		if (isFinishing()) {
			return;
		}
		// The response may arrive off the main thread; on the cache path this already runs on the
		// UI thread, where runOnUiThread runs the Runnable at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshView(storeList);
			}
		});
	}
}
