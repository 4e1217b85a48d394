/*
 * Shows a paged list of takeaway shops that the user narrows through three filter tabs, and loads
 * each page from ApiManager.searchstorelist. Ids and coordinates arrive in the launch bundle in
 * onMBaseBundleCreate, which builds the filter tabs and sends the first request. searchstorelist
 * uses the list and layout container made in onMBaseCreate, so that callback has to run first.
 * Filter results, pull-down refresh and a tap on the loading, error or empty layout all reload
 * from page 1, while loadMore moves to the next page. A page counter and a request sequence number
 * are shared by every callback, so only the newest request updates the screen.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.activities.takeaways.home.SearchShopListActivity;
import com.elsabex.MBaseActivity;
import com.elsabex.view.refresh.MBaseLoadMoreListView;
import com.elsabex.view.refresh.MBaseLoadMoreViewImpl;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.filter.FilterTabView;
import com.alrevex.widget.filter.FilterViewContainer;

/**
 * The activity is its own listener for filter results, tab changes, clicks, refresh, layout taps,
 * row taps and load-more, so every user action arrives through the methods below.
 */
public class FilterActivity extends MBaseActivity implements FilterViewContainer.OnMBaseFilterListener, FilterViewContainer.OnFilterTabItemSelect, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener, MBaseLoadMoreViewImpl.LoadMoreListener {
    /**
     * Intent extra keys read in onMBaseBundleCreate; the location ones are passed on unchanged to
     * the search screen.
     */
    public static final String AREAID = "areaid";
    public static final String CHANNELHOMECLASSID = "channelhomeclassid";
    public static final String CHANNELHOMECLASSNAME = "channelhomeclassname";
    public static final String CITYID = "cityid";
    /**
     * Keys for the three filter fragments. The category fragment is registered first and is
     * treated as tab 0 by setTabItemText and onFilterTabItemSelect.
     */
    public static final String FILTER_CATEGORY = "分类";
    public static final String FILTER_ORDER = "排序";
    public static final String FILTER_SIFT = "筛选";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String PROVID = "provid";
    private String areaid;
    private String channelhomeclassid;
    private String channelhomeclassname;
    private String cityid;
    /**
     * After a filter result only one of classid and channelhomeclassid is non-empty, because
     * mbaseFilterComplete blanks the other.
     */
    private String classid;
    private FilterCategoryFragment filterCategoryFragment;
    private FilterOrderFragment filterOrderFragment;
    private FilterSiftFragment filterSiftFragment;
    private FilterTabView filterTabView;
    private FilterViewContainer filterViewContainer;
    private String latitude;
    private String longitude;
    private FilterAdapter mFilterAdapter;
    private View mLayoutContent;
    private MBaseLoadMoreListView mListView;
    private MBaseLayoutContainer mMBaseLayoutContainer;
    private PullToRefreshView mPullToRefreshView;
    private String provid;
    /**
     * Both stay null until the user picks a sift or order option; they are then sent with every
     * request as they are.
     */
    private String screen;
    private String sort;
    private ImageView titleRightIv;
    /**
     * Page numbers start at 1. A refresh resets the page, and a failed load-more steps it back so
     * the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Goes up by one for each request. Each callback compares its captured value with this field.
     * For example, if a refresh sends seq 3 and a filter change then sends seq 4, the late reply
     * to 3 is dropped.
     */
    private int requestSeq;

    /**
     * Must run after the bundle fields are read, because the category fragment gets the channel,
     * area, city, coordinate and province values when it is created.
     */
    private void initFilter() {
        this.filterTabView = (FilterTabView) findViewById(R.id.filterTabView);
        this.filterViewContainer = new FilterViewContainer(this, R.id.mycontent, getSupportFragmentManager(), this.filterTabView);
        this.filterCategoryFragment = FilterCategoryFragment.getInstance(this.channelhomeclassid, this.areaid, this.cityid, this.latitude, this.longitude, this.provid);
        this.filterOrderFragment = FilterOrderFragment.getInstance();
        this.filterSiftFragment = FilterSiftFragment.getInstance();
        this.filterViewContainer.addFilterFragment(FILTER_CATEGORY, this.filterCategoryFragment);
        this.filterViewContainer.addFilterFragment(FILTER_ORDER, this.filterOrderFragment);
        this.filterViewContainer.addFilterFragment(FILTER_SIFT, this.filterSiftFragment);
        this.filterViewContainer.setOnMBaseFilterListener(this);
        this.filterViewContainer.setOnFilterTabItemSelect(this);
        // Until a category is chosen, tab 0 shows the channel name passed in by the caller.
        this.filterTabView.setTabItemText(0, this.channelhomeclassname);
    }

