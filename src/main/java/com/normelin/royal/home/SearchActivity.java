/*
 * Searches goods by the keyword typed in the search box and lists twenty results per page, with
 * pull-down to restart from page one and pull-up for the next page. When the launching intent
 * carries a factory id, the search goes through FactoryApi and the factory results are mapped into
 * Goods; otherwise it posts the keyword and store id to the store goods search endpoint. curNum is
 * the page counter shared by both paths: requestData increments it before sending and every
 * failure or empty result decrements it. A new search, a reload, the keyboard search action and
 * header refresh all zero the counter and clear the list first.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.FactoryGoodsDetailActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.home_index.SearchResultAdapter;
import com.normelin.royal.bean.home_index.AllGoodsBean;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsAutoPullUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.Meta;
import com.alrevex.bean.factories.FactoryGood;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class SearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    PullToRefreshView mPullToRefreshView;
    ListView lv_sreach;
    private SearchResultAdapter adapter;
    /**
     * List given to the adapter's constructor; item clicks read from it by position and every
     * fresh search clears it.
     */
    private List<Goods> totalList = new ArrayList<>();
    private String storeid;
    /**
     * When non-empty, both the request path and the item click routing switch to the factory
     * variants.
     */
    private String factoryId;
    /**
     * Last page requested; 0 means a fresh search. Example: after two pages curNum is 2, a pull-up
     * sends page 3, and an empty page brings it back to 2.
     */
    private int curNum = 0;
    RelativeLayout layout_net_error;
    LoadTipView loadView;
    EditText et_box;
    LinearLayout content;
    private String goodsname;

    /**
     * Starts a new search from page one, hiding the keyboard before sending.
     */
    public void do_search() {
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        AppTools.hiddenSoftInput(this, et_box);
        requestData();
    }

    /**
     * Same reset as do_search but leaves the keyboard alone; wired to the reload button.
     */
    public void netReload() {
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        requestData();
    }

    public void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_refersh);
        content = (LinearLayout) findViewById(R.id.content);
        layout_net_error = (RelativeLayout) findViewById(R.id.layout_net_error);
        et_box = (EditText) findViewById(R.id.et_box);
        loadView = (LoadTipView) findViewById(R.id.loadView);
        lv_sreach = (ListView) findViewById(R.id.lv_sreach);
        findViewById(R.id.tv_do_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                do_search();
            }
        });
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netReload();
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.back();
            }
        });

        // Read once at creation; factoryId decides which backend every later search uses.
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("");
            factoryId = getIntent().getStringExtra("factoryid");
        }
        initView();
    }

    private void initView() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        et_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same reset-and-search as the search button;
                // returning true consumes the action, while other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    curNum = 0;
                    if (totalList != null) {
                        totalList.clear();
                    }
                    requestData();
                    AppTools.hiddenSoftInput(SearchActivity.this, et_box);
                    return true;
                }
                return false;
            }
        });
        lv_sreach.setDivider(null);
        adapter = new SearchResultAdapter(this, totalList);
        lv_sreach.setAdapter(adapter);
        adapter.setItemOnclickInterface(new SearchResultAdapter.ItemOnclickInterface() {

            @Override
            public void onClick(int position) {
                Goods goods = totalList.get(position);
                // With a factory id, an item not linked to a store good (s_goods_id empty or "0"),
                // or any item tapped by an enterprise user, stays on the factory side; a linked
                // item for other users opens the store goods details by s_goods_id.
                if (!TextUtils.isEmpty(factoryId)) {
                    if (isEnterPriseUser(RoyalApplication.getInstance()) || AppTools.isEmpty(goods.s_goods_id) || "0".equals(goods.s_goods_id)) {
                        // On the factory side, an item with a distributor store id (not empty, not
                        // "0") tapped by a non-enterprise user goes through
                        // FactoryGoodsAutoPullUtil with its gid, ERP goods id and distributor
                        // store id; otherwise the factory details screen opens with gid.
                        if (isEnterPriseUser(RoyalApplication.getInstance()) || AppTools.isEmpty(goods.distributor_store_id) || "0".equals(goods.distributor_store_id)) {
                            Intent mIntent = new Intent(SearchActivity.this, FactoryGoodsDetailActivity.class);
                            mIntent.putExtra("factory_goods_id", goods.getGid());
                            startActivity(mIntent);
                        } else {
                            FactoryGoodsAutoPullUtil mGoodsAutoPullUtil = new FactoryGoodsAutoPullUtil(SearchActivity.this, mBaseLoadingDialog);
                            mGoodsAutoPullUtil.initRequest(goods.getGid(), goods.erp_goods_id, goods.distributor_store_id);
                        }
                    } else {
                        Intent mIntent = new Intent(SearchActivity.this, GoodsDetailsActivity.class);
                        mIntent.putExtra("GoodsId", goods.s_goods_id);
                        startActivity(mIntent);
                    }
                } else {
                    // Store search results open their details by gid.
                    Intent mIntent = new Intent(SearchActivity.this, GoodsDetailsActivity.class);
                    mIntent.putExtra("GoodsId", goods.getGid());
                    startActivity(mIntent);
                }
            }
        });
        loadView.setRelevanceView(lv_sreach);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No network check here; requestData does it and updates the layout.
        requestData();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        requestData();
        // The indicator closes after a fixed second regardless of the request.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    private void requestData() {

        // An empty or whitespace-only keyword stops here with a prompt; callers may already have
        // cleared the list, so the adapter is notified to redraw it.
        if (TextUtils.isEmpty(et_box.getText().toString().trim())) {
            AppTools.showToast(this, "请输入店铺商品");
            adapter.notifyDataSetChanged();
            return;
        }
        // Updates the layout for the network state before the check below, so offline searches
        // show the error layout and send nothing.
        showNetError(AppTools.checkNetworkEnable(this));

        if (AppTools.checkNetworkEnable(this)) {
            // The loading tip appears only for the first page; later pages show no loading tip.
            if (curNum == 0) {
                loadView.showLoading();
            }
            if (!TextUtils.isEmpty(factoryId)) {
                // Factory search: passes factory id, the cached area id, keyword, page
                // (pre-incremented, so a fresh search sends 1), page size 20 and the last known
                // longitude and latitude.
                FactoryApi.getFactoryGoods(factoryId, CurrentAreaIdCache.getAreaId(), et_box.getText().toString().trim(), ++curNum + "", "20", "" + ConsumerApplication.getLatelyLocationInfoBean().mLongitude, "" + ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                        new BaseMetaCallBack<FactoryGoodsRequestResult>() {
                            @Override
                            public void onSuccess(FactoryGoodsRequestResult result, int layerId) {
                                // The body is converted to Goods so both paths share showData; a
                                // null body becomes null and takes the no-data path.
                                showData(tansferFactoryData(result.body));
                            }


                            @Override
                            public void onError(int errCode, String message, int layerId) {
                                if (curNum == 1) {
                                    loadView.showEmpty("访问失败");
                                }
                                curNum--;
                                AppTools.showToast(SearchActivity.this, getResources().getString(R.string.connect_to_the_network_error));

                            }
                        });
                // The factory path ends here so the store request below is not also sent.
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userid", AppTools.getLoginId());
            params.put("storeid", storeid);
            params.put("goodsname", et_box.getText().toString().trim());
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            params.put("pageSize", "20");
            // Same page scheme as the factory path: pre-incremented, so a fresh search sends page
            // 1.
            params.put("page", ++curNum + "");
            // Runs once the map holds every request parameter, including page.
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeGoodsFind", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Callbacks arriving after the screen starts finishing leave the views and
                    // counter untouched.
                    if (isFinishing()) {
                        return;
                    }
                    if (curNum == 1) {
                        loadView.showEmpty("访问失败");
                    }
                    curNum--;
                    AppTools.showToast(SearchActivity.this, getResources().getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    if (isFinishing()) {
                        return;
                    }
                    if (response != null) {
                        try {
                            Gson gson = new Gson();
                            AllGoodsBean allGoodsBean = gson.fromJson(response, AllGoodsBean.class);
                            Meta meta = allGoodsBean.getMeta();
                            if (meta != null && meta.getCode() == 200) {
                                List<Goods> goodsList = allGoodsBean.getBody();
                                showData(goodsList);
                            } else {
                                // A non-200 first page shows the empty state; a non-200 later page
                                // keeps the results and only toasts that there is no more data.
                                if (curNum == 1) {
                                    loadView.showEmpty("暂无数据");
                                } else {
                                    AppTools.showToast(SearchActivity.this, "没有更多数据");
                                }
                                curNum--;
                            }
                        } catch (Exception e) {
                            if (curNum == 1) {
                                loadView.showEmpty("暂无数据");
                            }
                            curNum--;
                        }
                    } else {

                        // A null response rolls the page back without changing the views.
                        curNum--;
                    }
                }
            }, params);
        }
    }

    /**
     * Appends a non-empty page and hides the tip. Null or empty pages roll the counter back and
     * show the empty state on page 1; an empty later page just hides the tip.
     */
    private void showData(List<Goods> goodsList) {
        if (goodsList == null) {
            if (curNum == 1) {
                loadView.showEmpty("暂无数据");
            }
            curNum--;
            return;
        }
        if (goodsList.size() > 0) {
            loadView.hide();
            adapter.addData(goodsList);
        } else {
            if (curNum == 1) {
                loadView.showEmpty("暂无数据");
            } else {
                loadView.hide();
            }
            curNum--;
        }
    }

    /**
     * Offline with nothing loaded swaps the content for the error layout; offline with results
     * keeps them visible; online restores the content.
     */
    private void showNetError(boolean reqData) {
        if (!reqData) {
            if (totalList.size() == 0) {
                layout_net_error.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }
        } else {
            layout_net_error.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps factory goods onto Goods one by one, keeping order. Null input returns null so showData
     * takes its no-data path; an empty list returns an empty list.
     */
    private List<Goods> tansferFactoryData(List<FactoryGood> FactoryGoods) {
        if (FactoryGoods == null) {
            return null;
        }
        List<Goods> goods = new ArrayList<Goods>();
        for (int i = 0; i < FactoryGoods.size(); i++) {
            FactoryGood mFactoryGood = FactoryGoods.get(i);
            Goods good = new Goods();
            good.setGid(mFactoryGood.gid);
            good.setGoods_img(mFactoryGood.main_pic);
            good.setGoodsname(mFactoryGood.goodsname);
            good.setMin_price(mFactoryGood.gdiscount);
            good.s_goods_id = mFactoryGood.s_goods_id;
            // The distributor user id fills distributor_store_id, which the item click routing
            // checks.
            good.distributor_store_id = mFactoryGood.distributor_userid;
            goods.add(good);
        }
        return goods;
    }
}
