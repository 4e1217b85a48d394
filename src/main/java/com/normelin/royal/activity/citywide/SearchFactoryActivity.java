/*
 * Lets the user type a keyword, pick a search mode (all, company name, product or category), and
 * then shows the server's results in one of three panels. The text watcher switches between the
 * mode picker and a tappable keyword row. Tapping that row picks the panel, resets paging and
 * calls searchApi, which posts the request and fills the lists in its callback. Pull-to-refresh
 * reuses searchApi: the header restarts at page 1 and the footer asks for the next page. The
 * searchType string and pageNumber are shared by the click handlers, the request builder and the
 * response parser, so all of them must agree on the same mode codes.
 */
package com.normelin.royal.activity.citywide;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.citywide.FactoryCategoryAdapter;
import com.normelin.royal.adapter.citywide.FactoryListAdapter;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.CityWideFactoryBean;
import com.alrevex.bean.factories.FactoryCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工厂搜索
 *
 */
public class SearchFactoryActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ImageView iv_back, iv_clear;
	private EditText et_search;
	
	private LinearLayout layout_celect_search ;//选择 layout
	private TextView tv_byname, tv_byproduct, tv_bycategory;

	private LinearLayout layout_search;
	private TextView tv_keyword, tv_searchtype;
	private PullToRefreshView mPullToRefreshView;
	private Gson gson;

	// --------------- 根据公司名、产品、分类都搜索到上面的数据 ----------------
	private LinearLayout layout_search_all;
	// 搜索到的分类 item
	private ScrollGridView gv_search_all_category;
	/**
	 * Categories shown in "all" mode, filled from the nested "industry" array; searchApi clears it
	 * on every call, so it only ever holds the latest response.
	 */
	private List<FactoryCategoryBean> allCategoryList;
	private FactoryCategoryAdapter allCategoryAdapter;

	// 根据公司名搜索的工厂 item
	private TextView tv_all_byname_title;
	private ScrollListView lv_all_byname_factory;
	/**
	 * Company-name matches in "all" mode; cleared on every searchApi call, so it is never
	 * accumulated across pages.
	 */
	private List<CityWideFactoryBean> bynameFactoryList;
	private FactoryListAdapter bynameFactoryListAdapter;
	// 查看更多公司
	private TextView tv_all_byname_more;
	
	// 根据产品搜索的工厂 item
	private TextView tv_all_byproduct_title;
	private ScrollListView lv_all_byproduct_factory;
	/**
	 * Product matches in "all" mode; searchApi does not clear it, so pages are appended, and only
	 * a new search or a header refresh empties it.
	 */
	private List<CityWideFactoryBean> byproductFactoryList;
	private FactoryListAdapter byproductFactoryListAdapter;
	/**
	 * Loading/empty view for "all" mode; its state follows the product results only, not the
	 * categories or company names.
	 */
	private LoadTipView loadView1;
	
	// --------------- 根据公司名、产品 ----------------
	private LinearLayout layout_search_byname;
	private TextView tv_byname_title;
	private ScrollListView lv_factory;
	/**
	 * Results for both company-name mode ("1") and product mode ("2"), appended page by page and
	 * cleared only by the callers of searchApi on page 1.
	 */
	private List<CityWideFactoryBean> factoryList;
	private FactoryListAdapter factoryListAdapter;
	private LoadTipView loadView2;

	// --------------- 根据分类搜索 ----------------
	private LinearLayout layout_search_bycategory;
	private ScrollGridView gv_search_category;
	private List<FactoryCategoryBean> categoryList;
	private FactoryCategoryAdapter categoryAdapter;
	private LoadTipView loadView3;

	/**
	 * Mode code sent as search_type: "0" all, "1" company name, "2" product, "3" category; it
	 * falls back to "0" whenever the search box becomes empty.
	 */
	private String searchType = "0";
	/**
	 * Current page: reset to 1 by a new search or a header refresh, incremented by a footer
	 * refresh, and stepped back by one when a request for page 2 or later fails.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;

	/**
	 * One listener for every clickable view, dispatched by view id.
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				SearchFactoryActivity.this.finish();
				break;
			case R.id.iv_clear:
				et_search.setText("");
				break;
			// The keyword row is the search trigger: it hides the keyboard, shows the result area
			// and the panel for the current mode, then queries page 1.
			case R.id.layout_search:
				AppTools.hiddenSoftInput(SearchFactoryActivity.this, et_search);
				layout_search.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);

				// 搜索
				if (searchType.equals("0")) { // 所有
					layout_search_all.setVisibility(View.VISIBLE);
					layout_search_byname.setVisibility(View.GONE);
					layout_search_bycategory.setVisibility(View.GONE);
				} else {
					if (searchType.equals("1")) { // 公司名
						layout_search_all.setVisibility(View.GONE);
						layout_search_byname.setVisibility(View.VISIBLE);
						layout_search_bycategory.setVisibility(View.GONE);
					} else {
						// Product mode reuses the company-name panel, because both modes return
						// the same kind of factory list.
						if (searchType.equals("2")) { // 产品
							layout_search_all.setVisibility(View.GONE);
							layout_search_byname.setVisibility(View.VISIBLE);
							layout_search_bycategory.setVisibility(View.GONE);
						} else {
							if (searchType.equals("3")) { // 分类
								layout_search_all.setVisibility(View.GONE);
								layout_search_byname.setVisibility(View.GONE);
								layout_search_bycategory
										.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				// The appended lists must be emptied before page 1, or the new results would be
				// added after the old ones; searchApi clears the other lists itself.
				pageNumber = 1;
				factoryList.clear();
				byproductFactoryList.clear();
				searchApi();
				break;
			// Choosing a mode only changes searchType, the hint and the type label; nothing is
			// sent until the keyword row is tapped.
			case R.id.tv_byname:
				layout_celect_search.setVisibility(View.GONE);
				searchType = "1";
				et_search.setHint("通过搜索公司名找工厂");
				tv_searchtype.setText("工厂");
				break;
			case R.id.tv_byproduct:
				layout_celect_search.setVisibility(View.GONE);
				searchType = "2";
				et_search.setHint("通过搜索产品找工厂");
				tv_searchtype.setText("工厂");
				break;
			case R.id.tv_bycategory:
				layout_celect_search.setVisibility(View.GONE);
				searchType = "3";
				et_search.setHint("通过搜索分类找工厂");
				tv_searchtype.setText("分类");
				break;
				
			// Opens the full company-name list. The type is always "1" here, whatever the current
			// mode. The keyword comes from et_search, which matches tv_keyword because
			// afterTextChanged copies the trimmed text there.
			case R.id.tv_all_byname_more:
				Intent i = new Intent(SearchFactoryActivity.this, SearchFactoryMoreActivity.class);
				i.putExtra("keyword", et_search.getText().toString().trim());
				i.putExtra("searchType", "1");
				startActivity(i);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared by both category grids; it reads the tapped item from the list that backs the current
	 * mode. In any other mode category_id and title stay empty, and the list screen still opens
	 * with them.
	 */
	private OnItemClickListener gvItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String category_id = "";
			String title = "";
			if (searchType.equals("0")) {
				category_id = allCategoryList.get(position).getCategory_id();
				title = allCategoryList.get(position).getCategory_name();
			} else {
				if (searchType.equals("3")) {
					category_id = categoryList.get(position).getCategory_id();
					title = categoryList.get(position).getCategory_name();
				}
			}
			
			Intent intent = new Intent(SearchFactoryActivity.this,
					CityWideFactoryListActivity.class);
			intent.putExtra("category_id", category_id);
			intent.putExtra("title", title);
			startActivity(intent);

		}
	};

	private OnItemClickListener lvItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (searchType.equals("0")) {
			} else if (searchType.equals("1")) {
			} else if (searchType.equals("2")) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_factory);
		initView();
	}

	/**
	 * Binds the views and wires their listeners. Each adapter is built over a list instance that
	 * searchApi and onResponse later mutate in place, so those list fields must never be
	 * reassigned or the adapters would stop seeing updates.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		et_search = (EditText) findViewById(R.id.et_search);
		layout_celect_search = (LinearLayout) findViewById(R.id.layout_celect_search);
		tv_byname = (TextView) findViewById(R.id.tv_byname);
		tv_byproduct = (TextView) findViewById(R.id.tv_byproduct);
		tv_bycategory = (TextView) findViewById(R.id.tv_bycategory);

		iv_back.setOnClickListener(viewOnClick);
		iv_clear.setOnClickListener(viewOnClick);
		
		tv_byname.setOnClickListener(viewOnClick);
		tv_byproduct.setOnClickListener(viewOnClick);
		tv_bycategory.setOnClickListener(viewOnClick);

		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		layout_search.setOnClickListener(viewOnClick);
		tv_keyword = (TextView) findViewById(R.id.tv_keyword);
		tv_searchtype = (TextView) findViewById(R.id.tv_searchtype);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// ---------------- 所有 ------------------
		layout_search_all = (LinearLayout) findViewById(R.id.layout_search_all);
		// 搜索工厂所属的服务分类
		gv_search_all_category = (ScrollGridView) findViewById(R.id.gv_search_all_category);
		allCategoryList = new ArrayList<FactoryCategoryBean>();
		allCategoryAdapter = new FactoryCategoryAdapter(
				SearchFactoryActivity.this, allCategoryList);
		gv_search_all_category.setAdapter(allCategoryAdapter);
		gv_search_all_category.setOnItemClickListener(gvItemClickListener);
		// 根据公司名搜索的工厂列表
		tv_all_byname_title = (TextView) findViewById(R.id.tv_all_byname_title);
		tv_all_byname_more = (TextView) findViewById(R.id.tv_all_byname_more);
		tv_all_byname_more.setOnClickListener(viewOnClick);
		
		lv_all_byname_factory = (ScrollListView) findViewById(R.id.lv_all_byname_factory);
		bynameFactoryList = new ArrayList<CityWideFactoryBean>();
		bynameFactoryListAdapter = new FactoryListAdapter(SearchFactoryActivity.this,
				bynameFactoryList);
		// Works with the check in onResponse that shows the "more" link only when more than 3
		// company matches arrive.
		bynameFactoryListAdapter.setMaxSize(3);
		lv_all_byname_factory.setAdapter(bynameFactoryListAdapter);
		lv_all_byname_factory.setOnItemClickListener(lvItemClickListener);
		// 根据产品搜索的工厂列表
		tv_all_byproduct_title = (TextView) findViewById(R.id.tv_all_byproduct_title);
		lv_all_byproduct_factory = (ScrollListView) findViewById(R.id.lv_all_byproduct_factory);
		byproductFactoryList = new ArrayList<CityWideFactoryBean>();
		byproductFactoryListAdapter = new FactoryListAdapter(SearchFactoryActivity.this,
				byproductFactoryList);
		lv_all_byproduct_factory.setAdapter(byproductFactoryListAdapter);
		lv_all_byproduct_factory.setOnItemClickListener(lvItemClickListener);
		
		loadView1 = (LoadTipView) findViewById(R.id.loadView_all);
		loadView1.setRelevanceView(lv_all_byproduct_factory);

		// ---------------- 公司名、产品 ------------------
		layout_search_byname = (LinearLayout) findViewById(R.id.layout_search_byname);
		tv_byname_title = (TextView) findViewById(R.id.tv_byname_title);
		lv_factory = (ScrollListView) findViewById(R.id.lv_byname_factory);
		factoryList = new ArrayList<CityWideFactoryBean>();
		factoryListAdapter = new FactoryListAdapter(SearchFactoryActivity.this,
				factoryList);
		lv_factory.setAdapter(factoryListAdapter);
		lv_factory.setOnItemClickListener(lvItemClickListener);
		loadView2 = (LoadTipView) findViewById(R.id.loadView_byname);
		loadView2.setRelevanceView(lv_factory);
		// gson is used only when parsing responses; initView runs from onCreate before any search
		// can start, so it is ready by then.
		gson = new Gson();

		// ---------------- 分类 ------------------
		layout_search_bycategory = (LinearLayout) findViewById(R.id.layout_search_bycategory);
		gv_search_category = (ScrollGridView) findViewById(R.id.gv_search_category);
		categoryList = new ArrayList<FactoryCategoryBean>();
		categoryAdapter = new FactoryCategoryAdapter(SearchFactoryActivity.this,
				categoryList);
		gv_search_category.setAdapter(categoryAdapter);
		gv_search_category.setOnItemClickListener(gvItemClickListener);
		loadView3 = (LoadTipView) findViewById(R.id.loadView_category);
		loadView3.setRelevanceView(gv_search_category);

		// The text watcher drives the screen state: any edit hides old results, and the emptiness
		// of the trimmed text decides between the mode picker and the keyword row.
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hidden on every edit so results from the previous keyword are not shown under
				// new text.
				mPullToRefreshView.setVisibility(View.GONE);
				// Whitespace-only input counts as empty; for example "  " trims to length 0, which
				// brings the picker back and resets the mode to "0".
				if (et_search.getText().toString().trim().length() <= 0) {
					layout_celect_search.setVisibility(View.VISIBLE);
					layout_search.setVisibility(View.GONE);
					// 所有
					searchType = "0";
					et_search.setHint("搜索附近的工厂");
					tv_searchtype.setText("分类、工厂");
				} else {
					layout_celect_search.setVisibility(View.GONE);
					layout_search.setVisibility(View.VISIBLE);
					// tv_keyword holds the trimmed keyword that searchApi actually sends, so the
					// request uses this copy rather than reading et_search again.
					tv_keyword.setText(et_search.getText().toString().trim());
				}
			}
		});

	}

	/**
	 * Builds the request from searchType, the keyword, the location fields in Home and the paging
	 * values. It clears the lists that are never paged, shows a loading view on page 1 and posts
	 * the request asynchronously; all results are handled in the callback.
	 */
	private void searchApi() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("action", "about_factory_search");
		paramMap.put("search_type", searchType);
		paramMap.put("content", tv_keyword.getText().toString().trim());
		paramMap.put("provid", Home.provid);
		paramMap.put("cityid", Home.cityId);
		// areaid is sent only when it is non-empty; provid and cityid are always sent.
		if (!AppTools.isEmptyString(Home.areaid)) {
			paramMap.put("areaid", Home.areaid);
		}
		paramMap.put("longitude", Home.longitude + "");
		paramMap.put("latitude", Home.latitude + "");
		paramMap.put("page", pageNumber + "");
		paramMap.put("pageSize", pageSize + "");

		// Only the non-paged lists are cleared here. factoryList and byproductFactoryList keep
		// earlier pages so that a footer refresh can append to them.
		categoryList.clear();
		allCategoryList.clear();
		bynameFactoryList.clear();
		categoryAdapter.notifyDataSetChanged();
		allCategoryAdapter.notifyDataSetChanged();
		bynameFactoryListAdapter.notifyDataSetChanged();

		// The full loading view appears only for the first page; later pages rely on the
		// pull-to-refresh footer. Category mode passes false to setWheatherbuttomRefresh, the
		// other modes pass true.
		if (pageNumber == 1) {
			if (searchType.equals("1") || searchType.equals("2")) { // 根据名称、产品
				loadView2.showLoading();
				mPullToRefreshView.setWheatherbuttomRefresh(true);
			} else {
				if (searchType.equals("3")) { // 根据分类
					loadView3.showLoading();
					mPullToRefreshView.setWheatherbuttomRefresh(false);
				} else {
					if (searchType.equals("0")) { // 所有
						loadView1.showLoading();
						mPullToRefreshView.setWheatherbuttomRefresh(true);
					}
				}
			}
		}
		OkHttpClientManager.postAsyn(Constants.serverUrl + "newHomenav.php",
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						// Both indicators are completed, because the same callback serves header
						// and footer refreshes.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						// The page is rolled back so the next footer pull asks for the same page
						// again; for example, a failed page 3 sets pageNumber to 2, and the next
						// pull asks for 3 again.
						if (pageNumber > 1) {
							pageNumber--;
						}
						if (searchType.equals("1") || searchType.equals("2")) { // 根据名称、产品
							loadView2.showNetworkNo();
						} else {
							if (searchType.equals("3")) { // 根据分类
								loadView3.showNetworkNo();
							} else {
								if (searchType.equals("0")) { // 所有
									loadView1.showNetworkNo();
								}
							}
						}
					}

					@Override
					public void onResponse(String response) {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						try {
							// The UTF-8 byte order mark is stripped before the text is handed to
							// JSONObject.
							String result = AppTools.removeUtf8_BOM(response);

							JSONObject jsonObject = new JSONObject(result);
							List<CityWideFactoryBean> list = new ArrayList<CityWideFactoryBean>();
							List<CityWideFactoryBean> byproductList = new ArrayList<CityWideFactoryBean>();
							// The counts stay "0" when the server omits the key or sends null, so
							// the titles still read as a number.
							String totalCount = "0";
							String nameTotalCount = "0";
							String productTotalCount = "0";
							// totalnum is only used for the panel title in modes "1" and "2".
							if (!jsonObject.isNull("totalnum"))
								totalCount = jsonObject.optString("totalnum");

							if (searchType.equals("1")) { // 根据名称
								tv_byname_title.setText("搜索到" + totalCount
										+ "个公司名含 \""
										+ tv_keyword.getText().toString().trim()
										+ "\" 的工厂");
							} else if (searchType.equals("2")) { // 根据产品
								tv_byname_title.setText("搜索到" + totalCount
										+ "个与 \""
										+ tv_keyword.getText().toString().trim()
										+ "\" 相关的工厂");
							}

							// "list" has a different shape per mode: factory objects for "1"/"2",
							// category objects for "3". In "0" it holds one object with the counts
							// plus the nested "industry", "name" and "products" arrays, which are
							// read as strings and then parsed again.
							if (!jsonObject.isNull("list")) {
								JSONArray jsonArray = jsonObject
										.optJSONArray("list");
								// Parsed items go into a local list first, so the empty-state
								// checks below can tell whether this page added anything.
								if (searchType.equals("1") || searchType.equals("2")) { // 根据名称、产品
									int length = jsonArray.length();
									for (int i = 0; i < length; i++) {
										CityWideFactoryBean companyBean = gson
												.fromJson(jsonArray.getString(i),
														CityWideFactoryBean.class);
										list.add(companyBean);
									}
									factoryList.addAll(list);
									factoryListAdapter.notifyDataSetChanged();
								} else {
									if (searchType.equals("3")) { // 根据分类
										categoryList.clear();
										int length = jsonArray.length();
										for (int i = 0; i < length; i++) {
											FactoryCategoryBean serviceBean = gson
													.fromJson(jsonArray.getString(i),
															FactoryCategoryBean.class);
											categoryList.add(serviceBean);
										}
										categoryAdapter
												.notifyDataSetChanged();
									} else {
										if (searchType.equals("0")) { // 所有
											// Only element 0 is read. An empty array throws
											// JSONException here, which the catch turns into the
											// empty view on page 1.
											JSONObject itemJsonObject = new JSONObject(jsonArray.get(0).toString());
											if (!itemJsonObject.isNull("name_total_num")) {
												nameTotalCount = itemJsonObject.optString("name_total_num");
											}
											if (!itemJsonObject.isNull("products_total_num")) {
												productTotalCount = itemJsonObject.optString("products_total_num");
											}
											
											tv_all_byname_title.setText("搜索到" + nameTotalCount
													+ "个公司名含 \""
													+ tv_keyword.getText().toString().trim()
													+ "\" 的工厂");
											
											tv_all_byproduct_title.setText("搜索到" + productTotalCount
													+ "个与 \""
													+ tv_keyword.getText().toString().trim()
													+ "\" 相关的工厂");
											
											// If the key is missing, optString gives an empty
											// string and parsing it throws JSONException, which
											// the catch below handles.
											JSONArray categoryJsonAray = new JSONArray(itemJsonObject.optString("industry"));
											for (int i = 0; i < categoryJsonAray.length(); i++) {
												FactoryCategoryBean categoryBean = gson.fromJson(categoryJsonAray.getString(i),
														FactoryCategoryBean.class);
												allCategoryList.add(categoryBean);
											}
											allCategoryAdapter.notifyDataSetChanged();
											
											JSONArray bynameJsonAray = new JSONArray(itemJsonObject.optString("name"));
											for (int i = 0; i < bynameJsonAray.length(); i++) {
												CityWideFactoryBean factoryBean = gson.fromJson(bynameJsonAray.getString(i),
														CityWideFactoryBean.class);
												bynameFactoryList.add(factoryBean);
											}
											bynameFactoryListAdapter.notifyDataSetChanged();
												
											JSONArray byproductJsonAray = new JSONArray(itemJsonObject.optString("products"));
											for (int i = 0; i < byproductJsonAray.length(); i++) {
												CityWideFactoryBean factoryBean = gson.fromJson(byproductJsonAray.getString(i),
														CityWideFactoryBean.class);
												byproductList.add(factoryBean);
											}
											// Product matches are appended across pages, while
											// company names and categories are rebuilt from the
											// latest response only.
											byproductFactoryList.addAll(byproductList);
											byproductFactoryListAdapter.notifyDataSetChanged();
										}
									}
								}
							}

							// The empty-state checks look at this response's items, not at the
							// accumulated list. An empty first page shows the empty view; an empty
							// later page only shows a "no more data" toast, and the earlier
							// results stay visible.
							if (searchType.equals("1") || searchType.equals("2")) { // 根据名称、产品
								if (list.size() > 0) {
									loadView2.hide();
								} else if (pageNumber == 1) {
									loadView2.showEmpty("暂无数据");
								} else {
									AppTools.showToast(
											getApplicationContext(),
											"没有更多数据");
								}
							} else {
								if (searchType.equals("3")) { // 根据分类
									if (categoryList.size() > 0) {
										loadView3.hide();
									} else {
										loadView3.showEmpty("暂无相关分类");
									}
								} else {
									if (searchType.equals("0")) { // 所有
										// More than 3 matches means the capped list is hiding
										// some, so the link to the full list is shown; with 3 or
										// fewer it is hidden.
										if(bynameFactoryList.size() > 3) {
											tv_all_byname_more.setVisibility(View.VISIBLE);
										} else {
											tv_all_byname_more.setVisibility(View.GONE);
										}
										
										// In "all" mode the loading view is hidden or emptied
										// based only on this page's product matches.
										if (byproductList.size() > 0) {
											loadView1.hide();
										}  else {
											if (pageNumber == 1) {
												loadView1.showEmpty("暂无数据");
											} else {
												AppTools.showToast(
														getApplicationContext(),
														"没有更多数据");
											}
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Only "all" mode on page 1 reacts to a parse failure, by showing the
							// empty view.
							if (searchType.equals("0") && pageNumber == 1) { // 所有
								loadView1.showEmpty("暂无数据");
							}
						}
					}
				}, paramMap);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Does the same reset as tapping the keyword row, but keeps the current panel and mode.
		pageNumber = 1;
		factoryList.clear();
		byproductFactoryList.clear();
		searchApi();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the next page. If it fails, onError steps pageNumber back so it is not skipped;
		// the appended lists grow, while the non-paged lists show only this page.
		pageNumber++;
		searchApi();
	}

}