    /**
     * Only keys present in the result change state, so choices made on other tabs are kept. A
     * category clears the channel id and a channel clears the category id. If both arrive, the
     * channel wins because its check runs last, leaving classid as an empty string.
     */
    public void mbaseFilterComplete(Bundle data, int from) {
        String category_id = data.getString("category_id");
        String category_name = data.getString("category_name");
        String channel_homeclassid = data.getString("channel_homeclassid");
        String order_id = data.getString("order_id");
        String sift_id = data.getString("sift_id");
        if (category_id != null) {
            this.classid = category_id;
            this.channelhomeclassid = "";
            setTitle(category_name);
        }
        if (order_id != null) {
            this.sort = order_id;
        }
        if (sift_id != null) {
            this.screen = sift_id;
        }
        if (channel_homeclassid != null) {
            this.channelhomeclassid = channel_homeclassid;
            this.classid = "";
        }
        searchstorelist(true);
    }

    /**
     * The search icon is wired only when a top bar exists. Pull-up loading is turned off because
     * paging runs through the list's loadMore callback instead.
     */
    private void initView() {
        if (this.topBar != null) {
            this.titleRightIv = this.topBar.getIv_right();
            this.topBar.setIv_rightVisibility(View.VISIBLE);
            this.titleRightIv.setImageResource(R.drawable.navbar_icon_search);
            this.titleRightIv.setOnClickListener(this);
        }
        this.mListView = (MBaseLoadMoreListView) findViewById(R.id.mListView);
        this.mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        this.mLayoutContent = findViewById(R.id.ll_takeaway_filter_content);
        this.mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        this.mPullToRefreshView.setOnHeaderRefreshListener(this);
        this.mPullToRefreshView.setOnFooterRefreshListener(this);
        this.mFilterAdapter = new FilterAdapter(this);
        this.mListView.setAdapter(this.mFilterAdapter);
        this.mListView.setOnItemClickListener(this);
        this.mListView.setLoadMoreListener(this);
    }

