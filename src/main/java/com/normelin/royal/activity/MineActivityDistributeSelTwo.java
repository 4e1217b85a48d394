/*
 * Lists the stores one level below a parent store, for level 2, 3 or 4, with a text filter and a
 * letter side bar for jumping through the list. initData reads the region ids, store_id, level and
 * currentName. initTopView uses the level for the title, and getData uses all of them for the
 * cache key and the request. getData replays the JSON held in the BusinessDistributeCache slot for
 * this level when its key matches; otherwise it calls ApiManager.checkDistributer with store_id.
 * handleData parses body.list into originalData, caches a non-empty result in that level's slot
 * and calls refreshView, which rebuilds the adapter from originalData filtered by the search text.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.DistributeStoreAdapter_2;
import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.SideBar_new;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.alrevex.core.storages.caches.BusinessDistributeCache;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineActivityDistributeSelTwo extends BaseActivity {

	private ListView listView;
	private MBaseEditTextView searchEditText;

	private String currentName;
	private String store_id;
	private String provid;
	private String cityid;
	private String areaid;
	/**
	 * Only 2, 3 and 4 choose a title and a cache slot; any other value gets the level-2 title,
	 * never reads or writes the cache, and always triggers a request.
	 */
	private int level;
	private TopView topView;
	private DistributeStoreAdapter_2 adapter;
	/**
	 * The unfiltered list from the last successful parse; it stays null until then, so typing
	 * before the data arrives shows an empty list.
	 */
	private List<DistributeStore> originalData;
	private SideBar_new sideBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_distribute_seltwo);
		// Must run first, because the title and the cache key both read level and the ids.
		initData();
		initTopView();
		initViews();
		getData();
	};

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		sideBar = (SideBar_new) findViewById(R.id.az_sidrbar);
		searchEditText = (MBaseEditTextView) findViewById(R.id.distributor_search_Editlin);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each text change rebuilds the whole adapter from originalData.
				refreshView();
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar_new.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// adapter stays null until the first refreshView, so touches on the side bar
				// before the data loads are ignored.
				if (adapter != null) {
					int position = adapter.getLetterPosition(s);
					// Only non-negative positions scroll; any other result leaves the list where
					// it is.
					if (position >= 0) {
						listView.smoothScrollToPosition(position);
					}
				}
			}
		});
	}

	private void refreshView() {
		String key = searchEditText.getMBaseEditText().trim();
		List<DistributeStore> storeList2 = new ArrayList<DistributeStore>();
		if (originalData != null) {
			for (int i = 0; i < originalData.size(); i++) {
				DistributeStore store = originalData.get(i);
				// The trimmed key is matched as a case-sensitive substring: "ab" keeps a store
				// named "xabc". A null name becomes "null", so typing "nul" matches it, and an
				// empty or blank key keeps every store.
				if (TextUtils.isEmpty(key) || (store.getName() + "").contains(key)) {
					storeList2.add(store);
				}
			}
		}
		// The side bar gets its letters from the array this adapter passes to onConverted, so the
		// bar is reset along with each new adapter.
		adapter = new DistributeStoreAdapter_2(MineActivityDistributeSelTwo.this, storeList2, currentName,
				new DistributeStoreAdapter_2.OnItemClick() {
					@Override
					public void onItemClick(DistributeStore store) {
						// A store with a further level goes back to the caller with RESULT_OK; a
						// store without one opens the store dialog.
						if (store.hasNext()) {
							Intent intent = new Intent();
							intent.putExtra("store", store);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							Dialog dialog = DialogUtil.getDistributeGoStoreDialog(MineActivityDistributeSelTwo.this,
									store.getStorename() + "", store.getStoreuserid() + "", store.getLogo());
							dialog.show();
						}
					}

					@Override
					public void onConverted(String[] array) {
						sideBar.setList(array);
					}
				});
		listView.setAdapter(adapter);
	}

	private void initTopView() {
		topView = (TopView) findViewById(R.id.topbar);
		String title = "二级分类";
		if (level == 3) {
			title = "三级分类";
		} else if (level == 4) {
			title = "四级分类";
		}
		topView.setTitle(title);
		topView.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		provid = intent.getStringExtra("provid");
		cityid = intent.getStringExtra("cityid");
		areaid = intent.getStringExtra("areaid");
		store_id = intent.getStringExtra("store_id");
		// If the extra is missing, the level defaults to 2.
		level = intent.getIntExtra("level", 2);// 2 3 4级
		currentName = intent.getStringExtra("currentName");
	}

	private void getData() {
		// Example: provid "11", cityid "1101", areaid "110101", store_id "7" and level 3 give
		// "provid_11_cityid_1101_areaid_110101_store_id_7_level_3".
		final String key = "provid_" + provid + "_cityid_" + cityid + "_areaid_" + areaid + "_store_id_" + store_id
				+ "_level_" + level;
		if (level == 2) {
			if (key.equals(BusinessDistributeCache.getCache_key_2()) && !TextUtils.isEmpty(BusinessDistributeCache.getCache_json_2())) {
				// Passes the stored key, which equals key here because the check above matched;
				// the return skips the request.
				handleData(BusinessDistributeCache.getCache_json_2(), BusinessDistributeCache.getCache_key_2());
				return;
			}
		} else if (level == 3) {
			if (key.equals(BusinessDistributeCache.getCache_key_3()) && !TextUtils.isEmpty(BusinessDistributeCache.getCache_json_3())) {
				handleData(BusinessDistributeCache.getCache_json_3(), BusinessDistributeCache.getCache_key_3());
				return;
			}
		} else if (level == 4) {
			if (key.equals(BusinessDistributeCache.getCache_key_4()) && !TextUtils.isEmpty(BusinessDistributeCache.getCache_json_4())) {
				handleData(BusinessDistributeCache.getCache_json_4(), BusinessDistributeCache.getCache_key_4());
				return;
			}
		}
		// Sends store_id where the first-level screen sends "0".
		ApiManager.checkDistributer(Constants_Register.CHECK_DISTRIBUTOR,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(getApplicationContext(), "网络不给力");
					}

					@Override
					public void onResponse(String s) {
						handleData(s, key);
					}
				},
				null, provid, cityid, areaid, store_id);
	}

	private void handleData(String s, final String key) {
		List<DistributeStore> storeList = new ArrayList<DistributeStore>();
		try {
			JSONObject dataObject = new JSONObject(s);
			JSONObject body = dataObject.optJSONObject("body");
			if (body != null) {
				JSONArray list = body.optJSONArray("list");
				if (list != null) {
					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						DistributeStore store = gson.fromJson(list.getJSONObject(i).toString(), DistributeStore.class);
						storeList.add(store);
					}
				}
			}
			// Assigned only after the whole list parses; if parsing fails, the earlier
			// originalData is kept.
			originalData = storeList;
		} catch (Exception e) {
			AppTools.showToast(getApplicationContext(), "数据异常");
			return;
		}

		// An empty result is not cached, and each level writes only its own slot.
		if (storeList.size() > 0) {
			if (level == 2) {
				BusinessDistributeCache.setCache_key_2(key);
				BusinessDistributeCache.setCache_json_2(s);
			} else if (level == 3) {
				BusinessDistributeCache.setCache_key_3(key);
				BusinessDistributeCache.setCache_json_3(s);
			} else if (level == 4) {
				BusinessDistributeCache.setCache_key_4(key);
				BusinessDistributeCache.setCache_json_4(s);
			}
		}

		// Skips updating views when the activity is closing, since the response may arrive after
		// the user has left.
		if (isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshView();
			}
		});
	}
}
