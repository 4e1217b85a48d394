/*
 * Shows one store's promotional goods in a paged grid, under a store header with logo, name,
 * verification badge, rating and a collect (favourite) button, with pull-to-refresh and load-more.
 * onCreate binds the views and reads the store id and authorization flag from the intent, then
 * initView wires the adapter over totalList and starts the first request when a store id is
 * present. requestData raises the page counter curNum before posting, and every failure path
 * lowers it again, so curNum tracks the last page that really loaded. showData fills the header
 * and appends goods; it also records the collect state in collectedId and in the button label.
 * collectShop reads that state to choose between doCollect and doCancelCollect.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.home_index.IndexPromotionGoodsAdapter;
import com.normelin.royal.bean.home_index.IndexPromotionGoodsBean;
import com.normelin.royal.bean.home_index.PromotionGoods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.Meta;
import com.alrevex.bean.MetaBean;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 店铺促销商品列表
 */
public class MorePromotionGoodsActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    RelativeLayout layout_no_data;
    RatingBar rb_home_page_starratingbar;
    ImageView iv_shop;
    ImageView iv_businessif;
    TextView iv_storename;
    TextView tv_prate;
    PullToRefreshView mPullToRefreshView;
    ImageView iv_collect_plus;
    LinearLayout ll_normal;
    TextView tv_collect;
    LinearLayout ll_store_right;
    TextView tv_collect_amount;
    LinearLayout content;
    RelativeLayout layout_net_error;
    GridView gv_goods;
    /**
     * Built in initView over totalList; the item click handler looks up goods ids in totalList by
     * grid position.
     */
    private IndexPromotionGoodsAdapter adapter;
    /**
     * 所有数据的list<br/>
     * 当刷新时，重置，并清空数组
     */
    private List<PromotionGoods> totalList = new ArrayList<>();
    /**
     * Number of the last page loaded, 0 when none; requestData adds one before sending and
     * failures subtract it back, e.g. after page 1 loads it is 1, load-more sends page 2, and an
     * error returns it to 1.
     */
    private int curNum = 0;
    /**
     * Body of the latest successful response, set by showData even when null; collectShop only
     * calls doCollect when this is non-null.
     */
    private IndexPromotionGoodsBean.Body shopBean;
    /**
     * Server id of the current collection, empty when the store is not collected; doCancelCollect
     * needs it to remove the collection.
     */
    private String collectedId;
    /**
     * Taken from the intent extra "storid"; when it is empty initView sends no request.
     */
    private String storeid;
    /**
     * Replaced by the intent extra in onCreate; showData shows the verified badge only for "2",
     * and treats empty or any other value as unverified.
     */
    private String authorized = "1";

    /**
     * Chooses the action from the button label: not logged in opens login, "已收藏" with a known
     * collectedId cancels, "收藏" with loaded shop data collects; a hidden or empty label, or "已收藏"
     * without an id, does nothing.
     */
    public void collectShop() {
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        } else {
            if (AppTools.checkNetworkEnable(this)) {
                if (tv_collect.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tv_collect.getText().toString()) && tv_collect.getText().toString().equals("已收藏") && !TextUtils.isEmpty(collectedId)) {
                    doCancelCollect(collectedId);
                } else if (tv_collect.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tv_collect.getText().toString()) && tv_collect.getText().toString().equals("收藏")) {
                    if (shopBean != null) {
                        doCollect(shopBean);
                    }
                }
            } else {
                AppTools.showToast(this, getString(R.string.connect_to_the_network));
            }
        }
    }

    /**
     * Created lazily by showLoading and reused for every later request.
     */
    private LoadingDialog loading;

    /**
     * No-op when the dialog was never created or is already dismissed.
     */
    private void hideLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    /**
     * Posts the collection id with user, version and device type to the delete endpoint, showing
     * the loading dialog until a callback arrives.
     */
    private void doCancelCollect(String colectid) {
        if (AppTools.checkNetworkEnable(this)) {
            showLoading();
            HashMap params = new HashMap<>();
            params.put("colectids", colectid);
            params.put("userid", AppTools.getReleaseFunctionUserId());
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost()
                            .getServerUrl() + "v2/index.php/Shop/Index/delCollect",
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            hideLoading();
                            AppTools.showToast(MorePromotionGoodsActivity.this, "网络访问异常");
                        }

                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            // A null response only hides the dialog; no toast is shown.
                            if (null != response) {
                                CollectResultResponse result = new Gson().fromJson(
                                        response, CollectResultResponse.class);
                                MetaBean meta = result.meta;
                                String etip = "";
                                if (meta != null) {
                                    // On success the button returns to the "收藏" look, and the
                                    // login id is posted under "tag_change_collect_status" so
                                    // subscribers elsewhere can refresh their collect state.
                                    if (meta.code == 200) {
                                        showToCollect();
                                        EventBus.getDefault().post(AppTools.getLoginId(), "tag_change_collect_status");
                                    }
                                    // The server's desc wins when present; the local failure text
                                    // is used only when meta is missing.
                                    if (!TextUtils.isEmpty(meta.desc)) {
                                        etip = meta.desc;
                                    }
                                } else {
                                    etip = "取消失败";
                                }
                                AppTools.showToast(MorePromotionGoodsActivity.this, etip);
                            }
                        }
                    }, params
            );
        }
    }

    /**
     * Reuses one dialog and does not show it twice if it is already visible.
     */
    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * Posts the store id with a collect category to the add endpoint; a null bean only shows a
     * "store does not exist" toast.
     */
    private void doCollect(IndexPromotionGoodsBean.Body bean) {
        if (bean != null) {
            if (AppTools.checkNetworkEnable(this)) {
                showLoading();
                HashMap params = new HashMap<>();
                params.put("storeid", bean.getStoreid());
                params.put("userid", AppTools.getReleaseFunctionUserId());
                params.put("ver", Constants_Register.VersionCode + "");
                params.put("dvt", "2");
                params.put("ccid", "2");
                // The signature is an MD5 over the sorted parameter string plus a fixed suffix,
                // computed before "key" is added so the key is not part of its own input.
                String sign = MD5.getInstance().getMD5String(StringUtil.getSortStr(params) + "YOUR_SIGN_SALT");
                params.put("key", sign);
                OkHttpClientManager.postAsyn(UrlContainer.getBaseHost()
                                .getServerUrl() + "v2/index.php/Shop/Index/addCollect",
                        new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                hideLoading();
                                AppTools.showToast(MorePromotionGoodsActivity.this, getString(R.string.connect_to_the_network_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                hideLoading();
                                if (null != response) {
                                    CollectResultResponse result = new Gson().fromJson(
                                            response, CollectResultResponse.class);
                                    MetaBean meta = result.meta;
                                    // Cleared before the result is checked, so only a 200 reply
                                    // leaves an id behind.
                                    collectedId = "";
                                    String etip = "";
                                    if (meta != null) {
                                        if (meta.code == 200) {
                                            showCollected();
                                            // The response body carries the new collection id,
                                            // which a later cancel sends back.
                                            collectedId = result.getBody();
                                            EventBus.getDefault().post(AppTools.getLoginId(), "tag_change_collect_status");
                                        }
                                        if (!TextUtils.isEmpty(meta.desc)) {
                                            etip = meta.desc;
                                        }
                                    } else {
                                        etip = "收藏失败";
                                    }
                                    AppTools.showToast(MorePromotionGoodsActivity.this, etip);
                                }
                            }
                        }, params
                );
            }
        } else {
            AppTools.showToast(this, "店铺不存在");
        }
    }

    /**
     * Bound to the reload button; requests the page after curNum, so after a failed first load it
     * asks for page 1 again.
     */
    public void netReload() {
        requestData();
    }

    /**
     * Offline hides the content only when nothing is loaded yet, so goods already shown stay
     * visible; online always restores the content.
     */
    private void showNetError(boolean isNetOk) {
        if (!isNetOk) {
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
     * Reached only from showData when the first page has no goods.
     */
    private void showNoData() {
        layout_no_data.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        layout_net_error.setVisibility(View.GONE);
    }

    /**
     * Views are bound and intent extras read before initView, because initView uses the grid and
     * checks storeid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_promotion_goods);
        layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
        rb_home_page_starratingbar = (RatingBar) findViewById(R.id.rb_home_page_starratingbar);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        iv_businessif = (ImageView) findViewById(R.id.iv_businessif);
        iv_storename = (TextView) findViewById(R.id.iv_storename);
        tv_prate = (TextView) findViewById(R.id.tv_prate);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_refersh);
        gv_goods = (GridView) findViewById(R.id.gv_goods);
        ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
        iv_collect_plus = (ImageView) findViewById(R.id.iv_collect_plus);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectShop();
            }
        });
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netReload();
            }
        });
        ll_store_right = (LinearLayout) findViewById(R.id.ll_store_right);
        tv_collect_amount = (TextView) findViewById(R.id.tv_collect_amount);
        content = (LinearLayout) findViewById(R.id.content);
        layout_net_error = (RelativeLayout) findViewById(R.id.layout_net_error);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("storid");
            authorized = getIntent().getStringExtra("authorized");
        }
        initView();
    }

    /**
     * Sets the title, registers both refresh listeners, attaches the adapter and loads the first
     * page.
     */
    private void initView() {
        setTitle("促销商品");
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        adapter = new IndexPromotionGoodsAdapter(this, totalList);
        adapter.setItemOnclickInterface(new IndexPromotionGoodsAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(MorePromotionGoodsActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("GoodsId",totalList.get(position).getGid());
                startActivity(intent);
            }
        });
        gv_goods.setAdapter(adapter);
        if (!TextUtils.isEmpty(storeid)) {
            requestData();
        }
    }

    /**
     * Requests the next page of 20 goods; the network check runs before sending, and any error,
     * non-200 meta, parse failure or null response undoes the page increment.
     */
    public void requestData() {
        // Switches between the error layout and the content before the request is made.
        showNetError(AppTools.checkNetworkEnable(this));
        if (AppTools.checkNetworkEnable(this)) {
            HashMap params = new HashMap<>();
            params.put("storeid", storeid);
            params.put("userid", AppTools.getReleaseFunctionUserId());
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            params.put("pageSize", "20");
            // Incremented before sending, e.g. 0 becomes 1 and "page" is sent as "1".
            curNum++;
            params.put("page", curNum
                    + "");
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost()
                            .getServerUrl() + "v2/index.php/Shop/Index/storePromotionGoods",
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            curNum--;
                            AppTools.showToast(MorePromotionGoodsActivity.this, "网络访问异常");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (null != response) {
                                try {
                                    IndexPromotionGoodsBean hotRecommend = new Gson()
                                            .fromJson(response, IndexPromotionGoodsBean.class);
                                    Meta meta = hotRecommend.getMeta();
                                    // Only a 200 meta reaches showData, which can still roll the
                                    // counter back for an empty or null body.
                                    if (meta != null && meta.getCode() == 200) {
                                        showData(hotRecommend.getBody());
                                    } else {
                                        curNum--;
                                    }
                                } catch (Exception e) {
                                    curNum--;

                                }
                            } else {
                                curNum--;
                            }
                        }
                    }, params
            );
        }
    }

    /**
     * Shows the uncollected look: plus icon visible, white "收藏" label and red background.
     */
    private void showToCollect() {
        iv_collect_plus.setVisibility(View.VISIBLE);
        tv_collect.setVisibility(View.VISIBLE);
        tv_collect.setTextColor(Color.parseColor("#FFFFFF"));
        tv_collect.setText("收藏");
        ll_normal.setBackgroundColor(getResources().getColor(R.color.txt_red));
    }

    /**
     * Shows the collected look: plus icon hidden, "已收藏" label and dark background; collectShop
     * relies on this label text.
     */
    private void showCollected() {
        iv_collect_plus.setVisibility(View.GONE);
        tv_collect.setVisibility(View.VISIBLE);
        tv_collect.setText("已收藏");
        tv_collect.setTextColor(getResources().getColor(R.color.textcolor2));
        ll_normal.setBackgroundResource(R.drawable.bg_shop_collect_black);
    }

    /**
     * Redraws the store header on every page and appends that page's goods to the grid.
     */
    private void showData(IndexPromotionGoodsBean.Body bean) {
        this.shopBean = bean;
        // A null body undoes the page increment and leaves the screen unchanged.
        if (bean == null) {
            curNum--;
        } else {
            if (!TextUtils.isEmpty(bean.getLogo())) {
                ImageLoader.getInstance().displayImage(bean.getLogo(), iv_shop, ImageLoaderConfig.initDisplayOptions(2));
            }
            if (!TextUtils.isEmpty(authorized) && authorized.equals("2")) {
                iv_businessif.setImageResource(R.drawable.home_verified);
            } else {
                iv_businessif.setImageResource(R.drawable.home_unverified);
            }
            if (!TextUtils.isEmpty(bean.getStorename())) {
                iv_storename.setText(bean.getStorename());
            }
            String shopkeeper = bean.getShopkeeper();
            String col_condition = bean.getCol_condition();
            // Reset for every response, so a stale id never survives a reload.
            collectedId = "";
            if (!TextUtils.isEmpty(shopkeeper)) {
                // "1" marks the viewer's own store: the collect-count panel showing col_condition
                // replaces the collect button.
                if (shopkeeper.equals("1")) {
                    ll_store_right.setVisibility(View.VISIBLE);
                    ll_normal.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(col_condition)) {
                        tv_collect_amount.setText(col_condition);
                    }
                } else {
                    ll_normal.setVisibility(View.VISIBLE);
                    ll_store_right.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(col_condition)) {
                        // "-1" means not collected; any other value is kept as the collection id
                        // that a cancel will send.
                        if (col_condition.equals("-1")) {
                            showToCollect();
                        } else {
                            collectedId = col_condition;
                            showCollected();
                        }
                    }
                }
            }
            // The score is halved for the star bar, e.g. a score of 9 gives 4.5 stars and the text
            // "9分".
            rb_home_page_starratingbar.setRating((float) (bean.getHprate() / 2.0));
            tv_prate.setText(bean.getHprate() + "分");
            // An empty list shows the no-data layout only on page 1 and undoes the increment, e.g.
            // an empty page 3 sets curNum back to 2 so the next load-more asks for page 3 again; a
            // null list leaves the counter unchanged.
            if (bean.getPromotionGoods() != null) {
                if (bean.getPromotionGoods().size() > 0) {
                    adapter.addData(bean.getPromotionGoods());
                } else {
                    if (curNum == 1) {
                        showNoData();
                    }
                    curNum--;
                }
            }
        }
    }

    /**
     * When online, resets the page counter and clears the list and adapter before reloading; the
     * spinner always closes after 1000 ms, whether or not a response has arrived.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (AppTools.checkNetworkEnable(this)) {
            // Reset to 0 so the following requestData sends page 1.
            curNum = 0;
            if (totalList != null) {
                totalList.clear();
            }
            adapter.clearAll();
            requestData();
        }
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Loads the page after curNum when online; the spinner closes after 1000 ms even if the
     * request is still pending.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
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