    private void initLayoutContainer() {
        this.mMBaseLayoutContainer = new MBaseLayoutContainer(this.mLayoutContent);
        this.mMBaseLayoutContainer.setFullOnClick(true);
        this.mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    /**
     * Creates the views and the layout container that searchstorelist and initFilter depend on.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_filter_activity_layout);
        setTitle("");
        initView();
        initLayoutContainer();
    }

    /**
     * Reads the caller's values, sets the title to the channel name, builds the filters, then
     * loads the first page.
     */
    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);
        this.areaid = bundle.getString(AREAID);
        this.channelhomeclassid = bundle.getString("channelhomeclassid");
        this.channelhomeclassname = bundle.getString("channelhomeclassname");
        this.cityid = bundle.getString("cityid");
        this.latitude = bundle.getString("latitude");
        this.longitude = bundle.getString("longitude");
        this.provid = bundle.getString("provid");
        setTitle(this.channelhomeclassname);
        initFilter();
        searchstorelist(true);
    }

    /**
     * Only the location extras are sent to the search screen, not the current filter choices.
     */
    public void onClick(View v) {
        if (v == this.titleRightIv) {
            Intent intent = new Intent();
            intent.setClass(this, SearchShopListActivity.class);
            intent.putExtra(AREAID, this.areaid);
            intent.putExtra("cityid", this.cityid);
            intent.putExtra("latitude", this.latitude);
            intent.putExtra("longitude", this.longitude);
            intent.putExtra("provid", this.provid);
            startActivity(intent);
        }
    }

    /**
     * With isrefresh true the page goes back to 1 and the full loading view is shown. With false,
     * loadMore has already moved the page forward and the current rows stay visible.
     */
    private void searchstorelist(boolean isrefresh) {
        if (isrefresh) {
            this.page = 1;
            this.mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
            this.mListView.showFootViewWhenPrepareLoad();
            this.mListView.setIsRefresh(true);
        }
        final int seq = ++this.requestSeq;
        // Every request asks for 20 shops per page, using whatever filter, sort and screen values
        // are current.
        ApiManager.searchstorelist(this.areaid, this.channelhomeclassid, this.cityid, this.classid, "", this.latitude, this.longitude, this.provid, this.screen, this.sort, this.page + "", "20", new BaseMetaCallBack<SearchstorelistResponse>() {
            public void onSuccess(final SearchstorelistResponse t, final int inneract) {
                if (seq != FilterActivity.this.requestSeq) {
                    return;
                }
                // A null reply is handled like a network error: an error view on page 1, or a
                // toast, an error footer and the page stepped back on later pages.
                if (t == null || t.body == null) {
                    if (FilterActivity.this.page == 1) {
                        FilterActivity.this.mMBaseLayoutContainer.showInternetExceptionView();
                        return;
                    }
                    FilterActivity.this.page = FilterActivity.this.page - 1;
                    AppTools.showToast(FilterActivity.this, "网络加载失败");
                    FilterActivity.this.mListView.showFootViewWhenException();
                    return;
                } else if (FilterActivity.this.page == 1) {
                    FilterActivity.this.mFilterAdapter.getAdapterList().clear();
                }
                FilterActivity.this.mFilterAdapter.getAdapterList().addAll(t.body);
                FilterActivity.this.mFilterAdapter.notifyDataSetChanged();
                // This count covers all loaded pages, so the empty view appears only when nothing
                // at all has loaded.
                if (FilterActivity.this.mFilterAdapter.getCount() > 0) {
                    FilterActivity.this.mMBaseLayoutContainer.showContentView();
                    // An empty page means the list is used up. For example, if 40 rows are shown
                    // and page 3 returns 0 shops, the no-more footer appears.
                    if (t.body.size() < 1) {
                        FilterActivity.this.mListView.showFootViewWhenNoMore();
                        return;
                    }
                    return;
                }
                FilterActivity.this.mMBaseLayoutContainer.showEmptyView("没有搜索结果，换个关键词试试");
            }

            // Same recovery as a null reply, so a retried load-more asks for the page that failed.
            public void onError(int innerCode, String responseString, int id) {
                if (seq != FilterActivity.this.requestSeq) {
                    return;
                }
                if (FilterActivity.this.page == 1) {
                    FilterActivity.this.mMBaseLayoutContainer.showInternetExceptionView();
                    return;
                }
                FilterActivity.this.page = FilterActivity.this.page - 1;
                AppTools.showToast(FilterActivity.this, "网络加载失败");
                FilterActivity.this.mListView.showFootViewWhenException();
            }

            // Clears the refreshing and loading states and turns pull-to-refresh back on after
            // loadMore turned it off. A stale request skips this so it cannot end the newer
            // request's spinner.
            public void onAfter(int id) {
                super.onAfter(id);
                if (seq != FilterActivity.this.requestSeq) {
                    return;
                }
                FilterActivity.this.mPullToRefreshView.onFooterRefreshComplete();
                FilterActivity.this.mPullToRefreshView.onHeaderRefreshComplete();
                FilterActivity.this.mPullToRefreshView.setEnablePullTorefresh(true);
                FilterActivity.this.mListView.setIsloadMore(false);
                FilterActivity.this.mListView.setIsRefresh(false);
            }
        });
    }

    public void onHeaderRefresh(PullToRefreshView view) {
        searchstorelist(true);
    }

    /**
     * Never used while pull-up loading is disabled in initView.
     */
    public void onFooterRefresh(PullToRefreshView view) {
    }

    public void mbaseLayoutClick(View view, View clickView, IMBaseLayout layout) {
        searchstorelist(true);
    }

    /**
     * The store id is read from the tag that FilterAdapter puts on the shop name view. Rows
     * without that tag do nothing.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view.findViewById(R.id.shopName) != null && view.findViewById(R.id.shopName).getTag() != null) {
            String storeid = view.findViewById(R.id.shopName).getTag().toString();
            Intent intent = new Intent();
            intent.setClass(this, TakeAwayShopDetailActivity.class);
            intent.putExtra("key_store_id", storeid);
            startActivity(intent);
        }
    }

    /**
     * Pull-to-refresh is turned off so a refresh cannot overlap the page load. The page goes up
     * before the request so the request asks for the next page.
     */
    public void loadMore() {
        this.mPullToRefreshView.setEnablePullTorefresh(false);
        this.mListView.setIsloadMore(true);
        this.page++;
        searchstorelist(false);
    }

    /**
     * When tab 0 is hidden, the category fragment is told to close its own view as well.
     */
    public void onFilterTabItemSelect(boolean isShow, int currentPosition) {
        if (currentPosition == 0 && !isShow && this.filterCategoryFragment != null) {
            this.filterCategoryFragment.closeFilterView();
        }
    }
}
