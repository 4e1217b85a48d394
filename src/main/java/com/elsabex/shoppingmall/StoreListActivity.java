/*
 * Shows a paged list of stores for one store id, filtered by floor and category, with
 * pull-to-refresh, load-more, retry and a drop-down panel holding a floor fragment and a category
 * fragment. onMBaseCreate reads the intent extras, wires the listeners and sends the first
 * request. Each trigger sets pageNum, cancels any request tagged searchStoreMarketTag and calls
 * initData, whose callback merges results into storeMakerLists, the list shared with the adapter.
 * A pick in either fragment comes back through flootCateSelect, which changes floorid or s_catid,
 * reloads from page one and closes the panel.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FirstLevelStoreCatsBean;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends MBaseLoadingTitleActivity implements View.OnClickListener, IFloorCategoryCallBack {

    private String storeid;
    private String floorid;
    /**
     * initData and the search button send an empty category instead of this value whenever
     * StoreUtil.getFloorCatsId maps it to -1.
     */
    private String s_catid = "-1";//默认全部分类
    private LoadMoreListView refresh_ListView;
    /**
     * One-based page index. Load-more raises it before the request, and a failed or empty later
     * page lowers it again so the next load-more asks for the same page.
     */
    private int pageNum = 1;
    private StoreHomeIndexAdpter adapter;
    /**
     * This list is handed to the adapter, so the code only clears, fills and appends to it in
     * place and then notifies the adapter.
     */
    private List<StoreInfoBean> storeMakerLists = new ArrayList<>();
    /**
     * Every search request carries this tag, so cancelTag can drop an in-flight page before a new
     * one is sent.
     */
    public static final String searchStoreMarketTag = "searchStoreMarketTag";
    private TextView tv_floor, tv_Categry;
    private View showFloorCategory_layout;
    private StoreFloorFragment floorFragment;
    private StoreCategoryFragment categoryFragment;
    /**
     * These two flags hold the last argument given to showFloorFragment and showCategryFragment;
     * onClick uses them to tell whether tapping the already open tab should close the panel.
     */
    private boolean currentIsFloor = false;
    private boolean currentIsCategory = false;

    /**
     * Floor list from the intent, passed to the floor fragment when it is first created; it is
     * null if the extra is absent.
     */
    ArrayList<FloorsBean> floorsArrayList = null;

    SwipeRefreshLayout swipeRefreshLayout;

    public String getFloorid() {
        return floorid;
    }

    public String getS_catid() {
        return s_catid;
    }

    @Override
    public int getLoadingRootView() {
        return R.layout.store_loading_title_root_layout;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.refresh_listview);

        showFloorCategory_layout = findViewById(R.id.showFloorCategory_layout);
        tv_floor = (TextView) findViewById(R.id.tv_floor);
        tv_Categry = (TextView) findViewById(R.id.tv_Categry);

        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);


        findViewById(R.id.rv_searchStoreMaket).setOnClickListener(this);
        findViewById(R.id.showFloorCategory_layout).setOnClickListener(this);
        findViewById(R.id.floor_layout).setOnClickListener(this);
        findViewById(R.id.categry_layout).setOnClickListener(this);

        // Neither tab starts highlighted.
        tv_floor.setSelected(false);
        tv_Categry.setSelected(false);

        if (getIntent() != null) {
            // A blank store_id makes initData return at once, so the list never loads.
            storeid = getIntent().getStringExtra("store_id");
            floorid = getIntent().getStringExtra("floor_id");
            String floor_name = getIntent().getStringExtra("FLOOR_Name");
            if (!StringUtil.isBlank(floor_name)) {
                // Floor names are parsed as HTML, so any markup in them is rendered rather than
                // shown as text.
                tv_floor.setText(Html.fromHtml(floor_name));
            }
            floorsArrayList = this.getIntent().getParcelableArrayListExtra("StoreMarket_Floor_list");
        }

        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; the callbacks lower it if the page fails
                // or comes back empty.
                pageNum++;
                // Paging ends any pull-to-refresh spinner and cancels the older request so two
                // pages cannot arrive out of order.
                swipeRefreshLayout.setRefreshing(false);
                OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
                initData(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and resets the footer. The old items stay on screen
                // until page 1 arrives and replaces them.
                pageNum = 1;
                refresh_ListView.loadStateSucess();
                OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
                initData(false);

            }
        });
        storeMakerLists.clear();
        // The adapter also receives storeid, which is read from the intent above, so the intent
        // has to be read before this line.
        adapter = new StoreHomeIndexAdpter(StoreListActivity.this, R.layout.storemaket_list_index_item, storeMakerLists, storeid);
        refresh_ListView.setAdapter(adapter);

        // The list is still empty here, so initData shows the loading state even though false is
        // passed.
        initData(false);

        // Retry from the error view behaves like pull-to-refresh.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                pageNum = 1;
                refresh_ListView.loadStateSucess();
                OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
                initData(false);
            }
        });

        //设置刷新控件的颜色
        swipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());

    }


    /**
     * 数据加载
     */
    private void initData(boolean isShowLoadingview) {
        if (StringUtil.isBlank(storeid)) {
            return;
        }

        // True only when nothing is shown yet.
        boolean showloading = (storeMakerLists.size() > 0 ? false : true);
        // True is passed after a filter change: the old items belong to another filter, so they
        // are cleared at once. With false, refresh and paging keep the current items visible.
        if (isShowLoadingview) {
            storeMakerLists.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showLoaingState();
        } else {
            if (showloading) {
                showLoaingState();
            }
        }

        // The same -1 mapping is applied to floor and category, and 20 is the page size sent to
        // the API.
        String floor_id = (StoreUtil.getFloorCatsId(floorid) == -1 ? "" : floorid);
        String storeCat = (StoreUtil.getFloorCatsId(s_catid) == -1 ? "" : s_catid);
        StoreMarketApi.searchStoreMarket(storeid, floor_id, storeCat, null, pageNum, 20, searchStoreMarketTag, new BaseMetaCallBack<StoreMarketsBean>() {
            @Override
            public void onSuccess(StoreMarketsBean response, int id) {
                // Results that arrive while the activity is finishing are ignored.
                if (StoreListActivity.this.isFinishing()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();

                if (response.body != null) {
                    // On the last page, automatic load-more is switched off.
                    refresh_ListView.setEnableAutoLoadMore(!response.body.isLastPage);
                }

                if (response.body != null && response.body.stores != null) {
                    if (response.body.stores.size() > 0) {

                        // Page 1 replaces the list and later pages append to it; for example,
                        // pages 1 and 2 of 20 items each leave 40 items.
                        if (pageNum == 1) {
                            storeMakerLists.clear();
                        }
                        storeMakerLists.addAll(response.body.stores);

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        showContentState();
                    } else {
                        // An empty page 1 means the filter has no stores and shows the empty
                        // state. An empty later page keeps the items and marks the footer as
                        // having no more.
                        if (pageNum == 1) {
                            storeMakerLists.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            showEmptyState();
                        } else {
                            if (storeMakerLists.size() > 0) {
                                refresh_ListView.loadStateEmpty();
                                showContentState();
                            } else {
                                showEmptyState();
                            }
                        }
                        // For example, an empty page 3 sets pageNum back to 2, so the next
                        // load-more asks for page 3 again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } else {
                    // A missing body or store list is handled like a network error with code -1.
                    onError(-1, "网络异常", -1);
                }
            }

            @Override
            public void onError(int code, String msg, int id) {
                if (StoreListActivity.this.isFinishing()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();

                // If items are already shown, they stay and only the footer shows the failure.
                // Otherwise the full error view appears and offers retry.
                if ((storeMakerLists != null && storeMakerLists.size() > 0)) {
                    showContentState();
                    refresh_ListView.loadStateFail();
                } else {
                    showErrorState();
                }

                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // True while the drop-down panel is showing.
        boolean mShowOpenFlag = showFloorCategory_layout.getVisibility()==View.VISIBLE?true:false;
        switch (v.getId()) {
            case R.id.floor_layout:
                // Tapping the floor tab while the floor panel is open closes the panel. Otherwise
                // the panel opens with the floor tab highlighted. In both cases the floor fragment
                // is shown and the category fragment hidden.
                if (mShowOpenFlag && currentIsFloor) {
                    showFloorCategory_layout.setVisibility(View.GONE);
                    tv_floor.setSelected(false);
                    tv_Categry.setSelected(false);
                } else {
                    tv_floor.setSelected(true);
                    tv_Categry.setSelected(false);
                    showFloorCategory_layout.setVisibility(View.VISIBLE);
                }
                showFloorFragment(true);
                showCategryFragment(false);

                break;

            case R.id.categry_layout:
                // Same toggle for the category tab.
                if (mShowOpenFlag && currentIsCategory) {
                    showFloorCategory_layout.setVisibility(View.GONE);
                    tv_floor.setSelected(false);
                    tv_Categry.setSelected(false);
                } else {
                    showFloorCategory_layout.setVisibility(View.VISIBLE);
                    tv_floor.setSelected(false);
                    tv_Categry.setSelected(true);
                }
                showFloorFragment(false);
                showCategryFragment(true);
                break;

            case R.id.rv_searchStoreMaket:
                //搜索
                Bundle b = new Bundle();
                b.putString("store_id", storeid);

                // Search gets the same filter mapping as initData, then the panel is closed before
                // leaving.
                String floor_id = (StoreUtil.getFloorCatsId(floorid) == -1 ? "" : floorid);
                b.putString("floor_id", floor_id);

                String storeCat = (StoreUtil.getFloorCatsId(s_catid) == -1 ? "" : s_catid);
                b.putString("StoreMarket_CategoryType", storeCat);
                intentInto(CityWideStoreSearchActivity.class, b);

                showFloorFragment(false);
                showCategryFragment(false);
                showFloorCategory_layout.setVisibility(View.GONE);
                tv_floor.setSelected(false);
                tv_Categry.setSelected(false);
                break;

            // Tapping the panel's backdrop closes it without changing any filter.
            case R.id.showFloorCategory_layout:
                showFloorFragment(false);
                showCategryFragment(false);
                showFloorCategory_layout.setVisibility(View.GONE);
                tv_floor.setSelected(false);
                tv_Categry.setSelected(false);
                break;
        }
    }


    //展示楼层
    private void showFloorFragment(boolean isShow) {
        // The flag is set before the early return so it stays accurate even when no fragment
        // exists.
        currentIsFloor = isShow;
        // Hiding a fragment that was never created needs no transaction.
        if (!isShow && floorFragment == null) {
            return;
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        // Created once, on first show, and reused after that. The activity registers itself so
        // selections reach flootCateSelect.
        if (floorFragment == null) {
            floorFragment = StoreFloorFragment.getInstance(floorsArrayList, storeid);
            floorFragment.setiFloorCategoryCallBack(this);
        }

        if (!floorFragment.isAdded()) {
            ft.remove(floorFragment);
            // Placed in the showFloorCategory container under its tag only while it is not yet
            // added.
            ft.add(R.id.showFloorCategory, floorFragment, "floorFragment");
        }
        if (isShow) {
            ft.show(floorFragment);
        } else {
            ft.hide(floorFragment);
        }
        // commit schedules the transaction; it does not run it immediately.
        ft.commit();
    }

    //展示分类
    private void showCategryFragment(boolean isShow) {
        currentIsCategory = isShow;
        if (!isShow && categoryFragment == null) {
            return;
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        if (categoryFragment == null) {
            // Same lazy, create-once pattern as the floor fragment, in the same container.
            categoryFragment = StoreCategoryFragment.getInstance(storeid);
            categoryFragment.setiFloorCategoryCallBack(this);
        }

        if (!categoryFragment.isAdded()) {
            ft.remove(categoryFragment);
            ft.add(R.id.showFloorCategory, categoryFragment, "categryFragment");
        }
        if (isShow) {
            ft.show(categoryFragment);
        } else {
            ft.hide(categoryFragment);
        }
        ft.commit();
    }

    @Override
    public void flootCateSelect(boolean isFloor, FloorsBean floorsBean, FirstLevelStoreCatsBean.BodyBean.StoreCatsBean bean) {
        if (isFloor) {
            // Data reloads only when a non-null floor with a different id is chosen. For example,
            // with floorid "3", picking floor 3 again only closes the panel.
            if (floorsBean == null || !(floorsBean.floorid + "").equals(floorid)) {
                if (floorsBean != null) {
                    // The numeric floor id is stored as a string so it can be compared with the
                    // intent value.
                    floorid = floorsBean.floorid + "";
                    pageNum = 1;
                    OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
                    if (!StringUtil.isBlank(floorsBean.name)) {
                        tv_floor.setText(Html.fromHtml(floorsBean.name));
                    }
                    // Passing true clears the old filter's items and shows the loading state while
                    // page 1 of the new floor loads.
                    initData(true);
                }
            }
        } else {
            // Same rule for categories: only a different, non-null category reloads the list.
            if (bean == null || !(bean.s_catid + "").equals(s_catid)) {
                if (bean != null) {
                    s_catid = bean.s_catid + "";
                    pageNum = 1;
                    OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
                    if (!StringUtil.isBlank(bean.cat_name)) {
                        tv_Categry.setText(Html.fromHtml(bean.cat_name));
                    }
                    initData(true);
                }
            }
        }

        // Whether or not anything was reloaded, every selection ends with both tabs unhighlighted
        // and the panel closed.
        tv_floor.setSelected(false);
        tv_Categry.setSelected(false);
        showFloorFragment(false);
        showCategryFragment(false);
        showFloorCategory_layout.setVisibility(View.GONE);

    }
}
