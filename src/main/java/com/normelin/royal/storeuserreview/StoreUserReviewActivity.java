/*
 * Shows the stores awaiting review as a paged list, fetched 15 at a time by POSTing to
 * store/approvestores.do. onResume resets to page 1 and loads, pull-down clears the list and
 * reloads page 1, and pull-up requests the next page. Each response goes through parseResult,
 * which puts the total count in the title and appends decoded StoreUserReviewBean rows via
 * addToStoreList to the list the adapter shows. The page field tracks the last page requested and
 * is rolled back when a later-page request fails.
 */
package com.normelin.royal.storeuserreview;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storeuserreview.adapter.ReviewListAdapter;
import com.normelin.royal.storeuserreview.bean.StoreUserReviewBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreUserReviewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private String TAG = StoreUserReviewActivity.class.getSimpleName();
	
	LoadTipView loadView;
	TopView topbar;
	/**列表*/
	ListView mListView;
	/** 下拉刷新 上拉加载  组件 */
	PullToRefreshView pullRefersh;
	private ReviewListAdapter adapter;
	/**
	 * Shared with ReviewListAdapter from initView and changed in place, so notifyDataSetChanged
	 * must follow each change to keep the ListView in step.
	 */
	private List<StoreUserReviewBean> storeUserReviewBeanList;
	
	/**页码*/
	private int page = 1;
	/** 加载框 */
	private LoadingDialog loading;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_user_review_list);
		topbar = (TopView) findViewById(R.id.topbar);
		mListView = (ListView) findViewById(R.id.mListView);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		pullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		
		topbar.setLeftImgVListener(this);
		
		initView();
	}

	private void initView() {
		topbar.setTitle("待审核商户");
		storeUserReviewBeanList = new ArrayList<StoreUserReviewBean>();
		adapter = new ReviewListAdapter(StoreUserReviewActivity.this, storeUserReviewBeanList);
		pullRefersh.setOnHeaderRefreshListener(this);
		pullRefersh.setOnFooterRefreshListener(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes straight into the backing list, so the adapter's rows must
				// match it one to one; a null entry opens nothing.
				StoreUserReviewBean bean = storeUserReviewBeanList.get(position);
				if(bean != null){
					ActivityJumpManager.toStoreUserReviewDetailActivity(StoreUserReviewActivity.this, bean);
				}
			}

			
		});
		// This dialog is closed by parseResult or onError of the first load, which onResume starts
		// right after onCreate.
		loading = new LoadingDialog(this, "加载中...");
		loading.show();
	}
	
	
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_left) {
			back();
		}
	}

	public void back(){	
		AnimationUtil.finishActivityAnimation(StoreUserReviewActivity.this);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advancing first makes the request ask for the next page; if it fails, onError steps the
		// field back.
		page ++ ;
		loadListData(page);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		if(storeUserReviewBeanList != null){
			// Cleared before the request so that page 1 replaces the rows instead of being
			// appended after older pages.
			storeUserReviewBeanList.clear();
			adapter.notifyDataSetChanged();
		}
		loadListData (page);
	}
	
	private void loadListData(final int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", AppTools.getReleaseFunctionUserId());
		params.put("page", page + "");
		params.put("pageSize", "15");
		// The key is an MD5 of the same user id sent as userid, with a fixed suffix appended
		// before hashing.
		params.put("key", MD5.getInstance().getMD5String(AppTools.getReleaseFunctionUserId() + "<API_KEY_SALT>"));
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getFactoryUrl() + "store/approvestores.do", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Rolls back only a failed later page whose number is still current. With page at
				// 2, a pull-up sets 3; if that request fails, page returns to 2, so the next
				// pull-up asks for 3 again. Page 1, and requests already superseded by a newer
				// refresh, leave the field as it is.
				if (page > 1 && StoreUserReviewActivity.this.page == page) {
					StoreUserReviewActivity.this.page = page - 1;
				}
				// Both indicators are stopped because the same callback serves header and footer
				// loads.
				pullRefersh.onHeaderRefreshComplete();
				pullRefersh.onFooterRefreshComplete();
				loading.dismiss();
			}

			@Override
			public void onResponse(String response) {
				pullRefersh.onHeaderRefreshComplete();
				pullRefersh.onFooterRefreshComplete();
				if (response != null) {
					parseResult(response);
				}
			}
		}
	
	, params);
		
	}
	
	private void parseResult(String result) {
		Gson g = new Gson();
		try {
			JSONObject objectJson = new JSONObject(result);
			// The code is turned into text and then parsed, so both 200 and "200" in the JSON
			// pass.
			if (Integer.parseInt(objectJson.get("code").toString()) == 200) {
				loading.dismiss();
				try{
					String total = objectJson.getString("total");
					// A total of "0" shows the plain title; any other value, for example "7", is
					// appended as 待审核商户(7).
					if(total != null && !"0".equals(total)){
						topbar.setTitle("待审核商户" + "(" + total + ")");
					}else {
						topbar.setTitle("待审核商户");
					}
				JSONArray jsonArray = objectJson.optJSONArray("body");
				
				// An empty body means the requested page had no rows and only shows a toast. If
				// body is missing, optJSONArray yields null, and the exception from length()
				// reaches the outer handler, which shows the network error toast.
				if (jsonArray.length() > 0) {
					List<StoreUserReviewBean> storeUserReviewBeans = new ArrayList<StoreUserReviewBean>();
					
					for (int i = 0; i < jsonArray.length(); i ++) {
						JSONObject obJson = jsonArray.getJSONObject(i);
						StoreUserReviewBean bean = g.fromJson(obJson.toString(), StoreUserReviewBean.class);
						storeUserReviewBeans.add(bean);
					}
					addToStoreList(storeUserReviewBeans);
				} else {
				 AppTools.showToast(StoreUserReviewActivity.this, "没有更多待审核商户");
				}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				loading.dismiss();
				AppTools.showToast(StoreUserReviewActivity.this, objectJson.get("message").toString());
			}

		} catch (Exception e) {
			loading.dismiss();
			AppTools.showToast(StoreUserReviewActivity.this, "网络异常");
			e.printStackTrace();
		}

	}

	private void addToStoreList(List<StoreUserReviewBean> storeUserReviewBeans) {
		if(storeUserReviewBeans != null && storeUserReviewBeans.size() != 0){
			synchronized (StoreUserReviewActivity.class){
				storeUserReviewBeanList.addAll(storeUserReviewBeans);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return to this screen, so the list is always reloaded
		// from page 1.
		storeUserReviewBeanList.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		loadListData(page);
	}
}
