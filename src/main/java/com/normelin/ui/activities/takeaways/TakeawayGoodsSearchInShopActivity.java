/*
 * Searches goods within one store and lists the results, with a search-history panel shown when
 * the field is cleared. Every text change, search-button tap, keyboard action or history-tag tap
 * leads to searchGoodsInStore. That method numbers each request, so a late reply to an older query
 * is ignored. A non-empty result hides the history panel and fills the adapter, while an empty or
 * null one leaves the list empty so its empty view appears. Typed queries are saved to history on
 * the search button, and before a goods detail screen is opened.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.ClearEditText;

import com.normelin.models.managers.takeaways.TakeawaySearchHistoryViewManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeawayGoodsSearchAdapter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse;
import com.alrevex.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖商城商家内的商品搜索
 */
public class TakeawayGoodsSearchInShopActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText mSearchEditText;
    private ListView mListView;
    private TakeawayGoodsSearchAdapter adapter;
    private List<SearchGoodsInStoreResponse.BodyBean> dataList;
    private FrameLayout historyContent;

    private TakeawaySearchHistoryViewManager mHistoryViewManager;

    /**
     * Store whose goods are searched; it stays "" without an intent, and otherwise takes the
     * "storeId" extra, which is null if that extra is absent.
     */
    private String storeId = "";

    /**
     * Incremented for each search; only the response of the latest request is shown.
     */
    private int mSearchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_search_in_shop);

        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("storeId");
        }

        initViews();
    }

    private void searchGoodsInStore(String name) {
        // Each call captures its own number. For example, typing "a" then "ab" gives seq 1 and 2,
        // so if the reply for "a" arrives last, it sees mSearchSeq 2 and is dropped.
        final int seq = ++mSearchSeq;

        TakeawayApi.searchGoodsInStore(storeId, name, new BaseMetaCallBack<SearchGoodsInStoreResponse>() {
            @Override
            public void onSuccess(SearchGoodsInStoreResponse object, int requestCode) {
                if (seq != mSearchSeq) {
                    return;
                }
                showResult(object.getBody());
            }

            @Override
            public void onError(int errCode, String errMsg, int requestCode) {
                showToast(errMsg);
            }
        },"searchGoodsInStore");
    }

    private void showResult(List<SearchGoodsInStoreResponse.BodyBean> list) {
        // Old results are cleared first, so a null or empty reply leaves an empty list and the
        // ListView shows its empty view.
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();

        if (list != null && list.size() > 0) {
            hideHistoryTags();
            adapter.notifyData(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            // The keyboard's editor action also clicks this button, so both paths save the query
            // to history, search and close the keyboard.
            case R.id.tv_search:
                String keyWords = mSearchEditText.getText().toString();
                mHistoryViewManager.addSearch(keyWords);
                searchGoodsInStore(keyWords);
                KeyBoardUtil.closeKeybord(mSearchEditText, this);
                break;

        }

    }

    private void initViews() {
        mHistoryViewManager = new TakeawaySearchHistoryViewManager(this);
        mHistoryViewManager.setCallback(new TakeawaySearchHistoryViewManager.OnItemClickCallback() {
            @Override
            public void doSearchFromTag(String key) {
                // Searching before setText means the text watcher then fires a second search for
                // the same key; the sequence check shows only the later reply.
                searchGoodsInStore(key);

                if (!AppTools.isEmpty(key)) {
                    mSearchEditText.setText(key);
                    mSearchEditText.setSelection(key.length());
                }
            }
        });
        mListView = (ListView) findViewById(R.id.listView);
        dataList = new ArrayList<>();
        historyContent = (FrameLayout) findViewById(R.id.historyContent);
        // The history view is built by the manager and hosted in this frame, which is shown or
        // hidden as a unit.
        historyContent.addView(mHistoryViewManager.getContentView());

        adapter = new TakeawayGoodsSearchAdapter(this, dataList, storeId);
        adapter.setOnItemClickListener(new TakeawayGoodsSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String goodsId) {

                // 当前有输入时，在跳转之前先保存此输入到搜索历史
                String searchText = mSearchEditText.getText().toString();
                // Only non-empty input is stored, so opening a result without typing adds nothing
                // to history.
                if (!TextUtils.isEmpty(searchText)) {
                    mHistoryViewManager.addSearch(searchText);
                }

                Intent intent = new Intent(TakeawayGoodsSearchInShopActivity.this, TakeAwayFoodDetailActivity.class);
                intent.putExtra("key_goods_id", goodsId);
                startActivity(intent);
            }
        });

        mListView.setAdapter(adapter);
        // The ListView shows ll_no_result whenever the adapter has no items.
        mListView.setEmptyView(findViewById(R.id.ll_no_result));

        // Assigned after the item listener that reads it; that listener only runs on a later
        // click, when the field is already set.
        mSearchEditText = (ClearEditText) findViewById(R.id.et_search);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                findViewById(R.id.tv_search).performClick();
                // Returning false lets the default editor-action handling run as well after the
                // simulated click.
                return false;
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search, including setText from a history tag and
                // clearing the field.
                String keyWords = mSearchEditText.getText().toString();
                searchGoodsInStore(keyWords);
            }
        });
        mSearchEditText.setCallback(new ClearEditText.ClearEditTextCallback() {
            @Override
            public void clearSearchContent() {

                // 清空搜索结果并显示历史记录
                if (adapter != null) {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                }

                // Clearing the field brings the history panel back and asks the manager to refresh
                // its contents.
                showHistoryTags();
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        // History is visible from the start, before any search has returned.
        showHistoryTags();
    }

    private void showHistoryTags() {
        historyContent.setVisibility(View.VISIBLE);
        mHistoryViewManager.refreshHistory();
    }

    private void hideHistoryTags() {
        // GONE also removes the panel's space from the layout, not just its drawing.
        historyContent.setVisibility(View.GONE);
    }
}
