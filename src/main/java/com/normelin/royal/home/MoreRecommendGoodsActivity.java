/*
 * Shows a store's recommended goods in a paged grid that loads twenty items per page from the
 * server. Pull-down reloads from page one and pull-up fetches the next page. The store id comes
 * from the launching intent, and loading starts only when it is non-empty. curNum is the shared
 * page counter: requestData increments it before each request, and every failure or empty result
 * path decrements it so the same page is asked for again. showNoData and showNetConnected switch
 * between the grid, the empty layout and the network-error layout, and tapping an item opens its
 * details screen by goods id.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.home_index.IndexRecommendGoodsAdapter;
import com.normelin.royal.bean.home_index.AllGoodsBean;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class MoreRecommendGoodsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private LoadingDialog loading = null;
    PullToRefreshView mPullToRefreshView;
    GridView gv_goods;
    private IndexRecommendGoodsAdapter adapter;
    /**
     * Backing list handed to the adapter's constructor; item clicks read from it by position, and
     * header refresh clears it before reloading.
     */
    private List<Goods> totalList = new ArrayList<>();
    private String storeid;
    /**
     * Last page requested; 0 means nothing loaded yet. Example: after pages 1 and 2 curNum is 2, a
     * pull-up sends page=3, and an empty reply brings it back to 2.
     */
    private int curNum = 0;
    RelativeLayout layout_net_error;
    RelativeLayout layout_no_data;

    public void netReload() {
        requestData();
    }

    private void showNoData(boolean reqData) {
        if (reqData) {
            layout_no_data.setVisibility(View.GONE);
            layout_net_error.setVisibility(View.GONE);
            mPullToRefreshView.setVisibility(View.VISIBLE);
        } else {
            layout_no_data.setVisibility(View.VISIBLE);
            layout_net_error.setVisibility(View.GONE);
            mPullToRefreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the current network state. Offline with no goods loaded shows the error layout;
     * offline with goods already shown keeps the grid, so a failed pull does not hide existing
     * results.
     */
    private void showNetConnected(boolean reqData) {
        if (reqData) {
            layout_net_error.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.GONE);
            mPullToRefreshView.setVisibility(View.VISIBLE);
        } else {
            if (totalList == null || (totalList != null && totalList.size() == 0)) {
                layout_no_data.setVisibility(View.GONE);
                layout_net_error.setVisibility(View.VISIBLE);
                mPullToRefreshView.setVisibility(View.GONE);
            } else {
                layout_net_error.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.GONE);
                mPullToRefreshView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_recommend_goods);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_refersh);
        gv_goods = (GridView) findViewById(R.id.gv_goods);
        layout_net_error = (RelativeLayout) findViewById(R.id.layout_net_error);
        layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netReload();
            }
        });
        // Store id sent as the storeid request parameter; if it stays null or empty, initView
        // makes no request.
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("");
        }
        initView();
    }

    private void hideLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        loading.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released only while it is still showing.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
                loading = null;
            }
        }
    }

    private void initView() {
        setTitle("店铺精品");
        // Created eagerly here; showLoading reuses it and builds a new one only if the field is
        // null.
        loading = new LoadingDialog(this, "加载中...");
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        adapter = new IndexRecommendGoodsAdapter(this, totalList);
        adapter.setItemOnclickInterface(new IndexRecommendGoodsAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(int position) {
                Intent mIntent = new Intent(MoreRecommendGoodsActivity.this, GoodsDetailsActivity.class);
                mIntent.putExtra("GoodsId", totalList.get(position).getGid());
                startActivity(mIntent);
            }
        });
        gv_goods.setAdapter(adapter);

        // Without a store id no request is made at start.
        if (!TextUtils.isEmpty(storeid)) {
            requestData();
        }
    }

    public void requestData() {
        // Updates the layouts before the check below, so an offline call shows the error state and
        // sends nothing.
        showNetConnected(AppTools.checkNetworkEnable(this));
        if (AppTools.checkNetworkEnable(this)) {
            showLoading();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("storeid", storeid);
            params.put("userid", AppTools.getLoginId());
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            params.put("pageSize", "20");
            // Pre-increment: the first call sends page=1, and each later call asks for the next
            // page.
            params.put("page", ++curNum + "");
            // Runs once the map holds every request parameter, including page.
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeGoodsRecommend", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    // Undo the increment so the next pull-up retries the same page.
                    curNum--;
                    AppTools.showToast(MoreRecommendGoodsActivity.this, getResources().getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    if (response != null) {
                        Gson gson = new Gson();
                        AllGoodsBean allGoodsBean = null;
                        try {
                            allGoodsBean = gson.fromJson(response, AllGoodsBean.class);
                        } catch (JsonParseException e) {
                            allGoodsBean = null;
                        }
                        Meta meta = allGoodsBean == null ? null : allGoodsBean.getMeta();
                        if (meta != null && meta.getCode() == 200) {
                            List<Goods> goodsList = allGoodsBean.getBody();
                            showData(goodsList);
                        } else {
                            // Only a failed first page switches to the empty layout; a failed
                            // later page leaves the loaded goods visible.
                            if (curNum == 1) {
                                showNoData(false);
                            }
                            curNum--;
                        }
                    } else {
                        if (curNum == 1) {
                            showNoData(false);
                        }
                        curNum--;
                    }
                }
            }, params);
        }
    }

    /**
     * Appends a successful page to the adapter; a null or empty page is treated as no more data
     * and rolls the page counter back, showing the empty layout only on page 1.
     */
    private void showData(List<Goods> goodsList) {
        if (goodsList == null) {
            if (curNum == 1) {
                showNoData(false);
            }
            curNum--;
            return;
        }
        if (goodsList.size() > 0) {
            adapter.addData(goodsList);
        } else {
            if (curNum == 1) {
                showNoData(false);
            }
            curNum--;
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showNetConnected(AppTools.checkNetworkEnable(this));
        if (AppTools.checkNetworkEnable(this)) {
            // Reset to page one: clear loaded goods and zero the counter so requestData sends
            // page=1.
            if (totalList != null) {
                totalList.clear();
            }
            curNum = 0;
            requestData();
        }

        // The refresh indicator closes after a fixed second, whether or not the request has
        // finished.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Offline pull-ups send nothing and leave the layouts unchanged, unlike header refresh.
        if (AppTools.checkNetworkEnable(this)) {
            requestData();
        }
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }
}
