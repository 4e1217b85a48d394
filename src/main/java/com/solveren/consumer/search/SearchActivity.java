/*
 * Runs the search screen: the user enters a keyword, picks a category (all, store or goods), and
 * sees results in an expandable list backed by ResultExpandableAdapter. Every search goes through
 * getSearchContent, which saves the keyword to the history fragment, sends location, category,
 * keyword and page to ApiManager.searchv2, and on success either replaces (page 1) or merges
 * (later pages) resultList, the list it shares with the adapter. The fields page, category and
 * searchContent are shared state that each entry point sets before calling getSearchContent: the
 * search button, a history tag, a retry tap and the footer load-more. Text edits switch the screen
 * between the history/category panel and the result panel.
 */
package com.solveren.consumer.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.PullableExpandableListView;
import com.normelin.ui.activities.takeaways.home.SearchHistoryFragment;
import com.solveren.api.ApiManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.register.Searchv2Response;
import com.solveren.consumer.R;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.KeyboardUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SearchActivity extends ConsumerActivity implements View.OnClickListener, SearchHistoryFragment.OnTagItemListener, TextWatcher, IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnFooterRefreshListener {
    private ImageView mIvBack;
    private ImageView mIvSearch;
    private EditText mEditSearch;
    private TextView mTvSearch;
    private LinearLayout mLlCategoryContainer;
    private RadioGroup mRgCategory;
    private RadioButton mRbCategoryAll;
    private RadioButton mRbCategoryStore;
    private RadioButton mRbCategoryGoods;
    /**
     * These codes are sent as the search category; "1" also turns on the adapter's look-more link
     * and turns off footer load-more.
     */
    private static final String CATEGORY_ALL = "1";
    private static final String CATEGORY_STORE = "2";
    private static final String CATEGORY_GOODS = "3";

    /**
     * The radio group updates this value, and it is read at request time and when choosing the
     * analytics event.
     */
    private String category = CATEGORY_ALL;

    private FrameLayout searchHistoryfl;

    private SearchHistoryFragment mSearchHistoryFragment;
    private LinearLayout mLlResult;
    private PullableExpandableListView mExpandableLvResult;
    private MBaseLayoutContainer mMBaseLayoutContainer;
    private PullToRefreshView pullToRefreshView;
    private ArrayList<String> historyList = new ArrayList<>();
    private ArrayList<Searchv2Response.BodyBean> resultList = new ArrayList<>();
    private ResultExpandableAdapter resultExpandableAdapter;
    /**
     * Pages start at 1. A new search resets to 1, and each footer refresh adds one.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Holds the last submitted keyword, which is used in requests, adapter highlighting, analytics
     * and the look-more intent.
     */
    private String searchContent;

    public static void intentInto(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mEditSearch = (EditText) findViewById(R.id.edit_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mLlCategoryContainer = (LinearLayout) findViewById(R.id.ll_category_container);
        mRgCategory = (RadioGroup) findViewById(R.id.rg_category);
        mRbCategoryAll = (RadioButton) findViewById(R.id.rb_category_all);
        mRbCategoryStore = (RadioButton) findViewById(R.id.rb_category_store);
        mRbCategoryGoods = (RadioButton) findViewById(R.id.rb_category_goods);
        searchHistoryfl = (FrameLayout) findViewById(R.id.searchHistoryfl);
        mLlResult = (LinearLayout) findViewById(R.id.ll_result);
        mExpandableLvResult = (PullableExpandableListView) findViewById(R.id.expandable_lv_result);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);

        // This must come after pullToRefreshView is found, because the container wraps that view
        // to switch between content, empty and error states.
        initLayoutContainer();

        initHistoryFragment();

        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mEditSearch.setOnClickListener(this);

        mEditSearch.addTextChangedListener(this);

        pullToRefreshView.setOnFooterRefreshListener(this);
        // Pull-down refresh is turned off; only the footer load-more path is used.
        pullToRefreshView.setEnablePullTorefresh(false);

        // The keyboard's search action clicks iv_search, so it goes through the same empty check
        // and request path as the button, and it consumes the event.
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        findViewById(R.id.iv_search).performClick();
                        return true;
                    default:
                        return false;
                }
            }
        });
        // This check runs before the change listener is registered, so nothing fires;
        // setCategory("1") below applies the default directly.
        mRbCategoryAll.setChecked(true);
        // The adapter receives resultList itself, so the callbacks' changes to it, followed by
        // notifyDataSetChanged, redraw the list.
        resultExpandableAdapter = new ResultExpandableAdapter(this, resultList);
        mExpandableLvResult.setAdapter(resultExpandableAdapter);

        // This needs the adapter to exist, because setCategory passes the type into it.
        setCategory("1");

        mExpandableLvResult.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Consuming group clicks keeps groups from collapsing, so they stay expanded as
                // getSearchContent leaves them.
                return true; //true 不会折叠
            }
        });
        mExpandableLvResult.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String eventId;
                Map<String, String> map = new HashMap<>();

                Intent intent;
                // An item labeled "店铺" opens the store page, with its id sent as both storeUserId
                // and goodsid. Any other label opens goods details. Each branch then logs its own
                // event with the keyword and the item's id and title.
                if(resultList.get(groupPosition).list.get(childPosition).cat.equals("店铺")){
                    String mGoodsId = resultList.get(groupPosition).list.get(childPosition).id + "";
                    String mStoreUserId = resultList.get(groupPosition).list.get(childPosition).id + "";
                    intent = new Intent(SearchActivity.this, StoreInfoActivity.class);
                    intent.putExtra("storeUserId", mStoreUserId);
                    intent.putExtra("goodsid", mGoodsId);
                    startActivity(intent);
                    eventId = "D0009";
                    map.put("店铺用户id", mStoreUserId);
                    map.put("店铺名称", resultList.get(groupPosition).list.get(childPosition).title);
                }else{
                    String mGoodsId = resultList.get(groupPosition).list.get(childPosition).id + "";
                    intent = new Intent(SearchActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", mGoodsId);
                    startActivity(intent);
                    eventId = "D0010";
                    map.put("商品id", mGoodsId);
                    map.put("商品名称", resultList.get(groupPosition).list.get(childPosition).title);
                }
                TalkingDataManager.onEvent(eventId, searchContent, map);

                return true;
            }
        });
        resultExpandableAdapter.setmCallBack(new ResultExpandableAdapter.LookMoreCallBack() {
            @Override
            public void toLookMoreCallBack(int type) {
                // The callback argument is a group position; that group's cat and the current
                // keyword go to the more-results screen.
                Intent mIntent = new Intent(SearchActivity.this,SearchResultMoreActivity.class);
                mIntent.putExtra("searchType",resultList.get(type).cat);
                mIntent.putExtra("searchContent",searchContent);
                startActivity(mIntent);
            }
        });
        mRgCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the category only stores it and reapplies the settings; the results
                // refresh on the next search.
                switch (checkedId) {
                    case R.id.rb_category_all:
                        category = CATEGORY_ALL;
                        setCategory(category);
                        break;
                    case R.id.rb_category_store:
                        category = CATEGORY_STORE;
                        setCategory(CATEGORY_STORE);
                        break;
                    case R.id.rb_category_goods:
                        category = CATEGORY_GOODS;
                        setCategory(CATEGORY_GOODS);
                        break;
                }
            }
        });
    }

    /**
     * The parameter shadows the field. For "1", footer load-more is off and the adapter shows
     * look-more links; for the other codes, load-more is on.
     */
    private void setCategory(String category) {
        resultExpandableAdapter.setSearchType(category);
        if(category.equals("1")){
            pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        }else{
            pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
            case R.id.tv_search:
                searchContent = mEditSearch.getText().toString();
                // Empty input shows a message and sends no request.
                if (StringUtils.isEmpty(searchContent)) {
                    showSnackbarOnFoot("请输入搜索信息");
                } else {
                    // Starting at page 1 makes the response replace the old results instead of
                    // merging into them.
                    page = 1;
                    getSearchContent();
                    KeyboardUtils.hideSoftInput(this);

                    // The second line overrides the first for goods. For example, category "3"
                    // gives D0003 and then D0005, "2" gives D0004, and "1" stays D0003.
                    String eventId = CATEGORY_STORE.equals(category) ? "D0004" : "D0003";
                    eventId = CATEGORY_GOODS.equals(category) ? "D0005" : eventId;
                    TalkingDataManager.onEvent(eventId, searchContent);
                }
                break;
            case R.id.edit_search:
                // Tapping the field brings back the category panel and hides the results.
                mLlCategoryContainer.setVisibility(View.VISIBLE);
                mLlResult.setVisibility(View.GONE);
                break;
        }
    }


    private void initLayoutContainer() {
        mMBaseLayoutContainer = new MBaseLayoutContainer(pullToRefreshView);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }


    private void initHistoryFragment() {
        // The fragment is added into searchHistoryfl, and its tag taps come back through
        // onTagItemClick.
        mSearchHistoryFragment = SearchHistoryFragment.getInstance("type_hotsalesearchactivity");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.searchHistoryfl, mSearchHistoryFragment);
        transaction.commit();
        mSearchHistoryFragment.setOnTagItemListener(this);
    }

    private void getSearchContent() {
        showWaitDialog();
        // The keyword is saved again on every call, including load-more pages.
        mSearchHistoryFragment.insertData(searchContent);//将关键字保存到本地搜索记录
        resultExpandableAdapter.setKeyWord(searchContent);
        // Location comes from the most recent location info, and latitude and longitude are sent
        // as strings along with the current page.
        ApiManager.searchv2(ConsumerApplication.getLatelyLocationInfoBean().mAreaId,
                                ConsumerApplication.getLatelyLocationInfoBean().mCityId,
                                ConsumerApplication.getLatelyLocationInfoBean().mProvinceId,
                                category, searchContent,
                                ConsumerApplication.getLatelyLocationInfoBean().mLatitude+"",
                                ConsumerApplication.getLatelyLocationInfoBean().mLongitude+"",
                                page+"",
                                pageSize,
                                new BaseCallback<Searchv2Response>() {
                                    @Override
                                    public void onSuccess(Searchv2Response data) {
                                        if (data != null && data.isSuccess()) {
                                            hideWaitDialog();

                                            mLlCategoryContainer.setVisibility(View.GONE);
                                            mLlResult.setVisibility(View.VISIBLE);
                                            mMBaseLayoutContainer.showContentView();
                                            // This ends the footer loading state for first pages
                                            // and later pages alike.
                                            pullToRefreshView.onFooterRefreshComplete();
                                            List<Searchv2Response.BodyBean> body = data.body;
                                            // Page 1 replaces the whole list. Here, each returned
                                            // group is appended to the existing group with the
                                            // same numeric cat. A returned group with no existing
                                            // match is added as a new group.
                                            if(page == 1 ){
                                                resultList.clear();
                                                TalkingDataManager.onEvent("D0006");
                                            }
                                            if(page > 1){
                                                for(int j = 0 ; body != null && j < body.size();j++){
                                                    // For example, if the list holds groups with cat 1
                                                    // and 2 and page 2 returns cat 2 with five items
                                                    // plus cat 3, the five items are appended to group 2
                                                    // and cat 3 becomes a new group.
                                                    int cat = body.get(j).cat;
                                                    int m = 0;
                                                    for(; m<resultList.size() ;m++){
                                                        if(cat == resultList.get(m).cat){
                                                            resultList.get(m).list.addAll(body.get(j).list);
                                                            break;
                                                        }
                                                    }
                                                    // m reaches the size only when the loop finished
                                                    // without finding a matching cat.
                                                    if(m == resultList.size()){
                                                        resultList.add(body.get(j));
                                                    }
                                                }
                                            }else {
                                                if(body == null || body.size() == 0 ){
                                                    // The list was already cleared above, so an empty
                                                    // first page shows the server message in the empty
                                                    // view.
                                                    mMBaseLayoutContainer.showEmptyView(data.meta.msg);
                                                } else {
                                                    resultList.addAll(body);
                                                }
                                            }

                                            // Every group is expanded after each load, because
                                            // group clicks are consumed and the user cannot expand
                                            // them.
                                            for (int k = 0; k < resultList.size(); k++) {
                                                mExpandableLvResult.expandGroup(k);
                                            }
                                            resultExpandableAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        hideWaitDialog();
                                        mLlCategoryContainer.setVisibility(View.GONE);
                                        mLlResult.setVisibility(View.VISIBLE);
                                        // Code 99 on page 1 shows the empty view with the message.
                                        // On later pages it only ends the footer load, so the
                                        // existing results stay. Any other code shows the
                                        // network-error view, whatever the page.
                                        if(code == 99){
                                            if(page == 1 ){
                                                mMBaseLayoutContainer.showEmptyView(msg);
                                                TalkingDataManager.onEvent("D0007");
                                            }
                                        }else{
                                            mMBaseLayoutContainer.showInternetExceptionView();
                                        }
                                        pullToRefreshView.onFooterRefreshComplete();
                                    }
                                });
    }

    @Override
    public void onTagItemClick(String name) {
        // setText triggers onTextChanged first, which hides the results; the request then shows
        // them again when it succeeds.
        page = 1;
        mEditSearch.setText(name);
        mEditSearch.setSelection(name.length());
        searchContent = name;
        getSearchContent();

        TalkingDataManager.onEvent("D0001", name);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides both results and history and shows the category panel, so stale results
        // never sit under a changed keyword.
        mSearchHistoryFragment.refreshAndShowData();
        mLlCategoryContainer.setVisibility(View.VISIBLE);
        searchHistoryfl.setVisibility(View.GONE);
        mLlResult.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged runs after onTextChanged, so clearing the field, or leaving only
        // whitespace, brings the history back.
        if (s.toString().trim().equals("")) {
            mSearchHistoryFragment.refreshAndShowData();
            mLlCategoryContainer.setVisibility(View.VISIBLE);
            searchHistoryfl.setVisibility(View.VISIBLE);
            mLlResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void mbaseLayoutClick(View parentView, View contentView, IMBaseLayout baseLayout) {
        // A retry from the empty or error view restarts at the first page with the last keyword.
        page = 1;
        getSearchContent();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised before the request, so the success callback takes the merge path.
        page++;
        getSearchContent();

    }
}
