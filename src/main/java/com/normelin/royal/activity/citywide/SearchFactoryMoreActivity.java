/*
 * Searches factories by a keyword and a search type from the launching intent and lists the
 * results page by page. searchApi posts the keyword, the location fields from Home and the page
 * number to the server. Each reply sets the title count and appends beans to factoryList, which
 * the adapter shows. A pull down, or a tap on the keyword bar that the text watcher reveals,
 * restarts at page one with an empty list, and a pull up requests the next page.
 */
package com.normelin.royal.activity.citywide;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.citywide.FactoryListAdapter;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.CityWideFactoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFactoryMoreActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private TextView tv_title;

	private ImageView iv_back;

	private EditText et_search;

	private ImageView iv_clear;

	private ScrollListView lv_factory;

	private FactoryListAdapter factoryListAdapter;

	private List<CityWideFactoryBean> factoryList;

	private LinearLayout layout_search;//搜索的布局
	private TextView tv_keyword;
	private PullToRefreshView mPullToRefreshView;

	private LoadTipView loadView;

	private String keyword = "";
	private String searchType = "1";//1 表示搜索公司名,2 表示相关搜索

	/**
	 * Next page to request; starts at 1 and is stepped back when a later page fails.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;
	/** Raised by each page-1 request, so replies to a search started before it are dropped. */
	private int searchCount = 0;

	private Gson gson;

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_back:// 返回
				SearchFactoryMoreActivity.this.finish();
				break;
			case R.id.iv_clear:
				et_search.setText("");
				break;
			// Hides the keyboard and the bar, then restarts the search from page one with the
			// typed keyword.
			case R.id.layout_search:
				AppTools.hiddenSoftInput(SearchFactoryMoreActivity.this, et_search);
				layout_search.setVisibility(View.GONE);
				pageNumber = 1;
				factoryList.clear();
				searchApi();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_factory_more);
		keyword = getIntent().getStringExtra("keyword");
		// Both extras are passed to searchApi as they are; searchType also picks the wording of
		// the title.
		searchType = getIntent().getStringExtra("searchType");
		initView();
	}

	private void initView() {
		// 找工厂基本操作
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setText(keyword);

		iv_back.setOnClickListener(viewOnClick);
		iv_clear.setOnClickListener(viewOnClick);

		//表示搜索的内容的布局
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		tv_keyword = (TextView) findViewById(R.id.tv_keyword);
		layout_search.setOnClickListener(viewOnClick);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);


		tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		lv_factory = (ScrollListView) findViewById(R.id.lv_factory);
		factoryList = new ArrayList<>();
		factoryListAdapter = new FactoryListAdapter(this, factoryList);
		lv_factory.setAdapter(factoryListAdapter);

		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_factory);

		gson = new Gson();
		// The first search runs as soon as the list and the load view exist, using the keyword
		// from the intent.
		searchApi();

		lv_factory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adpterview, View view, int position, long id) {
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-blank text shows the keyword bar and updates keyword immediately, so a
				// later pull down searches the new text even if the bar is never tapped.
				if (et_search.getText().toString().trim().length() <= 0) {
					layout_search.setVisibility(View.GONE);
					et_search.setHint("通过搜索公司名找工厂");
				} else {
					layout_search.setVisibility(View.VISIBLE);
					keyword = et_search.getText().toString().trim();
					tv_keyword.setText(keyword);
				}
			}
		});

	}

	private void searchApi() {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("action", "about_factory_search");
		paramMap.put("search_type", searchType);
		paramMap.put("content", keyword);
		paramMap.put("provid", Home.provid);
		paramMap.put("cityid", Home.cityId);
		// areaid is sent only when it is set; the coordinates are always sent, as text.
		if (!AppTools.isEmptyString(Home.areaid)) {
			paramMap.put("areaid", Home.areaid);
		}
		paramMap.put("longitude", "" + Home.longitude);
		paramMap.put("latitude", "" + Home.latitude);
		paramMap.put("page", "" + pageNumber);
		paramMap.put("pageSize", "" + pageSize);

		// Only a first page raises searchCount and shows the loading view. Later pages keep the
		// count, so they still belong to the same search.
		if(pageNumber == 1){
			searchCount++;
			loadView.showLoading();
		}
		// Each callback compares this captured number with the current count and returns early
		// once a newer page-one search has started, leaving the list to that newer search.
		final int requestSearch = searchCount;
		OkHttpClientManager.postAsyn(Constants.serverUrl + "newHomenav.php", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				if (requestSearch != searchCount) {
					return;
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// A failed later page steps pageNumber back so the next pull up retries it: a
				// failed page 3 leaves 2, and the next pull requests 3 again.
				if (pageNumber > 1) {
					pageNumber--;
				}
				loadView.showNetworkNo();
			}

			@Override
			public void onResponse(String response) {
				if (requestSearch != searchCount) {
					return;
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				JSONObject json = null;
				try {
					response = AppTools.removeUtf8_BOM(response);
					json = new JSONObject(response);
					List<CityWideFactoryBean> factoryListTemp = new ArrayList<>();
					// The count stays "0" when totalnum is missing or null.
					String totalNum = "0";
					if (!json.isNull("totalnum")) {
						totalNum = json.optString("totalnum");
					}

					if(searchType.equals("1")){
						tv_title.setText("搜索到"+totalNum+"个公司名含 \""+keyword+"\" 的工厂");
					}else if(searchType.equals("2")){
						tv_title.setText("搜索到"+totalNum+"个与 \""+keyword+"\" 相关的工厂");
					}
					if (!json.isNull("list")) {
						JSONArray jsonArray = json.optJSONArray("list");
						int count = jsonArray.length();
						for (int i = 0; i < count; i++) {
							CityWideFactoryBean bean = gson.fromJson(jsonArray.getString(i), CityWideFactoryBean.class);
							factoryListTemp.add(bean);
						}
						// Results are appended, so page one relies on its caller having emptied
						// factoryList first.
						factoryList.addAll(factoryListTemp);
						factoryListAdapter.notifyDataSetChanged();
					}

					// An empty page one shows the empty state, while an empty later page keeps the
					// list and only shows a toast.
					if(factoryListTemp.size() > 0){
						loadView.hide();
					}else{
						if(pageNumber == 1){
							loadView.showEmpty("暂无数据");
						}else{
							AppTools.showToast(getApplicationContext(), "没有更多数据");
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be parsed is handled like a network error, including the
					// page rollback.
					if (pageNumber > 1) {
						pageNumber--;
					}
					loadView.showNetworkNo();
				}
			}
		},paramMap);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull down restarts at page one with an empty list.
		pageNumber = 1;
		factoryList.clear();
		searchApi();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// onError or a parse failure undoes this step.
		pageNumber++;
		searchApi();
	}
}
