/*
 * Shows one category's goods as a paged grid that loads more on pull-up and starts again on
 * pull-down. The "factoryid" extra picks the source. When it is set, FactoryApi results are copied
 * into IndexClassBean.Body items; otherwise a form is posted to the shop endpoint and its JSON is
 * parsed with Gson. getStoreGoods, showData and the refresh callbacks share curNum, lastGid and
 * totalList. The page number is raised before each request and lowered on a failure or an empty
 * page, so the next pull-up asks for the same page again. Tapping a tile opens one of several
 * detail screens, chosen from the item's fields.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.FactoryGoodsDetailActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.home_index.IndexMoreClassAdapter;
import com.normelin.royal.bean.home_index.IndexClassBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsAutoPullUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.Meta;
import com.alrevex.bean.factories.FactoryCategoryGoods;
import com.alrevex.bean.factories.FactoryGoodsByCategoryResult;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class IndexClassificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    /**
     * Default title, replaced in initView by the g_catgryname extra when that extra is non-empty.
     */
    private String title = "分类";
    ImageView iv_right;
    GridView gv_goods;
    private IndexMoreClassAdapter adapter;
    private String gcryid, shopId, g_catgryname;
    /**
     * Page counter: getStoreGoods pre-increments it to name the requested page, and the failure
     * paths decrement it. When one request has settled it holds the highest page that returned
     * goods, or 0 before any.
     */
    private int curNum = 0; // 当前页数
    /**
     * Gid of the first item on page 1. Shop requests send it as last_gid once it is set, and it is
     * reset to "" whenever paging restarts.
     */
    private String lastGid;
    /**
     * List handed to the adapter at construction. The click handler indexes into it, and refreshes
     * clear it together with the adapter.
     */
    private List<IndexClassBean.Body> totalList = new ArrayList<>();
    private LoadingDialog loading;
    LinearLayout ll_item;
    PullToRefreshView mPullToRefreshView;
    ImageView iv_shop;
    TextView tv_goodsname;
    TextView tv_current_price;
    PriceTextView tv_price;

    RelativeLayout layout_net_error;

    /**
     * A non-empty value switches the request source, the click routing and the visibility of the
     * right-hand button to factory mode.
     */
    private String factoryId;

    /**
     * Opens the hot-category screen for the same shop. No factory id is passed, so that screen
     * takes its shop branch.
     */
    public void clickRight() {
        Intent intent = new Intent(this, MoreClassificationActivity.class);
        intent.putExtra("shopId", shopId);
        startActivity(intent);
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; tile clicks hand this same
     * instance to FactoryGoodsAutoPullUtil.
     */
    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        loading.show();
    }

    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps its window from outliving the activity. Setting it to
        // null turns any later hideLoading call from a late callback into a no-op.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    /**
     * Passing true shows the refresh view and hides the error layout; passing false does the
     * reverse.
     */
    private void showNetError(boolean isNet) {
        if (!isNet) {
            layout_net_error.setVisibility(View.VISIBLE);
            mPullToRefreshView.setVisibility(View.GONE);
        } else {
            layout_net_error.setVisibility(View.GONE);
            mPullToRefreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_more_classfication);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        gv_goods = (GridView) findViewById(R.id.gv_goods);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_refersh);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_current_price = (TextView) findViewById(R.id.tv_current_price);
        tv_price = (PriceTextView) findViewById(R.id.tv_price);
        layout_net_error = (RelativeLayout) findViewById(R.id.layout_net_error);
        if (getIntent() != null) {
            gcryid = getIntent().getStringExtra("gcryid");
            shopId = getIntent().getStringExtra("shopId");
            g_catgryname = getIntent().getStringExtra("g_catgryname");
            factoryId = getIntent().getStringExtra("factoryid");
        }
        initView();
    }

    private void initView() {
        if (!TextUtils.isEmpty(g_catgryname)) {
            title = g_catgryname;
        }
        setTitle(title);
        // An empty lastGid keeps last_gid out of the first shop request.
        lastGid = "";
        // The button that opens the hot-category screen is made visible only in shop mode.
        if (TextUtils.isEmpty(factoryId)) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(R.drawable.box_ctn);
        }
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        adapter = new IndexMoreClassAdapter(this, totalList);
        adapter.setItemOnclickInterface(new IndexMoreClassAdapter.ItemOnclickInterface() {

            @Override
            public void onClick(int index) {
                // Drops a tap whose index is past the end of the list, for example one that
                // arrives after a refresh has cleared it.
                if (totalList == null || totalList.size() <= index || totalList.get(index) == null) {
                    return;
                }
                IndexClassBean.Body body = totalList.get(index);
                // Shop mode always opens the shop detail by gid. In factory mode, a non-enterprise
                // user opens the shop detail when s_goods_id is set and not "0". Failing that,
                // such a user goes through FactoryGoodsAutoPullUtil when distributor_store_id is
                // set and not "0". Enterprise users, and items with neither id, open the factory
                // detail. Example: for a non-enterprise user, s_goods_id "0" with
                // distributor_store_id "57" takes the auto-pull branch.
                if (TextUtils.isEmpty(factoryId)) {
                    Intent intent = new Intent(IndexClassificationActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", totalList.get(index).getGid());
                    startActivity(intent);
                } else if (!isEnterPriseUser(RoyalApplication.getInstance()) && !AppTools.isEmpty(body.s_goods_id) && !"0".equals(body.s_goods_id)) {
                    Intent intent = new Intent(IndexClassificationActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", body.s_goods_id);
                    startActivity(intent);
                } else if (!isEnterPriseUser(RoyalApplication.getInstance()) && !AppTools.isEmpty(body.distributor_store_id) && !"0".equals(body.distributor_store_id)) {
                    // showLoading already created loading in initView, so this passes the
                    // activity's own dialog.
                    new FactoryGoodsAutoPullUtil(IndexClassificationActivity.this, loading).initRequest(body.getGid(), body.erp_goods_id, body.distributor_store_id);
                } else {
                    Intent intent = new Intent(IndexClassificationActivity.this, FactoryGoodsDetailActivity.class);
                    intent.putExtra("factory_goods_id", body.getGid());
                    startActivity(intent);
                }
            }
        });
        gv_goods.setAdapter(adapter);
        // The request callbacks hide the dialog, or getStoreGoods hides it itself when offline.
        showLoading();
        getStoreGoods();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses this instance for a new category with the same reset as a pull-down. factoryId is
        // not read again here, so it keeps its earlier value.
        if (getIntent() != null) {
            gcryid = getIntent().getStringExtra("gcryid");
            shopId = getIntent().getStringExtra("shopId");
            g_catgryname = getIntent().getStringExtra("g_catgryname");
        }
        //loading分页数据的
        lastGid = "";
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        if (adapter != null) {
            adapter.clearAll();
        }
        getStoreGoods();
    }

    public void getStoreGoods() {
        // The network is checked twice: once to toggle the error layout, and once to stop here
        // with the dialog hidden. curNum is not touched on this path.
        showNetError(AppTools.checkNetworkEnable(this));
        if (!AppTools.checkNetworkEnable(this)) {
            hideLoading();
            return;
        }
        if (!TextUtils.isEmpty(factoryId)) {
            // ++curNum makes the first call after a reset ask for page "1". Longitude and latitude
            // come from the latest stored location.
            FactoryApi.getGoodsByOldCategory(gcryid, factoryId, CurrentAreaIdCache.getAreaId(), "" + (++curNum), "0", ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "", ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "", new BaseMetaCallBack<FactoryGoodsByCategoryResult>() {
                @Override
                public void onSuccess(FactoryGoodsByCategoryResult bean, int id) {
                    // Skips all UI work once the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }
                    hideLoading();
                    List<FactoryCategoryGoods> body = bean.body;
                    // A null body undoes the page increment here; showData undoes it for an empty
                    // list.
                    if (body == null) {
                        curNum--;
                        return;
                    }
                    // Copies each factory record into the shape the adapter uses. The discount
                    // becomes min_price, the main picture becomes goods_img, and the distributor's
                    // user id becomes distributor_store_id. Every item also gets this screen's
                    // gcryid and factoryId.
                    List list = new ArrayList();
                    for (int i = 0; i < body.size(); i++) {
                        FactoryCategoryGoods factoryCategoryGoods = body.get(i);
                        IndexClassBean.Body bean1 = new IndexClassBean.Body();
                        bean1.setMin_price(factoryCategoryGoods.getGdiscount());
                        bean1.setGcryid(gcryid);
                        bean1.setStoreid(factoryId);
                        bean1.setGoodsname(factoryCategoryGoods.getGoodsname());
                        bean1.setGoods_img(factoryCategoryGoods.getMain_pic());
                        bean1.setGid(factoryCategoryGoods.getGid());
                        bean1.erp_goods_id = factoryCategoryGoods.erp_goods_id;
                        bean1.s_goods_id = factoryCategoryGoods.s_goods_id;
                        bean1.distributor_store_id = factoryCategoryGoods.distributor_userid;
                        list.add(bean1);
                    }
                    showData(list);
                }

                @Override
                public void onError(int id, String errorMessage, int mDevMessageId) {
                    if (isFinishing()) return;
                    hideLoading();
                    // Rolling back the page lets the next pull-up retry the same page.
                    curNum--;
                    AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                }
            });
        } else {
            // Page size is fixed at 20. last_gid is added only after page 1 has set lastGid.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userid", AppTools.getLoginId());
            map.put("gcryid", gcryid);
            map.put("storeid", shopId);
            if (!AppTools.isEmpty(AppTools.getLoginId())) {
                map.put("userid", AppTools.getLoginId());
            }
            if (!TextUtils.isEmpty(lastGid)) {
                map.put("last_gid", lastGid);
            }
            map.put("ver", Constants_Register.VersionCode + "");
            map.put("dvt", "2");
            map.put("page", (++curNum) + "");
            map.put("pageSize", 20 + "");
            Util.generateKey(map);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost()
                            .getServerUrl() + "v2/index.php/Shop/Index/getGoodsByOldCategory",
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // hideLoading tolerates the null dialog left behind by onDestroy.
                            hideLoading();
                            curNum--;
                            AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                        }

                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            if (response != null) {
                                try {
                                    IndexClassBean indexClassBean = new Gson().fromJson(response, IndexClassBean.class);
                                    Meta meta = indexClassBean.getMeta();
                                    // A non-200 meta rolls the page back so the same page is asked
                                    // for again. A parse exception is logged and rolls it back too.
                                    if (meta != null && meta.getCode() == 200) {
                                        showData(indexClassBean.getBody());
                                    } else {
                                        curNum--;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    curNum--;
                                }
                            }
                        }
                    }, map
            );
        }
    }

    private void showSingleData(IndexClassBean.Body body) {
        gv_goods.setVisibility(View.GONE);
        ll_item.setVisibility(View.VISIBLE);
        if (body == null) {
            return;
        }
        ll_item.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth);
        iv_shop.setLayoutParams(param);
        if (!TextUtils.isEmpty(body.getGoods_img())) {
            ImageLoader.getInstance().displayImage(
                    body.getGoods_img(), iv_shop,
                    ImageLoaderConfig.initDisplayOptions(2));
        }
        if (!TextUtils.isEmpty(body.getGoodsname())) {
            tv_goodsname.setText(body.getGoodsname());
        }
        if (!TextUtils.isEmpty(body.getMin_price())) {
            SpannableString ss = new SpannableString("¥" + body.getMin_price());
            AbsoluteSizeSpan sizesmall = new AbsoluteSizeSpan(StringUtil.dip2px(this, 14));
            AbsoluteSizeSpan sizesbig = new AbsoluteSizeSpan(StringUtil.dip2px(this, 18));
            ss.setSpan(sizesmall, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(sizesbig, 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_price.setText(ss);
        }
        if (!TextUtils.isEmpty(body.getPrice())) {
            tv_price.setText("¥" + body.getPrice());
        }
    }

    /**
     * Appends one page to the adapter, and on page 1 records the first gid as lastGid. A null or
     * empty page rolls curNum back. With curNum at 3, an empty answer leaves it at 2, so the next
     * pull-up asks for page 3 again.
     */
    private void showData(List<IndexClassBean.Body> list) {
        if (list != null && list.size() > 0) {
            if (curNum == 1) {
                lastGid = list.get(0).getGid();
            }
            adapter.addData(list);
        } else {
            curNum--;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getStoreGoods();
        // The footer spinner closes after a fixed second, whether or not the request has answered.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts paging: the next request is page 1 with no last_gid, loaded into an emptied
        // grid.
        lastGid = "";
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        adapter.clearAll();
        showLoading();
        getStoreGoods();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Only the right-hand button is registered with this listener.
        if (v.getId() == R.id.iv_right) {
            clickRight();
        }
    }
}
