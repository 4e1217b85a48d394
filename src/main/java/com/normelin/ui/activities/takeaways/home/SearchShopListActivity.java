/*
 * Searches shops for the keyword in the edit box, using category, order and sift filters plus
 * location values from the bundle, and pages the results into a pull-to-refresh list. Typing, the
 * box's right button, a filter choice, a retry tap and a history tag all end in searchstorelist,
 * which either restarts at page 1 or appends the next page of 20. A history-and-hot-tag fragment
 * covers the list while the box is blank. Tapping a result records the box text there before
 * opening the shop detail screen. The page counter is shared by the requests and their callbacks,
 * which roll it back when a later page fails.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.activities.takeaways.home.filter.FilterCategoryFragment;
import com.normelin.ui.activities.takeaways.home.filter.FilterOrderFragment;
import com.normelin.ui.activities.takeaways.home.filter.FilterSiftFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;
import com.alrevex.widget.filter.FilterTabView;
import com.alrevex.widget.filter.FilterViewContainer;

public class SearchShopListActivity extends MBaseActivity implements FilterViewContainer.OnMBaseFilterListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, IMBaseLayout.OnMBaseLayoutClick, MBaseEditTextView.OnEditRightBtnClickListener, AdapterView.OnItemClickListener, TextWatcher, SearchHistoryAndHotTagFragment.OnTagItemListener {
    /**
     * Bundle keys read in onMBaseBundleCreate.
     */
    public static final String AREAID = "areaid";
    public static final String CITYID = "cityid";
    public static final String LATITUDE = "latitude";//纬度
    public static final String LONGITUDE = "longitude";//经度
    public static final String PROVID = "provid";//省份id
    public static final String KEYWORKSTR = "keyWorkStr";//关键字


    /**
     * Tab labels that are also the keys the three filter fragments are registered under.
     */
    public static final String FILTER_CATEGORY = "分类";
    public static final String FILTER_ORDER = "排序";
    public static final String FILTER_SIFT = "筛选";

    private FilterTabView filterTabView;
    private FilterViewContainer filterViewContainer;
    private FilterCategoryFragment filterCategoryFragment;
    private FilterOrderFragment filterOrderFragment;
    private FilterSiftFragment filterSiftFragment;

    private MBaseLayoutContainer mMBaseLayoutContainer;
    /**
     * Page number of the last requested page, starting at 1. Footer pulls raise it before the
     * request, and failed later pages lower it again.
     */
    private int page = 1;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private MBaseEditTextView mMBaseEditTextView;

    //filter param
    private String provid;//省份ID
    private String areaid;
    private String cityid;//城市ID

    /**
     * mbaseFilterComplete keeps this and classid exclusive, so setting one clears the other.
     */
    private String channelhomeclassid;//频道id

    private String classid;//分类ID
    private String latitude;//纬度
    private String longitude;//经度
    private String sort;//排序id
    private String screen;//筛选id

    private String keyWorkStr;//搜索或这要显示的关键字。与搜索框中的内容编辑器中的内容不是一个东西。

    private SearchShopListAdapter mSearchStoreListAdapter;
    private FrameLayout searchHistoryfl;
    private SearchHistoryAndHotTagFragment mSearchHistoryAndHotTagFragment;

    /**
     * Must run after the location fields are read, since the category fragment receives them.
     * Results from all three filters come back through mbaseFilterComplete.
     */
    private void initFilter() {
        filterTabView = (FilterTabView) findViewById(R.id.filterTabView);
        filterViewContainer = new FilterViewContainer(this, R.id.mycontent, getSupportFragmentManager(), filterTabView);

        filterCategoryFragment = FilterCategoryFragment.getInstance(
                "", areaid,
                cityid,
                latitude,
                longitude,
                provid);
        filterOrderFragment = FilterOrderFragment.getInstance();
        filterSiftFragment = FilterSiftFragment.getInstance();

        filterViewContainer.addFilterFragment(FILTER_CATEGORY, filterCategoryFragment);
        filterViewContainer.addFilterFragment(FILTER_ORDER, filterOrderFragment);
        filterViewContainer.addFilterFragment(FILTER_SIFT, filterSiftFragment);
        filterViewContainer.setOnMBaseFilterListener(this);
    }

    @Override
    public void mbaseFilterComplete(Bundle bundle, int position) {
        String category_id = bundle.getString("category_id");
        String category_name = bundle.getString("category_name");

        String channel_homeclassid = bundle.getString("channel_homeclassid");

        String order_id = bundle.getString("order_id");
        String sift_id = bundle.getString("sift_id");
        if (category_id != null) {
            classid = category_id;
            channelhomeclassid = "";
        }
        if (order_id != null) {
            sort = order_id;
        }
        if (sift_id != null) {
            screen = sift_id;
        }

        if (channel_homeclassid != null) {
            channelhomeclassid = channel_homeclassid;
            classid = "";
        }

        searchstorelist(true);
    }

    public void finishOnCLick(View v) {
        finish();
    }

    /**
     * Attaches the adapter and listeners; onMBaseBundleCreate later uses the adapter and the edit
     * box, so this must have run first.
     */
    private void initView() {
        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.mMBaseEditTextView);
        searchHistoryfl = (FrameLayout) findViewById(R.id.searchHistoryfl);
        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mSearchStoreListAdapter = new SearchShopListAdapter(this);

        mListView.setAdapter(mSearchStoreListAdapter);
        mMBaseEditTextView.setOnEditRightBtnClickListener(this);
        mMBaseEditTextView.addTextChangedListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Wraps the pull-to-refresh view so the loading, empty and error states take its place. Clicks
     * on those states reach mbaseLayoutClick, which retries from page 1.
     */
    private void initLayoutContainer() {
        mMBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mMBaseLayoutContainer.setFullOnClick(true);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.searchshoplist_activity_layout);
        initView();
        initLayoutContainer();
        initHistoryFragment();
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        // A key missing from the bundle leaves its field null, and that null is passed on to the
        // filter fragment and the API.
        areaid = savedInstanceState.getString(AREAID);
        cityid = savedInstanceState.getString(CITYID);
        latitude = savedInstanceState.getString(LATITUDE);
        longitude = savedInstanceState.getString(LONGITUDE);
        provid = savedInstanceState.getString(PROVID);
        keyWorkStr = savedInstanceState.getString(KEYWORKSTR);
        initFilter();


        // A preset keyword goes straight into the box and the adapter and hides the history view.
        // Either way a first search runs with whatever the box holds.
        if (!StringUtil.isEmpty(keyWorkStr)) {
            mSearchStoreListAdapter.setKeyWord(keyWorkStr);
            mMBaseEditTextView.setMBaseEditText(keyWorkStr);
            searchHistoryfl.setVisibility(View.GONE);
        }
        searchstorelist(true);

    }


    /**
     * isReset true means a new search: page goes back to 1, the loading view shows, and the answer
     * replaces the list. false is used only by onFooterRefresh after it has raised page. The
     * keyword is read from the box at call time, not from keyWorkStr, and captured so the
     * callbacks can compare it.
     */
    private void searchstorelist(boolean isReset) {
        if (isReset) {
            page = 1;
            mMBaseLayoutContainer.showLoadingViewProgress();
        }
        final String key_word = mMBaseEditTextView.getMBaseEditText();
        ApiManager.searchstorelist(
                areaid,
                channelhomeclassid,
                cityid,
                classid,
                key_word,
                latitude,
                longitude,
                provid,
                screen,
                sort,
                page + "", "20",
                new BaseMetaCallBack<SearchstorelistResponse>() {
                    @Override
                    public void onSuccess(SearchstorelistResponse response, int resultCode) {
                        // Drops answers that arrive after the activity has started finishing.
                        if (isFinishing()) return;
                        // A page-1 answer for a keyword no longer in the box is ignored.
                        if (page == 1 && !key_word.equals(mMBaseEditTextView.getMBaseEditText())) return;
                        // page is read when the answer arrives, not when the request was sent. A
                        // page-1 answer clears the list first, and later pages append to it.
                        if (response != null && response.body != null) {
                            if (page == 1) {
                                mSearchStoreListAdapter.getAdapterList().clear();
                            }
                            mSearchStoreListAdapter.getAdapterList().addAll(response.body);
                            mSearchStoreListAdapter.notifyDataSetChanged();
                            if (mSearchStoreListAdapter.getCount() > 0) {
                                mMBaseLayoutContainer.showContentView();
                                // If a later page comes back empty while the list already has
                                // rows, the end has been reached, so only a toast is shown.
                                if (response.body.size() < 1) {
                                    AppTools.showToast(SearchShopListActivity.this, "已加载完成");
                                }

                            } else {
                                // The empty view shows only when nothing is listed at all, which
                                // means a page-1 answer with no rows.
                                mMBaseLayoutContainer.showEmptyView("没有搜索结果，换个关键词试试");
                            }
                        } else {
                            if (page == 1) {
                                mMBaseLayoutContainer.showInternetExceptionView();
                            } else {
                                // Undoing the raise from onFooterRefresh keeps the next pull on
                                // the same page. At page 2 a pull asks for 3, the failure sets
                                // page back to 2, and the next pull asks for 3 again.
                                page--;
                                AppTools.showToast(SearchShopListActivity.this, "网络加载失败");
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, int resultCode) {
                        if (isFinishing()) return;
                        // Same stale-answer and rollback rules as onSuccess.
                        if (page == 1 && !key_word.equals(mMBaseEditTextView.getMBaseEditText())) return;
                        if (page == 1) {
                            mMBaseLayoutContainer.showInternetExceptionView();
                        } else {
                            page--;
                            AppTools.showToast(SearchShopListActivity.this, "网络加载失败");
                        }
                    }

                    @Override
                    public void onAfter(int resultCode) {
                        // Closes both refresh indicators, whichever pull started the request.
                        super.onAfter(resultCode);
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        searchstorelist(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the call so searchstorelist asks for the next page; the callbacks lower it
        // again on failure.
        page++;
        searchstorelist(false);
    }

    @Override
    public void mbaseLayoutClick(View rootView, View childView, IMBaseLayout baseLayout) {
        // Retrying from the loading, empty or error view restarts at page 1.
        searchstorelist(true);
    }

    @Override
    public void rightBtnEditClickListener(View view) {
        // Only the exact empty string is rejected here, so whitespace-only text still searches,
        // while afterTextChanged treats such text as blank and shows history.
        if (!mMBaseEditTextView.getMBaseEditText().equals("")) {
            mSearchStoreListAdapter.setKeyWord(mMBaseEditTextView.getMBaseEditText());

            searchHistoryfl.setVisibility(View.GONE);
            searchstorelist(true);
        }
    }

    @Override
    public void rightBtnNormalClickListener(View view) {
        // Same behaviour as the button in its edit state.
        if (!mMBaseEditTextView.getMBaseEditText().equals("")) {
            mSearchStoreListAdapter.setKeyWord(mMBaseEditTextView.getMBaseEditText());

            searchHistoryfl.setVisibility(View.GONE);
            searchstorelist(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The box text is saved to history on every result tap, before the tag check below can
        // return early.
        if (!mMBaseEditTextView.getMBaseEditText().equals("")) {
            mSearchHistoryAndHotTagFragment.insertData(mMBaseEditTextView.getMBaseEditText());
        }

        // The store id comes from the tag on the row's shopName view, and rows without that tag
        // open nothing.
        if (view.findViewById(R.id.shopName) == null || view.findViewById(R.id.shopName).getTag() == null)
            return;
        String storeid = view.findViewById(R.id.shopName).getTag().toString();
        Intent intent = new Intent();
        intent.setClass(this, TakeAwayShopDetailActivity.class);
        intent.putExtra("key_store_id", storeid);
        startActivity(intent);
    }

    public void moreGoodsLayOnClick(View view) {
        // The tapped view's tag carries its result row. Flipping goodsIsExpande and redrawing
        // expands or collapses that row's goods.
        Object object = view.getTag();
        if (object != null && object instanceof SearchstorelistResponse.SearchstorelistResponseBody) {
            SearchstorelistResponse.SearchstorelistResponseBody responseBody = (SearchstorelistResponse.SearchstorelistResponseBody) object;
            responseBody.goodsIsExpande = !responseBody.goodsIsExpande;
            mSearchStoreListAdapter.notifyDataSetChanged();
        }
    }

    private void initHistoryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored with a recreated activity is reused instead of adding a second one.
        Fragment existing = fragmentManager.findFragmentById(R.id.searchHistoryfl);
        if (existing instanceof SearchHistoryAndHotTagFragment) {
            mSearchHistoryAndHotTagFragment = (SearchHistoryAndHotTagFragment) existing;
        } else {
            mSearchHistoryAndHotTagFragment = new SearchHistoryAndHotTagFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.searchHistoryfl, mSearchHistoryAndHotTagFragment);
            fragmentTransaction.commit();
        }
        // Set in both branches so that a reused fragment also reports tag taps to this activity.
        mSearchHistoryAndHotTagFragment.setOnTagItemListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every non-blank edit sends a new page-1 search, so fast typing can leave several
        // requests in flight, and the keyword check in the callbacks drops those for older text.
        // Blank text reloads the history before showing it.
        if (s.toString().trim().equals("")) {
            //显示历史如何
            mSearchHistoryAndHotTagFragment.refreshAndShowData();
            searchHistoryfl.setVisibility(View.VISIBLE);
        } else {
            mSearchStoreListAdapter.setKeyWord(mMBaseEditTextView.getMBaseEditText());
            searchHistoryfl.setVisibility(View.GONE);
            searchstorelist(true);
        }
    }

    @Override
    public void onTagItemClick(String keyword) {
        // Putting the tag into the box matters because searchstorelist reads its keyword from the
        // box, not from this argument.
        mSearchStoreListAdapter.setKeyWord(keyword);
        mMBaseEditTextView.setMBaseEditText(keyword);
        searchHistoryfl.setVisibility(View.GONE);
        searchstorelist(true);
    }
}
