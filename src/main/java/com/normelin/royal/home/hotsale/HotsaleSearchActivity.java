/*
 * Lets the user search discounted stores and goods by keyword within a region, then opens the
 * chosen result. The search button, a history tag, a hot tag, a pull-down and the retry view all
 * lead into searchHotSaleList. That method posts the query with the shared page counter and fills
 * searchList, the list behind searchAdapter. The history fragment and the hot-tag panel show while
 * the box is blank and hide once a search starts. Pull-up paging moves page forward, and the
 * callbacks roll it back when a load fails.
 */
package com.normelin.royal.home.hotsale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.home.SearchHistoryFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.util.InputMethodUtils;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Description:特惠---搜索
 */
public class HotsaleSearchActivity extends MBaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, MBaseEditTextView.OnEditRightBtnClickListener,
        TextWatcher, SearchHistoryFragment.OnTagItemListener, IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener {


    private MBaseEditTextView mMBaseEditTextView;
    private FrameLayout searchHistoryfl;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private MBaseLayoutContainer mMBaseLayoutContainer;
    /**
     * Region ids from the launching intent. initData fills blank ones from the latest location,
     * and they are then sent with every search.
     */
    private String provid, cityId, areaid;
    private SearchHistoryFragment mSearchHistoryFragment;
    private HotsaleSearchAdapter searchAdapter;

    private List<HotsaleSearchBean> searchList;

    /**
     * Page to request next, starting at 1. Every fresh search resets it to 1, and it feeds both
     * the goods and the store paging parameters.
     */
    private int page = 1;

    /**
     * 热门搜索
     */
    private TagFlowLayout mTagFlowLayout;
    private LinearLayout layoutHotTag;      //热门搜索父视图

    /**
     * A null context starts nothing, and the extra keys must match the ones read in onMBaseCreate.
     */
    public static void goToHotsaleSearchActivity(Context context, String provinceid, String cityid, String areaid) {
        if (context != null) {
            Intent intent = new Intent(context, HotsaleSearchActivity.class);
            intent.putExtra("ProvinceId", provinceid);
            intent.putExtra("CityId", cityid);
            intent.putExtra("AreaId", areaid);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.hotsale_search_activty);
        provid = getIntent().getStringExtra("ProvinceId");
        cityId = getIntent().getStringExtra("CityId");
        areaid = getIntent().getStringExtra("AreaId");
        // Order matters here. initView finds the views that initLayoutContainer, initData and
        // initHotTag use, and initData must run before any search so that searchList and the
        // region ids are set.
        initView();
        initHistoryFragment();
        initLayoutContainer();
        initData();
        initHotTag();
    }


    private void initView() {
        mMBaseEditTextView = (MBaseEditTextView) this.findViewById(R.id.mMBaseEditTextView);
        searchHistoryfl = (FrameLayout) findViewById(R.id.searchHistoryfl);
        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mMBaseEditTextView.setOnEditRightBtnClickListener(this);
        mMBaseEditTextView.addTextChangedListener(this);

        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.mTagFlowLayout);
        layoutHotTag = (LinearLayout) findViewById(R.id.layout_hotTag);
    }

    private void initLayoutContainer() {
        // Wraps the pull-to-refresh view so the container can switch between the content, empty
        // and network-error states that searchHotSaleList picks. Clicks on those states come back
        // to mbaseLayoutClick.
        mMBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initHistoryFragment() {
        // Taps on a history tag come back through onTagItemClick, which is registered just after
        // the commit.
        mSearchHistoryFragment = SearchHistoryFragment.getInstance("type_hotsalesearchactivity");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.searchHistoryfl, mSearchHistoryFragment);
        transaction.commit();
        mSearchHistoryFragment.setOnTagItemListener(this);
    }


    private void initData() {
        if (StringUtil.isEmpty(provid)) {
            provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
        }
        if (StringUtil.isEmpty(cityId)) {
            cityId = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
        }
        if (StringUtil.isEmpty(areaid)) {
            areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
        }

        searchList = new ArrayList<>();
        searchAdapter = new HotsaleSearchAdapter(this, R.layout.hotsale_search_item, searchList);
        mListView.setAdapter(searchAdapter);
    }

    /**
     * Fixed hot search terms. The tag click handler reads the term back by position from this same
     * list.
     */
    ArrayList<String> tagStrList = new ArrayList<>();

    private void initHotTag() {         //初始化热门搜索
        tagStrList.add("手机");
        tagStrList.add("沙发");
        tagStrList.add("电脑椅");
        tagStrList.add("充电宝");
        tagStrList.add("电风扇");
        tagStrList.add("转椅");
        ItemAdapter adapter = new ItemAdapter(tagStrList);
        mTagFlowLayout.setAdapter(adapter);
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Unlike a history tag or the search button, a hot-tag search is not written to
                // the history through insertData.
                mMBaseEditTextView.setMBaseEditText(tagStrList.get(position));
                searchHotSaleList(true);
                layoutHotTag.setVisibility(View.GONE);
                searchHistoryfl.setVisibility(View.GONE);
                // Returning true tells TagFlowLayout that the click was handled.
                return true;
            }
        });
    }

    public void finishOnCLick(View view) {
        finish();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page advances before the request is sent and steps back if the load fails.
        page++;
        searchHotSaleList(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        searchHotSaleList(true);
    }

    @Override
    public void rightBtnNormalClickListener(View v) {

    }

    @Override
    public void rightBtnEditClickListener(View v) {
        // An empty box does nothing. Otherwise the query is saved to the history before a fresh
        // page-1 search.
        if (!AppTools.isEmpty(mMBaseEditTextView.getMBaseEditText())) {
            searchHistoryfl.setVisibility(View.GONE);
            layoutHotTag.setVisibility(View.GONE);
            mSearchHistoryFragment.insertData(mMBaseEditTextView.getMBaseEditText());
            searchHotSaleList(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only blank or whitespace-only text brings the history and hot tags back. Typing does not
        // hide them; only starting a search does.
        if (s.toString().trim().equals("")) {
            mSearchHistoryFragment.refreshAndShowData();//刷新历史记录并显示
            searchHistoryfl.setVisibility(View.VISIBLE);
            layoutHotTag.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onTagItemClick(String s) {
        mMBaseEditTextView.setMBaseEditText(s);
        searchHistoryfl.setVisibility(View.GONE);
        layoutHotTag.setVisibility(View.GONE);
        mSearchHistoryFragment.insertData(mMBaseEditTextView.getMBaseEditText());
        searchHotSaleList(true);
    }

    private void searchHotSaleList(final boolean isFirst) {
        InputMethodUtils.hideSoftInput(this);
        // A fresh search restarts at page 1, while load-more keeps the page that onFooterRefresh
        // already advanced.
        if (isFirst) {
            page = 1;
        }
        String keyWord = mMBaseEditTextView.getMBaseEditText();
        String url = UrlContainer.getBaseHost().getServerUrl() + "hotsale.php";
        Map<String, String> params = new HashMap<>();
        params.put("action", "find");
        params.put("content", keyWord);
        params.put("provid", provid);
        params.put("cityid", cityId);
        params.put("areaid", areaid);
        params.put("page", page + "");
        // The same counter drives both store and goods paging, with a page size of 20.
        params.put("storepage", page + "");
        params.put("pageSize", 20 + "");
        // Coordinates of the latest known location go with each request, alongside the region ids.
        params.put("longitude", ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "");
        params.put("latitude", ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "");
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<HotsaleSearchResponse>() {

            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                // Both indicators are closed because the request may have come from either a
                // pull-down or a pull-up.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // A click on the network-error view calls mbaseLayoutClick, which retries from
                // page 1.
                mMBaseLayoutContainer.showInternetExceptionView();
                // A failed load-more steps the page back. For example, if page 3 fails, page
                // returns to 2 and the next pull-up asks for 3 again.
                if (!isFirst) {
                    page--;
                }
            }

            @Override
            public void onResponse(HotsaleSearchResponse response) {
                closeMBaseWaitDialog();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // Code 0 is taken as success, and any other code leaves searchList untouched.
                if (response.getCode() == 0) {
                    mMBaseLayoutContainer.showContentView();
                    if (isFirst) {
                        // The list is cleared only after a successful answer, so a failed fresh
                        // search keeps the previous results on screen.
                        searchList.clear();
                    }
                    if (response.getSearchBody() != null) {
                        if (response.getSearchBody().getStoreList() != null) {
                            // Stores are appended before goods, so each page adds its stores and
                            // then its goods. Absent lists are skipped.
                            searchList.addAll(response.getSearchBody().getStoreList());
                        }
                        if (response.getSearchBody().getGoodsList() != null) {
                            searchList.addAll(response.getSearchBody().getGoodsList());
                        }
                    }

                    searchAdapter.notifyDataSetChanged();
                } else {
                    // The empty view with the server message appears only when page is 1, so a
                    // failure on a later page keeps the loaded rows visible.
                    if (page == 1) {
                        mMBaseLayoutContainer.showEmptyView(response.getMessage());
                    }
                    if (!isFirst) {
                        page--;
                    }
                }
            }
        }, params);
    }


    @Override
    public void mbaseLayoutClick(View clickView, View layoutView, IMBaseLayout mBaseLayout) {
        searchHotSaleList(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored. A non-empty storeid marks a store row, which is the same test
        // the adapter uses to draw it.
        HotsaleSearchBean bean = searchAdapter.getItem(position);

        if (bean != null) {
            if (!AppTools.isEmpty(bean.getStoreid())) {
                // Stores open by userid, not by storeid.
                ActivityJumpManager.toNewStoreInfoActivity(this, bean.getUserid());
            } else {
                Intent intent = new Intent(this, GoodsDetailsActivity.class);
                // Goods open the detail screen keyed by gid under the GoodsId extra.
                intent.putExtra("GoodsId", bean.getGid());
                startActivity(intent);
            }
        }

    }

    /**
     * Draws each hot term as a TextView inflated fresh for every tag, using the history item
     * layout.
     */
    class ItemAdapter extends TagAdapter {
        public ItemAdapter(ArrayList<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            LayoutInflater inflater = LayoutInflater.from(HotsaleSearchActivity.this);
            TextView textView = (TextView) inflater.inflate(R.layout.searchhistory_item_layout, parent, false);
            textView.setText((String) getItem(position));
            return textView;
        }
    }
}
