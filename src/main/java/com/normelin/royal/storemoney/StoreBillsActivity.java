/*
 * Shows a paged list of wallet income and expense records, and opens StoreBillDetailActivity with
 * the tapped record's consid. Every fetch sends the page and last_consid; pull-down and retry
 * reset them to 1 and "0", and pull-up increments the page. A first page replaces the list and
 * stores its first item's consid as last_consid, while later pages are appended. Failures and
 * empty pages go through the callback's onError(String), which shows a full-screen error or a
 * toast depending on whether any records are already listed.
 */
package com.normelin.royal.storemoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.storemoney.StoreBillsAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storemoney.model.TradeList;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class StoreBillsActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private ListView lv_storeBills;
    private StoreBillsAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    /**
     * The same list instance is held by the adapter, so it is only mutated in place and then
     * followed by notifyDataSetChanged.
     */
    private List<TradeList> tradeLists = new ArrayList<TradeList>();
    private int page = 1;
    /**
     * Sent with every page request; it is reset to "0" with the page and overwritten only by a
     * non-empty first page.
     */
    private String last_consid = "0";


    MBaseLayoutContainer layoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storebills);

        initViews();
        initData();
    }

    private void initViews() {
        setTitle("收支明细");

        lv_storeBills = (ListView) findViewById(R.id.lv_storeBills);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        // Wraps the list view itself; its retry click reloads from page 1.
        layoutContainer = new MBaseLayoutContainer(lv_storeBills);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View view, IMBaseLayout layout) {
                page = 1;
                last_consid = "0";
                getTradeList();
            }
        });
    }

    private void initData() {
        adapter = new StoreBillsAdapter(this, tradeLists);
        lv_storeBills.setAdapter(adapter);
        lv_storeBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is read from the tag of the row's tv_jflv1 view rather than by
                // position; rows without a TradeList tag open nothing.
                View tagView = view.findViewById(R.id.tv_jflv1);
                if (tagView != null && tagView.getTag() != null && tagView.getTag() instanceof TradeList) {
                    TradeList tradeList = (TradeList) tagView.getTag();

                    startActivity(new Intent(StoreBillsActivity.this, StoreBillDetailActivity.class)
                            .putExtra("consid", tradeList.getConsid()));
                }
            }
        });

        page = 1;
        last_consid = "0";
        getTradeList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        last_consid = "0";
        getTradeList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is rolled back when the request fails or returns nothing, so the next pull
        // asks for the same page again.
        page++;
        getTradeList();
    }


    private void getTradeList() {
        // The loading view covers only an empty list, so the existing rows stay visible while more
        // pages load.
        if (tradeLists.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }

        StoreMoneyApi.getTradeList(new OkHttpClientManager.ResultCallback<String>() {

            // A helper, not an override. For example, a failed page 3 returns the counter to 2 so
            // the next pull asks for 3 again; page 1 is never decremented.
            void onError(String msg) {
                if (isFinishing()) {
                    return;
                }

                if (page > 1) {
                    page--;
                }

                if (tradeLists.size() == 0) {
                    layoutContainer.showOtherExceptionView(msg, "重新加载");
                } else {
                    layoutContainer.showContentView();
                    showToast(msg);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }

                // Both indicators are stopped because either the header pull or the footer pull
                // may have started this request.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                onError("网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }

                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                if (SignUtil.isSuccessful(response)) {
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        JSONObject meta = json.getJSONObject("meta");
                        // A null code is reported as a network error.
                        if (meta.isNull("code")) {
                            onError("网络异常！");
                            return;
                        }

                        String code = meta.getString("code");
                        // The value of "desc" is unused; if the key is missing, getString throws
                        // and the reply ends as a network error through the catch.
                        meta.getString("desc");

                        if ("200".equals(code)) {// 成功

                            List<TradeList> list = null;
                            try {
                                Gson g = new GsonBuilder().serializeNulls().create();
                                list = g.fromJson(json.getJSONArray("body").toString(), new TypeToken<ArrayList<TradeList>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A "200" with an empty or unparsable body is treated like the end of
                            // the list.
                            if (list != null && list.size() > 0) {
                                // Only the first page clears the list and records last_consid, so
                                // later pages append after the existing rows.
                                if (page == 1) {
                                    last_consid = list.get(0).getConsid();
                                    tradeLists.clear();
                                }

                                layoutContainer.showContentView();
                                tradeLists.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                onError("没有更多记录");
                            }


                            return;
                        } else if ("202".equals(code)) {// 无记录

                            // "202" on the first page empties the list and shows the empty view;
                            // on a later page the counter is rolled back and "no more records" is
                            // reported.
                            if (page == 1) {
                                tradeLists.clear();
                                adapter.notifyDataSetChanged();
                                layoutContainer.showEmptyView("没有更多记录");
                            } else {
                                onError("没有更多记录");
                            }
                        } else {
                            onError("网络异常！");
                        }

                        // Codes other than 200 and 202 are reported as a network error.
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when SignUtil rejects the response or parsing throws.
                onError("网络异常！");
            }
        }, AppTools.getLoginId(), "", "" + page, last_consid);
    }
}
