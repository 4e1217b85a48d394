/*
 * Shows server search results grouped by category in an expandable list, and loads further pages
 * with a footer pull. initView reads searchType and searchContent from the launching intent and
 * builds the adapter over searchList. initListener then puts that content into the search box.
 * postRequest reads the box rather than the extra, so that order matters. postRequest sends the
 * query with location ids held in IndexSreachActivity's static fields, then replaces or merges
 * searchList depending on page. A city chosen elsewhere arrives through an event-bus subscriber,
 * which updates those ids and restarts from page 1.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.citywide.CityWideSearchResultAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.bean.homes.SearchResultResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SearchResultActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	
	private MBaseLayoutContainer layoutContainer;
	private ImageView iv_back;//返回
	private EditText et_sreach;//搜索栏
	private ImageView clearImageView;//清除内容
	private PullToRefreshView pullToRefreshView;
	private ExpandableListView mSearchListView;
	private TextView tv_hotsale_loaction;
	
	private int searchType;
	public String sreachContent;
	
	/**
	 * Also held by the adapter. Each element is one category group (cat) with its own item list,
	 * and all updates are made in place.
	 */
	private List<SearchResultResponse.BodyBean> searchList;
	//请求所需参数
	private int page = 1;
	private int pagesize = 20;
	
	private CityWideSearchResultAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wolian_search_result);
		//初始化视图
		initView();
		//初始化事件
		initListener();
		//请求数据
		postRequest();
	}

	/**
	 * Must run after initView, since it uses et_sreach, adapter, layoutContainer and
	 * mSearchListView, all created there.
	 */
	private void initListener() {
		et_sreach.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only toggles the clear icon; typing never starts a search by itself.
				if (!TextUtils.isEmpty(s.toString())) {
					clearImageView.setVisibility(View.VISIBLE);
				} else {
					clearImageView.setVisibility(View.GONE);
				}
			}
		});
		
		et_sreach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The adapter gets the keyword untrimmed, while postRequest re-reads and trims
					// the box before sending. Returning true consumes the search key.
					sreachContent = et_sreach.getText().toString();
					page = 1;
					adapter.setKeyWord(sreachContent);
					postRequest();
					AppTools.hiddenSoftInput(SearchResultActivity.this, et_sreach);
					return true;
				}
				
				return false;
			}
		});
		
		
		// 当页面重新加载时将所有数据清空
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View contentView,View errorOrEmptyView,IMBaseLayout mBaseLayout) {
				
				// Retrying from the error or empty view restarts at page 1 with the list cleared.
				page = 1;
				searchList.clear();
				postRequest();
			}
		});
		
		// 禁止Group点击事件
		mSearchListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				
				// Returning true consumes the tap, so groups stay expanded as they are set after
				// each load.
				return true;
			}
		});
		
		// Because the text watcher is already registered, this also shows the clear icon when the
		// passed content is non-empty.
		et_sreach.setText(sreachContent);
		
	}

	private void initView() {
		//带进来的数据
		Bundle data = getIntent().getExtras();
		// The launching intent must carry extras. searchType 0 and 1 turn off load-more below.
		searchType = data.getInt("searchType");
		sreachContent = data.getString("searchContent");
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		tv_hotsale_loaction = (TextView) findViewById(R.id.tv_hotsale_loaction);

		
		// Falls back to mLocationName when no area name is held.
		if(!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mAreaName)){
			tv_hotsale_loaction.setText(ConsumerApplication.getLatelyLocationInfoBean().mAreaName);
		} else {
			tv_hotsale_loaction.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
		}
		
		et_sreach = (EditText) findViewById(R.id.et_sreach);
		clearImageView = (ImageView) findViewById(R.id.iv_clear_input);
		//下拉控件
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		pullToRefreshView.setOnFooterRefreshListener(this);
		layoutContainer = new MBaseLayoutContainer(pullToRefreshView);
		
		mSearchListView = (ExpandableListView) findViewById(R.id.elv_search_list);
		//添加点击事件
		iv_back.setOnClickListener(this);
		clearImageView.setOnClickListener(this);
		tv_hotsale_loaction.setOnClickListener(this);
		
		//填充数据
		searchList = new ArrayList<SearchResultResponse.BodyBean>();
		adapter = new CityWideSearchResultAdapter(this, searchList, searchType);

		adapter.setKeyWord(sreachContent);
		mSearchListView.setAdapter(adapter);
		
		// Only the footer pull is used here. Reloading from page 1 comes from a new search, the
		// container's retry click or a city change.
		pullToRefreshView.setEnablePullTorefresh(false);
		
		//searchType为0、1时不可加载更多
		if(searchType == 0 || searchType == 1){
			pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		} else {
			pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		}

		//adapter点击事件处理
		adapter.setmCallBack(new CityWideSearchResultAdapter.LookMoreCallBack() {
			@Override
			public void toLookMoreCallBack(int position) {
				
				// Opens the per-category list for that group's cat, using the current search text.
				ActivityJumpManager.toSearchResultSingleMoreActivity(SearchResultActivity.this,searchList.get(position).cat,sreachContent);
			}
		});
	}

	/**
	 * 网络请求
	 */
	private void postRequest() {
		// The field is overwritten from the box on every call, so text edited without pressing
		// search is still sent by a later footer pull.
		sreachContent = et_sreach.getText().toString().trim();
		//判断是否为空
		if(TextUtils.isEmpty(sreachContent)){
			AppTools.showToast(this, "请输入搜索内容");
			// Undoes the increment from onFooterRefresh, so page 3 goes back to 2 and the next
			// pull asks for 3 again; page 1 is never lowered.
			if (page > 1) {
				page -= 1;
			}
			pullToRefreshView.onFooterRefreshComplete();
			return;
		}
		
		HashMap<String, String> bizParams = new HashMap<String, String>();
		bizParams.put("content", sreachContent);
		bizParams.put("longitude", String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLongitude));
		bizParams.put("latitude", String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLatitude));
		bizParams.put("cat", String.valueOf(searchType));
		// With searchType 0, no paging values are sent at all.
		if(searchType != 0){
			bizParams.put("page", String.valueOf(page));
			bizParams.put("pageSize", String.valueOf(pagesize));
		}
		// A missing region id is sent as "0", here and for cityid and areaid below.
		if(!TextUtils.isEmpty(IndexSreachActivity.provid)){
			bizParams.put("provid", IndexSreachActivity.provid);
		} else {
			bizParams.put("provid", "0");
		}
		if(!TextUtils.isEmpty(IndexSreachActivity.cityid)){
			bizParams.put("cityid", IndexSreachActivity.cityid);
		}else {
			bizParams.put("cityid", "0");
		}
		if(!TextUtils.isEmpty(IndexSreachActivity.areaid)){
			bizParams.put("areaid", IndexSreachActivity.areaid);
		}else {
			bizParams.put("areaid", "0");
		}
		if (!AppTools.isEmptyString(AppTools.getReleaseFunctionUserId()))
			bizParams.put("userid", AppTools.getReleaseFunctionUserId());
		bizParams.put("ver", Constants_Register.VersionCode+"");
		bizParams.put("dvt", "2");
		bizParams.put("imei", Constants_Register.IMEI);
		bizParams.put("locationProvid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
		bizParams.put("locationCityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
		bizParams.put("locationAreaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);
		
		
		// The full-screen loading view is shown only for the first page; later pages rely on the
		// footer spinner.
		if (page == 1) {
			layoutContainer.showLoadingViewProgress();
		}
		
		AppCityWideApi.getSearchList(UrlContainer.getBaseHost().getSearchUrl() + "/searcher/searchv2", bizParams, new BaseMetaCallBack<SearchResultResponse>() {
			@Override
			public void onSuccess(SearchResultResponse response, int tag) {
				
				layoutContainer.showContentView();
				pullToRefreshView.onFooterRefreshComplete();
				// Page 1 replaces the list. Later pages merge each returned group's items into the
				// existing group with the same cat, and a cat not already shown is added as a new
				// group.
				if (page == 1) {
					searchList.clear();
				}
				if (page>1) {//加载更多
					// Example: with groups cat 2 and cat 3 shown, a response holding cat 3 with 5
					// items and cat 4 adds 5 items to the cat 3 group and appends cat 4 as a third
					// group.
					for(int i=0; response.body!=null && i<response.body.size(); i++){
						int nowItemType = response.body.get(i).cat;
						int j=0;
						for(; j<searchList.size(); j++){
							if(nowItemType == searchList.get(j).cat){
								searchList.get(j).list.addAll(response.body.get(i).list);
								break;
							}
						}
						if(j==searchList.size()){
							searchList.add(response.body.get(i));
						}
					}
				} else {
					// An empty first page shows the empty view, and searchList was already cleared
					// above, so no old rows remain.
					if(response.body==null||response.body.size()==0){
						layoutContainer.showEmptyView("该地区没有数据，请输入其他关键词试试看");
					}else
					searchList.addAll(response.body);//添加主题
				}
				
				// Every group is expanded after each load, because group taps are consumed and
				// could not expand them.
				for(int i=0; i<adapter.getGroupCount(); i++){
					mSearchListView.expandGroup(i);
				}
				
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg, int tag) {
                // Code 99 means no results: the empty view appears only for page 1, so a failed
                // later page keeps the rows already shown. Any other code shows the network-error
                // view.
                if (code==99) {
					if (page==1) {
						layoutContainer.showEmptyView("该地区没有数据，请输入其他关键词试试看");
					}
				}else {
					layoutContainer.showInternetExceptionView();
				}
				if (page > 1) {
					page -= 1;
				}
                pullToRefreshView.onFooterRefreshComplete();
			}
		});
	}

	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	private void updateCityArea(SelectCityInfo selectCityInfo){
		// The ids are copied from the app's latest location bean into IndexSreachActivity's static
		// fields, which postRequest reads; selectCityInfo supplies only the display name.
		IndexSreachActivity.provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
		IndexSreachActivity.cityid = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
		IndexSreachActivity.areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
		
		tv_hotsale_loaction.setText(selectCityInfo.selectName);
		ConsumerApplication.getLatelyLocationInfoBean().mAreaName = selectCityInfo.selectName;
		
		page = 1;
		postRequest();
	}
	
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;

		case R.id.iv_clear_input:
			et_sreach.setText("");
			break;
			
		case R.id.tv_hotsale_loaction:
			// Passes the current label as nowSelectArea, but only when it is non-empty.
			Intent intent = new Intent(this, CityListActivity.class);
			String nowSelectArea = tv_hotsale_loaction.getText().toString().trim();
			if(!TextUtils.isEmpty(nowSelectArea)){
				intent.putExtra("nowSelectArea", nowSelectArea);
			}
			intent.putExtra("isProvAllChina", 8);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// postRequest rolls page back if the box is empty or the request fails, so a failed pull
		// can be repeated for the same page.
		page +=1;
		postRequest();
	}
}
