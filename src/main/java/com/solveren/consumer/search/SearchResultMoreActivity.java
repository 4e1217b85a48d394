/*
 * Shows the full, paged result list for one search type and keyword taken from the launching
 * intent. initView builds the list, adapter and pull-up footer. postRequest sends the search with
 * the last known location and the current page. Its callback either replaces the groups on page 1
 * or merges new items into groups of the same category, then expands every group. A footer pull
 * increments page and calls postRequest again, and a click on the error view restarts from page 1.
 * searchList is the same list the adapter renders, so it is changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.solveren.consumer.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.solveren.api.ApiManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.register.Searchv2Response;
import com.solveren.consumer.R;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.activity.ConsumerActivity;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

/*
 * 搜索结果的 更多 页面
 * */
public class SearchResultMoreActivity extends ConsumerActivity implements PullToRefreshView.OnFooterRefreshListener {

    /**
     * Built in initView over searchList itself, so edits to that list appear once
     * notifyDataSetChanged is called.
     */
    private ResultExpandableAdapter adapter;
    /**
     * 顶部
     */
    private TopView topbar;
    /**
     * 上拉加载
     */
    private PullToRefreshView pullToRefreshView;
    /**
     * Wraps pullToRefreshView so the request callback can switch between the content, empty and
     * network-error views.
     */
    private MBaseLayoutContainer layoutContainer;
    /**
     * 当前页
     */
    private int page = 1;
    /**
     * 每页展示的条数
     */
    private int pagesize = 20;
    /**
     * 展示的列表
     */
    private ExpandableListView mSearchListView;
    /**
     * 存放的展示的数据
     */
    private List<Searchv2Response.BodyBean> searchList;

    /**
     * 搜索类型
     */
    private int searchType;
    /**
     * 搜索内容
     */
    private String sreachContent;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_single_more);
        // initView must run first, because the listeners and the request callback use the views,
        // adapter and searchList it creates.
        initView();
        initListener();
        postRequest();
    }

    private void initListener() {
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View container, IMBaseLayout layout) {
                // 点击异常view,从第一页重新加载数据
                searchList.clear();
                // Together with the clear above, this makes the reload behave like a first load,
                // so onSuccess replaces the groups instead of merging into them.
                page = 1;
                postRequest();
            }
        });
        // Returning true consumes every group click, so the headers that onSuccess expands cannot
        // be collapsed by the user.
        mSearchListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 不能点击title
                return true;
            }
        });
        // A child whose cat equals "店铺" opens the store page with its id under "storeUserId". Any
        // other item opens goods details with the id under "GoodsId". The id becomes a String by
        // concatenation with "".
        mSearchListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 店铺进入店铺详情，其余进入商品详情
                if (searchList.get(groupPosition).list.get(childPosition).cat.equals("店铺")) {
                    Intent intent = new Intent(SearchResultMoreActivity.this, StoreInfoActivity.class);
                    intent.putExtra("storeUserId", "" + searchList.get(groupPosition).list.get(childPosition).id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchResultMoreActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", "" + searchList.get(groupPosition).list.get(childPosition).id);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("搜索结果");
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a searchType extra the type defaults to 1. The keyword is null when the intent
        // has no searchContent, and it is passed unchanged to the adapter and to every request.
        searchType = getIntent().getIntExtra("searchType", 1);
        sreachContent = getIntent().getStringExtra("searchContent");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        pullToRefreshView.setOnFooterRefreshListener(this);
        layoutContainer = new MBaseLayoutContainer(pullToRefreshView);

        mSearchListView = (ExpandableListView) findViewById(R.id.elv_search_list);
        searchList = new ArrayList<Searchv2Response.BodyBean>();
        adapter = new ResultExpandableAdapter(this, searchList);
        adapter.setKeyWord(sreachContent);
        adapter.setSearchType("" + searchType);
        // The adapter is attached before any data arrives, so the list starts empty until the
        // first response.
        mSearchListView.setAdapter(adapter);
        //不需要下拉刷新
        pullToRefreshView.setEnablePullTorefresh(false);
        // Only the footer pull is active, so onFooterRefresh is the only way to advance to the
        // next page.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(true);

    }

    private void postRequest() {
        // getLatelyLocationInfoBean falls back to an empty bean rather than null, so its fields
        // are read directly. Numbers are sent as strings: page 2 with size 20 becomes "2" and
        // "20".
        ApiManager.searchv2(
                ConsumerApplication.getLatelyLocationInfoBean().mAreaId,
                ConsumerApplication.getLatelyLocationInfoBean().mCityId,
                ConsumerApplication.getLatelyLocationInfoBean().mProvinceId,
                "" + searchType,
                sreachContent,
                "" + ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                "" + ConsumerApplication.getLatelyLocationInfoBean().mLongitude,
                "" + page,
                "" + pagesize,
                new BaseCallback<Searchv2Response>() {
                    @Override
                    public void onSuccess(Searchv2Response t) {
                        layoutContainer.showContentView();
                        // Ends the footer loading state on every success, including responses with
                        // a null body.
                        pullToRefreshView.onFooterRefreshComplete();
                        if (page == 1) {
                            searchList.clear();
                        }
                        //根据分类进行叠加
                        if (page > 1) {
                            // Later pages merge by cat. If groups with cat 1 and cat 2 are shown
                            // and page 2 returns cat 2 with 3 items plus cat 3, then those 3 items
                            // are appended to the existing cat 2 group and cat 3 is added as a new
                            // group. A null body adds nothing.
                            for (int j = 0; t.body != null && j < t.body.size(); j++) {
                                int type = t.body.get(j).cat;
                                boolean found = false;
                                for (int i = 0; i < searchList.size(); i++) {
                                    int allType = searchList.get(i).cat;
                                    if (type == allType) {
                                        //分类存在的话 直接加入
                                        searchList.get(i).list.addAll(t.body.get(j).list);
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    searchList.add(t.body.get(j));
                                }
                            }
                        } else if (t.body != null) {
                            // On page 1 the list was just cleared, so the response groups are
                            // taken over in server order.
                            searchList.addAll(t.body);
                        }
                        // 遍历所有group,将所有项设置成默认展开
                        int groupCount = adapter.getGroupCount();
                        // Expands every group the adapter reports after each load, including
                        // groups newly added by a merge.
                        for (int i = 0; i < groupCount; i++) {
                            mSearchListView.expandGroup(i);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code 99 on page 1 shows the empty view with the server message. On a
                        // later page it only ends the footer and leaves the list as it was. Any
                        // other code shows the network-error view, and clicking that view reloads
                        // from page 1.
                        if (code == 99) {
                            if (page == 1) {
                                layoutContainer.showEmptyView(msg);
                            }
                        } else {
                            layoutContainer.showInternetExceptionView();
                        }
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                });
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is raised before the request, so the callback sees page > 1 and merges instead of
        // replacing.
        page++;
        postRequest();
    }
}
