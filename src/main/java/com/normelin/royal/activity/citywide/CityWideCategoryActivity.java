/*
 * Shows a city-wide category screen: a paged grid of subcategories above a store list. The chosen
 * category, search text or store goes back to the calling map screen as an activity result.
 * onCreate reads the big category from the intent, loads its subcategory tree (cached in a static
 * list) and chooses a second- or third-level view. Each view change resets the list and starts two
 * searches: the app's own server and an AMap POI search. Both feed addToStoreList, which merges
 * them, removes duplicates and sorts by distance. Footer pulls page through the server first and
 * switch to AMap once the server returns no stores.
 */
package com.normelin.royal.activity.citywide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.CityWideStoreAdapter;
import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.NetManager;
import com.normelin.royal.view.CategorySearchBar;
import com.normelin.royal.view.CategoryViewPager;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城分类页面——店铺列表页面
 */
public class CityWideCategoryActivity extends BaseActivity implements View.OnClickListener,
        CategoryViewPager.OnCategorySelectedListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, PoiSearch.OnPoiSearchListener {

    private static final String tag = CityWideCategoryActivity.class
            .getSimpleName();
    // 回调会地图页面
    public static final int RESULT_CLICK_CATEGORY = 101; // 从分页菜单标签返回 （需拼接当前选中的分类名称）
    public static final int RESULT_CLICK_SEARCH = 102; // 从搜索栏中返回（搜索）
    public static final int RESULT_CLICK_STORE = 103; // 从列表中点击店铺图标
    /**
     * Sent by onClick with no result intent, unlike the other three codes, which goBackToMap sends
     * together with the category extras.
     */
    public static final int RESULT_CLICK_CANCEL = 104; // 取消按钮
    @InjectView(R.id.category_viewpager)
    CategoryViewPager categoryViewpager;// top tab
    @InjectView(R.id.pull_refersh)
    PullToRefreshView mPullToRefreshView;
    @InjectView(R.id.mlistview)
    ListView mListview;
    @InjectView(R.id.loadView)
    LoadTipView loadView;
    @InjectView(R.id.tv_nearnum)
    TextView tv_nearnum;
    @InjectView(R.id.category_searchbar)
    CategorySearchBar searchBar;
    @InjectView(R.id.tv_cancle)
    TextView tv_cancle;

    private LoadingDialog loading;
    private Gson gson;
    private CityWideStoreAdapter storeAdapter;
    private List<CityWideStroeBean> storeBeanList;

    /**
     * Id of the big category from the intent. It is required (onCreate closes the screen when it
     * is empty) and is sent with every list request.
     */
    private String cat_big = "";
    /**
     * Second- and third-level ids of the current selection. The show methods and
     * onCategorySelected keep them in step with cat; they are sent to the server only when
     * non-empty and are returned to the map.
     */
    private String cat_second = "";
    private String cat_third = "";
    /**
     * Empty means the caller picked no area. The screen then searches within 5000 m of
     * Home.latitude/Home.longitude and labels the list as nearby. Otherwise AMap searches by this
     * code and stores are filtered against latitude/longitude.
     */
    private String areaCode = "";
    private String acity = "";
    private String catname_first = ""; // 大类名称
    private String catname_second = "";// 二级分类名称
    private String catname_third = ""; // 三级分类名称
    /**
     * Id of the current selection at whichever level it lies; empty means the whole big category.
     */
    private String cat = "";  // second or third
    /**
     * Centre passed in by the caller; only alignmentBean reads it, and only when areaCode is set.
     */
    private double latitude;
    private double longitude;
    /**
     * Picks the filter radius in alignmentBean: 30000 m when set, 100000 m when empty.
     */
    private String areaid = "";

    /**
     * Static, so the subcategory tree outlives this activity instance. initData reuses it, instead
     * of loading again, when its first entry belongs to the same big category.
     */
    private static List<CityWideItemBean2> categoryList = new ArrayList<CityWideItemBean2>();
    /**
     * Pages handed to the view pager, at most 8 entries each.
     */
    private List<List<CityWideItemBean2>> pageCategoryList = new ArrayList<List<CityWideItemBean2>>();
    /**
     * 1-based page counter shared by the server request and the AMap query; the AMap query
     * converts it to AMap's 0-based page number.
     */
    private int pageNumber = 1;

    /**
     * Set by showCategory and by each show method. onCategorySelected reads it to decide whether a
     * picked leaf fills cat_second or cat_third.
     */
    private int categoryLevel = 2; // 2:二级目录(没有三级目录)；3：一、二、三级目录
    private String categoryName = ""; // 分类名称
    /**
     * Second-level entry whose children (getListson) are on screen when categoryLevel is 3.
     */
    private CityWideItemBean2 thirdLevelBean;

    /**
     * POI type for AMap. It starts as the big category's type and is replaced only by a non-empty
     * type from the selected category.
     */
    private String amapType = "";
    private String searchWord = "";
    private boolean isFirstLoad = true;
    /**
     * Cleared when the server returns an empty store page or a non-200 code. From then on, footer
     * pulls page through AMap instead of the server.
     */
    private boolean isHaveMoreData = true;

    /**
     * Sent as pageSize to the server; AMap pages are fixed at 30 instead.
     */
    private static final int PAGE_SIZE = 1000; // 分页大小


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citywide_category);
        ButterKnife.inject(this);
        // Absent string extras come back as null, and absent coordinates as 0.0.
        cat_big = getIntent().getStringExtra("cat_big");
        cat_second = getIntent().getStringExtra("cat_second");
        cat_third = getIntent().getStringExtra("cat_third");
        cat = getIntent().getStringExtra("cat");
        areaCode = getIntent().getStringExtra("areaCode");
        acity = getIntent().getStringExtra("selectedName");
        searchWord = getIntent().getStringExtra("searchWord");
        areaid = getIntent().getStringExtra("areaid");
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        // Without a big category nothing can be loaded, so the screen closes before any view is
        // set up.
        if (AppTools.isEmptyString(cat_big)) {
            AppTools.showToast(getApplicationContext(), "数据错误请重新选择");
            this.finish();
        } else {
            initView();
            initData();
        }
    }

    private void initView() {
        loading = new LoadingDialog(this, "加载中...");
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        storeBeanList = new ArrayList<CityWideStroeBean>();
        storeAdapter = new CityWideStoreAdapter(this, storeBeanList);
        mListview.setAdapter(storeAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes storeBeanList directly, the same list the adapter was built
                // on.
                CityWideStroeBean storeBean = storeBeanList.get(position);
                if (storeBean != null) {
                    goBackToMap(RESULT_CLICK_STORE, storeBean);
                }
            }
        });
        loadView.setRelevanceView(mListview);

        searchBar.setEditMode();// 编辑模式
        searchBar.setText(searchWord);
        searchBar
                .setSearchBarClickListener(new CategorySearchBar.OnSearchBarClickListener() {

                    @Override
                    public void onSearch(String str) {
                        // goBackToMap reads the query back from the search bar and adds it to the
                        // result only when it is non-empty.
                        goBackToMap(RESULT_CLICK_SEARCH, null);
                    }

                    @Override
                    public void onClear() {
                        // Clearing the text also drops any selected subcategory and redraws the
                        // whole big category.
                        searchWord = "";
                        searchBar.setText(searchWord);
                        goBackToBigCat();
                    }

                    @Override
                    public void onEditTextGainFocus() {
                    }

                    @Override
                    public void onCategoryClick() {
                    }
                });

        tv_cancle.setOnClickListener(this);
    }

    private void initData() {
        gson = new Gson();
        // Default POI type of the big category, used until a selected category supplies its own.
        amapType = getAmapType();
        // Reload only when the cache is empty or belongs to a different big category, judged by
        // the first entry's s_catid.
        if (categoryList.size() == 0 || !cat_big.equals(categoryList.get(0).getS_catid()))
            loadCategoryData();
        else
            showCategory();
    }

    /**
     * Decides whether the incoming cat is shown as the second-level grid or as the children of one
     * second-level entry, then draws that view.
     */
    private void showCategory() {
        if (!categoryList.isEmpty() && categoryList.get(0) != null) {
            catname_first = categoryList.get(0).getCat_name();
            searchBar.setDefaultCategory(catname_first);
        }
        // No selection: show every second-level entry.
        if (AppTools.isEmptyString(cat)) {
            categoryLevel = 2;
        } else {
            int size = categoryList.size();
            for (int i = 0; i < size; i++) {
                CityWideItemBean2 bean = categoryList.get(i);
                if (bean != null) {
                    // cat is a second-level id. Drill down only if that entry lists child ids.
                    if (cat.equals(bean.getS_cgryid())) {
                        if (!AppTools.isEmptyString(bean.getS_cgryids())) {
                            categoryLevel = 3;
                            thirdLevelBean = bean; // 三级分类目录
                        } else {
                            categoryLevel = 2;
                        }
                        break;
                    }
                    // cat 是该二级分类下的某个三级分类
                    if (bean.getS_cgryids() != null &&
                            (bean.getS_cgryids().equals(cat)
                                    || bean.getS_cgryids().endsWith("," + cat)
                                    || bean.getS_cgryids().contains("," + cat + ",")
                                    || bean.getS_cgryids().startsWith(cat + ","))) {
                        // The test matches cat as a whole element of the comma-separated child
                        // ids. With s_cgryids "12,34,56", cat "34" matches through ",34,", while
                        // cat "3" passes none of the four tests.
                        categoryLevel = 3;
                        thirdLevelBean = bean; // 三级分类目录
                        break;
                    }
                }
            }
        }
        if (categoryLevel == 3)
            showThirdCategory();
        else
            showSecondCategory();
    }

    private void showCategory2() { // 暂时未使用
        if (categoryList.get(0) != null) {
            catname_first = categoryList.get(0).getCat_name();
            searchBar.setDefaultCategory(catname_first);
        }
        if (!AppTools.isEmptyString(cat_third)) {
            categoryLevel = 3;
            int size = categoryList.size();
            for (int i = 0; i < size; i++) {
                CityWideItemBean2 bean = categoryList.get(i);
                if (bean != null) {
                    if (bean.getS_cgryid().equals(cat_second)) {
                        thirdLevelBean = bean;
                    }
                }
            }
        } else if (!AppTools.isEmptyString(cat_second)) {
            int size = categoryList.size();
            for (int i = 0; i < size; i++) {
                CityWideItemBean2 bean = categoryList.get(i);
                if (bean != null && bean.getS_cgryid().equals(cat_second)) {
                    if (bean.getS_cgryids() != null) {
                        thirdLevelBean = bean;
                        categoryLevel = 3;
                    } else {
                        categoryLevel = 2;
                    }
                }
            }
        } else {
            categoryLevel = 2;
        }
        if (categoryLevel == 3)
            showThirdCategory();
        else
            showSecondCategory();
    }

    private void showSecondCategory() {
        categoryLevel = 2;
        pageCategoryList.clear();
        List<CityWideItemBean2> list = new ArrayList<CityWideItemBean2>();
        for (int i = 0, size = categoryList.size(); i < size; i++) {
            list.add(categoryList.get(i));
            // Closes a page after every 8 entries, or at the last index. For example, 10 entries
            // give a page of 8 when i is 7 and a page of 2 when i is 9.
            if (i > 0 && (i + 1) % 8 == 0) {
                pageCategoryList.add(list); // 每页加8个
                list = new ArrayList<CityWideItemBean2>();
            } else if (i == size - 1) {
                pageCategoryList.add(list);
            }
        }
        categoryViewpager.setCategorList(pageCategoryList);
        categoryViewpager.setCategorySelectedListener(this);
        categoryViewpager.setCurrentPage(cat);

        // A matching second-level entry becomes the selection and clears any third-level choice.
        // If none matches, the selection fields keep their previous values.
        if (!AppTools.isEmptyString(cat)) {
            for (int i = 0, size = categoryList.size(); i < size; i++) {
                CityWideItemBean2 bean = categoryList.get(i);
                if (bean != null) {
                    if (cat.equals(bean.getS_cgryid())) {
                        categoryName = bean.getS_cat_name();
                        updateAmapType(bean.getAmapType());
                        cat_second = bean.getS_cgryid();
                        catname_second = bean.getS_cat_name();
                        cat_third = "";
                        catname_third = "";
                        break;
                    }
                }
            }
        } else {
            // With no selection the label is the first entry's cat_name. That is the same value
            // showCategory stores as catname_first, which is what lets aMapSearch apply its
            // keyword substitutions.
            if (!categoryList.isEmpty() && categoryList.get(0) != null) {
                categoryName = categoryList.get(0).getCat_name();
            }
            cat_second = "";
            cat_third = "";
            catname_second = "";
            catname_third = "";
        }
        showCateInfo();

        // 加载列表
        resetList();
        // resetList runs first, so both requests start from page 1 on an empty list. The server
        // request and the AMap search then run side by side and merge in addToStoreList.
        loadListData();
        aMapSearch();
    }

    private void showThirdCategory() {
        categoryLevel = 3;
        pageCategoryList.clear();
        List<CityWideItemBean2> list = new ArrayList<CityWideItemBean2>();
        // Without a parent or its children, the pager gets an empty page list.
        if (thirdLevelBean != null && thirdLevelBean.getListson() != null) {
            for (int i = 0, k = 0, size = thirdLevelBean.getListson().size(); i < size; i++, k++) {
                // Each page opens with a "back" entry that counts toward its 8 slots, so a page
                // holds at most 7 children. With 10 children, child 6 (k = 7) closes a page of
                // back + 7. Child 7 then starts a new page with back, and the last index closes it
                // as back + 3.
                if (k % 8 == 0) { // 每页第一项 加【返回】项
                    CityWideItemBean2 backBean = new CityWideItemBean2();
                    backBean.setS_cat_name("back");
                    backBean.setS_cgryid("");
                    list.add(backBean);
                    // k is advanced for the back entry so the 8-entry boundary test below counts
                    // it.
                    k++;
                }
                list.add(thirdLevelBean.getListson().get(i));
                if (k > 0 && (k + 1) % 8 == 0) {
                    pageCategoryList.add(list); // 每页加8个
                    list = new ArrayList<CityWideItemBean2>();
                } else if (i == size - 1) {
                    pageCategoryList.add(list);
                }
            }
        }

        categoryViewpager.setCategorList(pageCategoryList);
        categoryViewpager.setCategorySelectedListener(this);
        categoryViewpager.setCurrentPage(cat);

        // The parent always becomes the second-level selection. If cat is the parent itself, no
        // third level is chosen; otherwise cat is looked up among the parent's children.
        if (thirdLevelBean != null) {
            cat_second = thirdLevelBean.getS_cgryid();
            catname_second = thirdLevelBean.getS_cat_name();
            if (cat.equals(thirdLevelBean.getS_cgryid())) {
                categoryName = thirdLevelBean.getS_cat_name();
                updateAmapType(thirdLevelBean.getAmapType());
                cat_third = "";
                catname_third = "";
            } else {
                if (thirdLevelBean.getListson() != null) {
                    int size = thirdLevelBean.getListson().size();
                    for (int i = 0; i < size; i++) {
                        CityWideItemBean2 bean = thirdLevelBean.getListson()
                                .get(i);
                        if (bean != null && cat.equals(bean.getS_cgryid())) {
                            categoryName = bean.getS_cat_name();
                            updateAmapType(bean.getAmapType());
                            cat_third = bean.getS_cgryid();
                            catname_third = bean.getS_cat_name();
                            break;
                        }
                    }
                }
            }
        }
        showCateInfo();

        // 加载列表
        resetList();
        loadListData();
        aMapSearch();
    }

    /**
     * Labels the list with the category name plus "附近" when no area is picked, or plus the area
     * name the caller passed as selectedName.
     */
    private void showCateInfo() {
        if (AppTools.isEmptyString(areaCode))
            tv_nearnum.setText(categoryName + "  附近");
        else
            tv_nearnum.setText(categoryName + "  " + acity);

        searchBar.setCategoryName(categoryName);
    }

    /**
     * Empty types are ignored, so a category without its own type keeps the previous one.
     */
    private void updateAmapType(String type) {
        if (!AppTools.isEmptyString(type)) {
            amapType = type;
        }
    }

    /**
     * Must run before loadListData, which reads pageNumber to choose the page and whether to show
     * the loading views.
     */
    private void resetList() {
        storeBeanList.clear();
        pageNumber = 1;
        isHaveMoreData = true;
    }

    /**
     * Asks NetManager for the POI type of the big category. It serves as the starting amapType, as
     * the fallback in getAmapDataResource, and as the type for area searches.
     */
    private String getAmapType() {
        String type = NetManager.instance().getAmapType(cat_big);
        return type;
    }

    /**
     * 加载大类
     */
    private void loadCategoryData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("s_catid", cat_big);
        Util.generateKey(paramMap);
        loadView.showLoading();

        // Cleared before the request so that, if it fails, the retry in setLoadAgain finds an
        // empty list and loads the categories again.
        categoryList.clear();
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                showNetworkFailed();
            }

            @Override
            public void onResponse(String response) {
                try {
                    String s = AppTools.removeUtf8_BOM(response);
                    JSONObject jsonobject = new JSONObject(s);
                    if (!jsonobject.isNull("data")) {
                        JSONArray jsonstr = jsonobject.optJSONArray("data");
                        categoryList.clear();
                        // Only the first element of data is read. It is itself a JSON string, and
                        // its son array holds the second-level entries.
                        JSONArray jsonArray2 = new JSONObject(jsonstr.getString(0))
                                .optJSONArray("son");
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            CityWideItemBean2 bean = gson.fromJson(
                                    jsonArray2.getString(i),
                                    CityWideItemBean2.class);
                            categoryList.add(bean);
                        }
                        showCategory();
                    } else {
                        showLoadDataFailed();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the loading view stays as it is.
                    e.printStackTrace();
                }

            }
        };
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl
                + "/Shop/City/getSonCityCategory", callback, paramMap);
    }

    /**
     * Arms the retry button. When no categories are cached it reloads them; otherwise it restarts
     * the list from page 1 with both searches.
     */
    private void setLoadAgain(boolean reload) {
        if (reload) {
            loadView.setLoadViewCallback(new LoadTipView.LoadViewCallback() {

                @Override
                public void loadAgain() {
                    if (categoryList.size() == 0)
                        loadCategoryData();
                    else {
                        // 加载列表
                        resetList();
                        loadListData();
                        aMapSearch();
                    }
                }
            });
        }
        loadView.setCanLoadAgain(reload);
    }

    private void showNetworkFailed() {
        setLoadAgain(true);
        loadView.showNetworkNo();
    }

    private void showLoadDataFailed() {
        setLoadAgain(true);
        loadView.showLoadFail("系统繁忙，请刷新重试！");
    }

    private void showNoData() {
        loadView.showEmpty("没有找到结果！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel returns no intent, so the caller gets only the result code.
            case R.id.tv_cancle: {
                setResult(RESULT_CLICK_CANCEL, null);
                searchBar.hideSoftInput();
                finish();
                overridePendingTransition(0, 0); // 去掉切换效果
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCategorySelected(CityWideItemBean2 bean) {
        // Picking any entry first clears the typed search.
        searchWord = "";
        searchBar.setText(searchWord);

        if (bean != null) {
            // An entry with child ids drills into them and stays on this screen. A leaf returns to
            // the map with RESULT_CLICK_CATEGORY.
            if (!AppTools.isEmptyString(bean.getS_cgryids())) {
                thirdLevelBean = bean;
                cat = thirdLevelBean.getS_cgryid();
                showThirdCategory();
            } else {
                // At level 2 the leaf is a second-level id and replaces any third-level choice. At
                // level 3 only the third-level fields change, keeping the parent set by
                // showThirdCategory.
                if (categoryLevel == 2) {
                    cat_second = bean.getS_cgryid();
                    catname_second = bean.getS_cat_name();
                    cat_third = "";
                    catname_third = "";
                } else {
                    cat_third = bean.getS_cgryid();
                    catname_third = bean.getS_cat_name();
                }
                cat = bean.getS_cgryid();
                categoryName = bean.getS_cat_name();
                updateAmapType(bean.getAmapType());
                goBackToMap(RESULT_CLICK_CATEGORY, null);
            }
        }
    }

    @Override
    public void onCategoryBackPressed() {
        searchWord = "";
        searchBar.setText(searchWord);
        goBackToBigCat();
    }

    private void goBackToBigCat() {
        // Emptying cat makes showSecondCategory show the whole big category and clear both
        // sub-level selections.
        cat = "";
        showSecondCategory();
    }

    private void goBackToMap(int code, CityWideStroeBean storeBean) {
        // Every result carries the full category state, the title and amapType, so the map can
        // redraw the selection. The search text and the store are added only for their own codes.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("cat_big", cat_big);
        resultIntent.putExtra("cat_second", cat_second);
        resultIntent.putExtra("cat_third", cat_third);
        resultIntent.putExtra("cat", cat);
        resultIntent.putExtra("title", categoryName);
        resultIntent.putExtra("amapType", amapType);
        // Empty search text is left out, so the map then receives no search extra.
        if (code == RESULT_CLICK_SEARCH) {
            String searchString = searchBar.getText();
            if (!AppTools.isEmptyString(searchString)) {
                resultIntent.putExtra("search", searchString);
            }
        }
        if (code == RESULT_CLICK_STORE && storeBean != null) {
            resultIntent.putExtra("bean", storeBean);
        }
        setResult(code, resultIntent);
        searchBar.hideSoftInput();
        finish();
        overridePendingTransition(0, 0); // 去掉切换效果
    }

    private void aMapSearch() {
        String keyword = categoryName;
        // Substitutions apply only while the whole big category is shown. For example, "农村"
        // searches for "农产品", and the three last names search with an empty keyword, leaving the
        // type alone to pick results.
        if (categoryName.equals(catname_first)) {
            if (categoryName.equals("综合"))
                keyword = "电子数码";
            else if (categoryName.equals("农村"))
                keyword = "农产品";
            else if (categoryName.equals("商场"))
                keyword = "商场";
            else if("出行".equals(categoryName) || "房源".equals(categoryName) || "日常生活".equals(categoryName)) {
                keyword = "";
            }
        }
        // Typed search text overrides the category keyword.
        if (!AppTools.isEmptyString(searchWord))
            keyword = searchWord;
        if (AppTools.isEmptyString(areaCode)) {// 初次进入需要使用默认城市编码
            poiSearh(keyword, amapType, Home.nowLocationName);
        } else {
            // Area searches use the big category's type, not the possibly updated amapType.
            keyWordPoiSearh(keyword, getAmapType(), areaCode);
        }
    }

    // type：高德自定义字段——查询POI类型必填项 keyword：高德自定义字段——查询关键字
    // city：高德自定义字段——查询城市
    private void poiSearh(String keyword, String searchType, String cityCode) {
        // 高德地图页码从0开始
        PoiSearch.Query query = new PoiSearch.Query(keyword, searchType, cityCode);
        // 30 POIs per AMap page, independent of PAGE_SIZE.
        query.setPageSize(30);
        // pageNumber starts at 1 and AMap pages at 0, so page 1 asks AMap for page 0.
        query.setPageNum(pageNumber - 1);

        PoiSearch poiSearch = new PoiSearch(this, query);
        // Limits results to a 5000 m circle around Home.latitude/Home.longitude, the same radius
        // alignmentBean applies to server stores when no area is set.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Home.latitude, Home.longitude), 5000));// 设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    // 与上边方法相同，但不限定周边搜索范围
    private void keyWordPoiSearh(String keyword, String searchType, String areaCode) {
        // 高德地图页码从0开始
        PoiSearch.Query query = new PoiSearch.Query(keyword, searchType, areaCode);
        query.setPageSize(30);
        query.setPageNum(pageNumber - 1);

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /* 过滤重复项 */
    private List<CityWideStroeBean> delRepeat(List<CityWideStroeBean> list) {
        // Removes duplicates in place, keeping the earlier entry of each pair, and returns null
        // for null or empty input.
        if (list == null || list.size() < 1)
            return null;
        else {
            for (int i = 0; i < list.size(); i++) {
                for (int j = i + 1; j < list.size(); j++) {
                    String storenamei = list.get(i).getStorename();
                    String addressi = list.get(i).getAddress();
                    String storenamej = list.get(j).getStorename();
                    String addressj = list.get(j).getAddress();
                    float distance = AMapUtils.calculateLineDistance(new LatLng(
                                    list.get(i).getLatitude(),
                                    list.get(i).getLongitude()),
                            new LatLng(list.get(j).getLatitude(),
                                    list.get(j).getLongitude()));
                    // A name and address match, ignoring case, removes entry j whatever its
                    // source. The distance rule below drops only AMap entries that share a name
                    // and lie within 300 m.
                    if (storenamei.equalsIgnoreCase(storenamej)
                            && addressi.equalsIgnoreCase(addressj)) {// 删除后面重复对象
                        Logger.t("city").d("j:" + j + " storenamei:" + storenamei + " addressi:" + addressi);
                        list.remove(j);
                        Logger.t("city").d("remove:" + j);
                        // j is stepped back because the removal shifts the next entry into slot j.
                        j--;
                    } else if (storenamei.equalsIgnoreCase(storenamej)
                            && distance <= 300
                            && list.get(j).isFromAmap()) { // 高德
                        // 删除后面重复对象
                        list.remove(j);
                        j--;
                    }
                }
            }
        }
        return list;
    }

    /* 按距离排序 */
    private List<CityWideStroeBean> meterSort(List<CityWideStroeBean> list) {
        // Converts each meter text into meters in allDataDistance, then sorts with the bean's own
        // ordering. Returns null for null or empty input.
        if (list == null || list.size() < 1)
            return null;
        else {
            for (CityWideStroeBean cityWideStroeBean : list) { // 给店铺的实际距离进行排序
                String meter = cityWideStroeBean.getMeter();
                try {
                    // Longer units are tested first because "KM" contains "M" and "千米" contains
                    // "米". So "1.5KM" gives 1500.0, "300米" gives 300.0 and alignmentBean's
                    // "1234.5米" gives 1234.5. A text with none of these units gives 0.0, and so
                    // does a parse failure.
                    if (meter.contains("KM"))
                        cityWideStroeBean.setAllDataDistance(Double.parseDouble(meter.replace("KM", "")) * 1000);
                    else if (meter.contains("km"))
                        cityWideStroeBean.setAllDataDistance(Double.parseDouble(meter.replace("km", "")) * 1000);
                    else if (meter.contains("M"))
                        cityWideStroeBean.setAllDataDistance(Double.parseDouble(meter.replace("M", "")));
                    else if (meter.contains("m"))
                        cityWideStroeBean.setAllDataDistance(Double.parseDouble(meter.replace("m", "")));
                    else if (meter.contains("千米"))
                        cityWideStroeBean.setAllDataDistance(Double.parseDouble(meter.replace("千米", "")) * 1000);
                    else if (meter.contains("米"))
                        cityWideStroeBean.setAllDataDistance(Double.parseDouble(meter.replace("米", "")));
                    else
                        cityWideStroeBean.setAllDataDistance(0.0);

                } catch (Exception e) {
                    e.printStackTrace();
                    cityWideStroeBean.setAllDataDistance(0.0);
                }
            }
            Collections.sort(list);
        }
        return list;
    }

    /**
     * 添加到列表
     *
     * @param list
     */
    private void addToStoreList(List<CityWideStroeBean> list) {
        // Re-checking the whole merged list lets duplicates between server and AMap pages be
        // removed and the combined list be resorted before the adapter is notified. Both helpers
        // change storeBeanList in place. Empty or null input changes nothing.
        if (list != null && list.size() != 0) {
            // Merging, pruning and sorting run under the class lock as one step.
            synchronized (CityWideCategoryActivity.class) {
                storeBeanList.addAll(list);
                delRepeat(storeBeanList);
                meterSort(storeBeanList);
                storeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载列表数据
     */
    private void loadListData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Only the big category is always sent; sub-level ids, search text and region ids are
        // added only when non-empty.
        paramMap.put("cat_big", cat_big);
        if (!AppTools.isEmptyString(cat_second))
            paramMap.put("cat_second", cat_second);
        if (!AppTools.isEmptyString(cat_third))
            paramMap.put("cat_third", cat_third);
        if (!AppTools.isEmptyString(searchWord))
            paramMap.put("title", searchWord);
        // The server's search centre is Home.longitude/Home.latitude, not the coordinates passed
        // in by the caller.
        paramMap.put("longitude", Home.longitude + "");
        paramMap.put("latitude", Home.latitude + "");

        if (!AppTools.isEmptyString(Home.provid))
            paramMap.put("provid", Home.provid);
        if (!AppTools.isEmptyString(Home.cityId))
            paramMap.put("cityid", Home.cityId);
        if (!AppTools.isEmptyString(Home.areaid))
            paramMap.put("areaid", Home.areaid);

        paramMap.put("page", pageNumber + "");
        paramMap.put("pageSize", PAGE_SIZE + "");

        // Only the first page shows the dialog and the loading view, and not while the activity is
        // finishing.
        if (pageNumber == 1 && !this.isFinishing()) {
            loading.show();
            loadView.showLoading();
        }
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");
        // Runs after the last put, so it receives the complete parameter set.
        Util.generateKey(paramMap);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                showNetworkFailed();
                loading.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                parseResult(response);
            }
        };
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/City/citySearch", callback, paramMap);
    }

    /**
     * 解析结果
     *
     * @param response
     */
    private void parseResult(String response) {
        Gson gson = new Gson();
        try {
            ResponMetaBean responMetaBean = gson.fromJson(
                    new JSONObject(response).optString("meta"), com.normelin.royal.bean.ResponMetaBean.class);
            if (responMetaBean != null) {
                // Only code 200 is parsed. Any other code stops server paging and closes the
                // refresh indicators.
                if (responMetaBean.getCode().intValue() == 200) {
                    try {
                        String s = AppTools.removeUtf8_BOM(response);
                        String body = new JSONObject(s).optString("body");
                        // Stores sit in body.store, where body is itself a JSON string.
                        JSONArray jsonArray = new JSONObject(body).optJSONArray("store");
                        if (jsonArray.length() > 0) {
                            List<CityWideStroeBean> list = new ArrayList<CityWideStroeBean>();
                            for (int k = 0; k < jsonArray.length(); k++) {
                                CityWideStroeBean storeBean = new CityWideStroeBean(jsonArray.getJSONObject(k));
                                if (alignmentBean(storeBean)) { // 对当页数据进行筛选，保证返回的数据在客户范围内
                                    // Server stores take their logo from the current amapType
                                    // rather than from a type of their own.
                                    storeBean.setResourceId(getAmapDataResource(amapType)[0]);
                                    list.add(storeBean);
                                }
                            }
                            // The loading view is hidden even when the filter keeps no store.
                            loadView.hide();
                            addToStoreList(list);
                        } else {
                            // An empty page ends server paging. On later pages the same pull is
                            // then answered by AMap; page 1 already started its AMap search in the
                            // show methods.
                            isHaveMoreData = false;
                            if (pageNumber > 1) {
                                aMapSearch(); // 调用第三方数据 实现分页功能
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    isHaveMoreData = false;
                    loading.dismiss();
                }
            } else {
                AppTools.showToast(getApplicationContext(), "网络异常");
            }

        } catch (Exception e) {
            AppTools.showToast(getApplicationContext(), "数据解析异常");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The counter advances for both sources. For example, if server page 3 comes back empty,
        // parseResult asks AMap for page 2 and the next pull asks it for page 3.
        pageNumber++;
        if (isHaveMoreData)
            loadListData();
        else
            aMapSearch();
    }

    // 判断是否在用户设置的范围内
    private boolean alignmentBean(CityWideStroeBean bean) {
        // Decides whether a server store is kept. The test is !(distance > limit), so a store
        // exactly at the limit passes.
        boolean isCorrect = false;
        // No area picked: the limit is 5000 m from Home.latitude/Home.longitude, and that same
        // distance is shown.
        if (AppTools.isEmptyString(areaCode)) {
            float distance = AMapUtils.calculateLineDistance(new LatLng(
                            bean.getLatitude(), bean.getLongitude()),
                    new LatLng(Home.latitude, Home.longitude));
            // Stored as e.g. "1234.5米", which meterSort parses back to 1234.5.
            bean.setMeter(distance + "米");
            if (!(distance > 5000.0f)) {
                isCorrect = true;
            } else {
                isCorrect = false;
            }
        } else {
            // With an area, the limit is measured from the caller's latitude/longitude, while the
            // displayed distance is still measured from Home.latitude/Home.longitude.
            float distance = AMapUtils.calculateLineDistance(new LatLng(
                            bean.getLatitude(), bean.getLongitude()),
                    new LatLng(latitude, longitude));
            float storedistance = AMapUtils.calculateLineDistance(new LatLng(
                            bean.getLatitude(), bean.getLongitude()),
                    new LatLng(Home.latitude, Home.longitude));
            bean.setMeter(storedistance + "米");
            if (TextUtils.isEmpty(areaid)) {
                if (!(distance > 100000.0f)) {
                    isCorrect = true;
                } else {
                    isCorrect = false;
                }
            } else {
                if (!(distance > 30000.0f)) {
                    isCorrect = true;
                } else {
                    isCorrect = false;
                }
            }
        }
        return isCorrect;
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Any other result code completes the footer and shows a toast once server data is
        // exhausted.
        if (rcode == 1000) {// 正确返回
            // A null result or query leaves the list and the loading view unchanged.
            if (result != null && result.getQuery() != null) {// 搜索POI的结果
                List<PoiItem> poiItems = result.getPois();// 取得当前页的poiitem数据，页数从数字0开始
                List<CityWideStroeBean> list = new ArrayList<CityWideStroeBean>();
                LatLng current = new LatLng(Home.latitude, Home.longitude);
                for (PoiItem p : poiItems) {
                    CityWideStroeBean storeBean = poiItemsToCityWideStroeBean(p);
                    list.add(storeBean);// 将第三方返回的对象添加到数组中
                    LatLng latLng = new LatLng(storeBean.getLatitude(), storeBean.getLongitude());
                    // A distance of -1 would show as "-1米", so the straight-line distance from
                    // Home.latitude/Home.longitude replaces it.
                    if (p.getDistance() == -1) {
                        storeBean.setMeter(AMapUtils.calculateLineDistance(current, latLng) + "米");
                    }
                    p.getBusinessArea();
                    StringBuffer sb = new StringBuffer();
                    sb.append("AdCode:" + p.getAdCode()).append("\r\n");
                    sb.append("AdName:" + p.getAdName()).append("\r\n");
                    sb.append("BusinessArea:" + p.getBusinessArea()).append("\r\n");
                    sb.append("CityCode:" + p.getCityCode()).append("\r\n");
                    sb.append("CityName:" + p.getCityName()).append("\r\n");
                    sb.append("Direction:" + p.getDirection()).append("\r\n");
                    sb.append("Distance:" + p.getDistance()).append("\r\n");
                    sb.append("ParkingType:" + p.getParkingType()).append("\r\n");
                    sb.append("PoiId:" + p.getPoiId()).append("\r\n");
                    sb.append("Postcode:" + p.getPostcode()).append("\r\n");
                    sb.append("Snippet:" + p.getSnippet()).append("\r\n");
                    sb.append("Title:" + p.getTitle()).append("\r\n");
                    sb.append("TypeDes:" + p.getTypeDes()).append("\r\n");
                    sb.append("Website:" + p.getWebsite()).append("\r\n");
                    sb.append("ParkingType:" + p.getParkingType()).append("\r\n");
                    sb.append("getIndoorData:" + p.getIndoorData()).append("\r\n");
                }
                // Merged into the same list as the server stores, so duplicates across the two
                // sources are removed here.
                addToStoreList(list);
                loadView.hide();
                // Server paging has ended, so this AMap page is the answer to a footer pull.
                if (!isHaveMoreData)
                    mPullToRefreshView.onFooterRefreshComplete();
                // The toast appears only when the server is exhausted, this page is empty and the
                // list already holds stores.
                if ((!isHaveMoreData) && list.size() == 0 && storeBeanList.size() != 0)
                    AppTools.showToast(getApplicationContext(), "没有更多店铺");
                // The empty view appears only when neither source has produced a store so far.
                if (storeBeanList.size() == 0) {
                    showNoData();
                }
            }
        } else if (!isHaveMoreData) {
            mPullToRefreshView.onFooterRefreshComplete();
            AppTools.showToast(getApplicationContext(), "网络异常");
        }
    }

    // 实体转换
    private CityWideStroeBean poiItemsToCityWideStroeBean(PoiItem poiItem) {
        // The title fills both the name and the title fields, the POI is flagged as third-party,
        // and its image ids come from its type description.
        CityWideStroeBean bean = new CityWideStroeBean(poiItem.getTitle(), // 店铺名称
                poiItem.getTitle(), // 标题名称
                poiItem.getTel(), // 店铺电话号码
                poiItem.getLatLonPoint().getLongitude(), // 店铺经纬度
                poiItem.getLatLonPoint().getLatitude(), // 店铺经纬度
                poiItem.getSnippet(), // 店铺地址
                poiItem.getDistance() + "米",// 位置到该POI的距离 单位：米
                true,// 是否是第三方数据
                getAmapDataResource(poiItem.getTypeDes()));
        return bean;
    }

    /**
     * 根据POI类型返回店铺图片资源
     */
    private int[] getAmapDataResource(String desc) {
        // Returns two drawable ids. The first is picked from the type's table with
        // Util.getRand(4), and the second is slot 5 of that table. Both fall back to default
        // images when the table has no entry or is empty.
        int[] tmpResId = new int[2];
        String[] allTypes = {"餐饮服务", "道路附属设施", "地名地址信息",
                "风景名胜", "公共设施", "公司企业",
                "购物服务", "交通设施服务", "金融保险服务",
                "科教文化服务", "摩托车服务", "汽车服务",
                "汽车维修", "汽车销售", "商务住宅",
                "生活服务", "体育休闲服务", "医疗保健服务",
                "政府机构及社会团体", "住宿服务"};
        String type = null;
        if (!AppTools.isEmptyString(desc)) {
            // The first type in this array's order that desc contains wins; for example, "购物服务;商场"
            // gives "购物服务". Empty desc, or no match, falls back to the big category's type.
            for (String s : allTypes) {
                if (desc.indexOf(s) != -1) {
                    type = s;
                    break;
                }
            }
        }
        if (type == null) {
            type = getAmapType();
        }
        Integer[] resourceid = Util.map.get(type);
        if (resourceid != null && resourceid.length > 0) {
            tmpResId[0] = resourceid[Util.getRand(4)];
            tmpResId[1] = resourceid[5];
        } else {
            tmpResId[0] = R.drawable.default_shop_logo_over;
            tmpResId[1] = R.drawable.ad_default;
        }
        return tmpResId;
    }

}
