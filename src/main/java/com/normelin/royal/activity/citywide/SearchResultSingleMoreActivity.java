/*
 * Runs a keyword search from the intent's searchContent and searchType, shows the grouped results
 * in an expandable list and loads further pages when the user pulls the footer. onCreate binds the
 * views, wires the retry and group-click listeners, then sends the first request. page is the
 * shared cursor: a footer pull raises it before postRequest, a failed request lowers it again, and
 * the retry button resets it to 1 and empties the list. onSuccess fills searchList, which the
 * adapter was built on, and then calls notifyDataSetChanged. A searchType of 0 is requested
 * without paging, and footer pulls are ignored for it.
 */
package com.normelin.royal.activity.citywide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.IndexSreachActivity;
import com.normelin.royal.adapter.citywide.CityWideSearchResultAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.SearchResultResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultSingleMoreActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener {

    private ExpandableListView mSearchListView;
    private List<SearchResultResponse.BodyBean> searchList;
    private CityWideSearchResultAdapter adapter;
    private String sreachContent;
    /**
     * 1-based page sent to the server; raised by onFooterRefresh and rolled back by onError.
     */
    private int page = 1;
    private int pagesize = 20;
    private MBaseLayoutContainer layoutContainer;
    /**
     * Result category from the intent, defaulting to 1; sent as cat and also given to the adapter.
     */
    private int searchType;
    private PullToRefreshView pullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_single_more);
        initView();
        initListener();
        postRequest();
    }

    private void initListener() {
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View retryButton, View errorTextView, IMBaseLayout layoutContainer) {
                // Retry starts over from the first page with an empty list, so postRequest shows
                // the loading view again.
                page = 1;
                searchList.clear();
                postRequest();
            }
        });
        mSearchListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so a tap never collapses a group;
                // onSuccess expands them all instead.
                return true;
            }
        });
    }

    private void initView() {
        setTitle("搜索结果");
        searchType = getIntent().getIntExtra("searchType", 1);
        sreachContent = getIntent().getStringExtra("searchContent");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        pullToRefreshView.setOnFooterRefreshListener(this);
        layoutContainer = new MBaseLayoutContainer(pullToRefreshView);
        mSearchListView = (ExpandableListView) findViewById(R.id.elv_search_list);
        searchList = new ArrayList<SearchResultResponse.BodyBean>();
        adapter = new CityWideSearchResultAdapter(SearchResultSingleMoreActivity.this, searchList, searchType);
        adapter.setKeyWord(sreachContent);
        mSearchListView.setAdapter(adapter);
        pullToRefreshView.setEnablePullTorefresh(false);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
    }

    private void postRequest() {
        // With no keyword nothing is sent, and the layout keeps its current state.
        if (TextUtils.isEmpty(sreachContent)) {
            AppTools.showToast(SearchResultSingleMoreActivity.this, "搜索内容为空");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", sreachContent);
        map.put("longitude", String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLongitude));
        map.put("latitude", String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLatitude));
        map.put("cat", String.valueOf(searchType));
        // Category 0 is fetched in one request, so no paging fields are sent.
        if (searchType != 0) {
            map.put("page", String.valueOf(page));
            map.put("pageSize", String.valueOf(pagesize));
        }

        // The selected region ids come from static fields on IndexSreachActivity; each missing one
        // is sent as "0".
        if (!TextUtils.isEmpty(IndexSreachActivity.provid)) {
            map.put("provid", IndexSreachActivity.provid);
        } else {
            map.put("provid", "0");
        }
        if (!TextUtils.isEmpty(IndexSreachActivity.cityid)) {
            map.put("cityid", IndexSreachActivity.cityid);
        } else {
            map.put("cityid", "0");
        }
        if (!TextUtils.isEmpty(IndexSreachActivity.areaid)) {
            map.put("areaid", IndexSreachActivity.areaid);
        } else {
            map.put("areaid", "0");
        }

        if (!AppTools.isEmptyString(AppTools.getReleaseFunctionUserId())) {
            map.put("userid", AppTools.getReleaseFunctionUserId());
        }

        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        map.put("imei", Constants_Register.IMEI);
        // These carry the region ids of the last stored location, separate from the selected
        // provid, cityid and areaid above.
        map.put("locationProvid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
        map.put("locationCityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
        map.put("locationAreaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);

        // Only the first page covers the screen with the loading view; later pages show only the
        // footer indicator.
        if (page == 1) {
            layoutContainer.showLoadingViewProgress();
        }
        AppCityWideApi.getSearchList(UrlContainer.getBaseHost().getSearchUrl() + "/searcher/searchv2", map, new BaseMetaCallBack<SearchResultResponse>() {
            @Override
            public void onSuccess(SearchResultResponse t, int what) {
                layoutContainer.showContentView();
                pullToRefreshView.onFooterRefreshComplete();
                if (page == 1) { // 第一页之前清空
                    searchList.clear();
                }
                // Later pages are merged into the existing group with the same cat. Only the first
                // matching group gets the items, and a returned group whose cat is not yet in the
                // list is added as a new group.
                if (page > 1) { // 后续页追加到同类分组
                    for (int i = 0; t.body != null && i < t.body.size(); i++) {
                        int cat = t.body.get(i).cat;
                        int j = 0;
                        for (; j < searchList.size(); j++) {
                            if (cat == searchList.get(j).cat) {
                                searchList.get(j).list.addAll(t.body.get(i).list);
                                break;
                            }
                        }
                        // j reaching the list size means no group had the same cat. Example:
                        // groups with cat 1 and 2 are shown, and page 2 returns cat 2 with 20
                        // items plus cat 3; the 20 items join the cat 2 group and cat 3 becomes a
                        // third group.
                        if (j == searchList.size()) {
                            searchList.add(t.body.get(i));
                        }
                    }

                } else if (t.body != null) {
                    // Page 1 takes the returned groups as they are, after the clear above; a null
                    // body leaves the list empty.
                    searchList.addAll(t.body);
                }
                // Every group is expanded after each load, since taps can't expand them.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    mSearchListView.expandGroup(i);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String failMsg, int what) {
                // Code 99 shows the empty view with the server's message only on page 1, so on
                // later pages the loaded results stay. Any other code shows the network error view
                // on any page.
                if (errorCode == 99) {
                    if (page == 1) {
                        layoutContainer.showEmptyView(failMsg);
                    }
                } else {
                    layoutContainer.showInternetExceptionView();
                }
                // Rolling back lets the next footer pull ask for the same page again: a failed
                // page 3 sets page to 2, and the next pull requests 3.
                if (page > 1) {
                    page--;
                }
                pullToRefreshView.onFooterRefreshComplete();

            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Category 0 has no further pages, so the footer indicator is stopped at once.
        if (searchType == 0) {
            pullToRefreshView.onFooterRefreshComplete();
            return;
        }
        page++;
        postRequest();
    }
}
