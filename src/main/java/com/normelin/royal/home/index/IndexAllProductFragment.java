/*
 * Shows a shop's or a factory's goods in a two-column paged grid, with a header of category
 * shortcuts above it. refresh(id, shopUserId) resets the page counter and the presenter, asks for
 * header data, and then asks for the first page. A non-empty factoryId switches every step to the
 * factory variant: the requests, the header, the empty-view height and where a tapped item leads.
 * The presenter answers through addStoreHeadData/addFactoryHeadData and
 * showStoreProduct/showFactoryProducts/loadProductFailed. Both product paths turn their results
 * into Goods for showData, which uses curNum to decide between replacing the list and appending to
 * it. An event-bus message with a matching tag triggers refresh, and isCountry suppresses all
 * requests.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.FactoryGoodsDetailActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.goods.IndexGoodsHotCategoryAdapter;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.bean.goods.IndexCustomGoodsCategoryBean;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.goods.CustomCategoryGoodsActivity;
import com.normelin.royal.goods.IndexGoodsAllCategoryActivity;
import com.normelin.royal.home.IndexClassificationActivity;
import com.normelin.royal.home.MoreClassificationActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsAutoPullUtil;
import com.normelin.ui.activities.stores.index.allproducts.AllProductContract;
import com.normelin.ui.activities.stores.index.allproducts.AllProductPresenter;
import com.elsabex.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.factories.FactoryGood;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;
import com.alrevex.bean.factories.FactoryHotcategoryRequestResult;
import com.alrevex.bean.homes.HotCategoryBean;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 店铺首页全部商品页面
 */
public class IndexAllProductFragment extends IndexBaseFragment implements IndexGoodsHotCategoryAdapter.OnItemCategoryClickListener, BaseQuickAdapter.RequestLoadMoreListener, AllProductContract.View {

    public static final String TAG = IndexAllProductFragment.class.getSimpleName();

    private AllProductPresenter presenter;

    private RecyclerView rv_list;
    private NewIndexAllProductAdapter adapter;
    private List<StarMultipleItem> goodList;

    /**
     * Compared against the tag carried by each refresh event; an empty value here lets every event
     * through.
     */
    private String refreshTag = IndexAllProductFragment.class.getSimpleName();
    private String shopId;
    private String shopUserId;
    /**
     * Non-empty means factory mode; empty means retail-shop mode keyed by shopId.
     */
    private String factoryId;
    /**
     * Last page number requested. It is incremented before each request and decremented when a
     * request fails or returns no goods, so the next load-more asks for the same page again; 1
     * marks the first page, which replaces the list instead of appending.
     */
    private int curNum = 0;

    public IndexAllProductFragment() {
    }

    public void setRefreshTag(String tag) {
        refreshTag = tag;
    }

    /**
     * The adapter is null before onViewCreated, so a value set earlier only reaches the adapter at
     * the next refresh.
     */
    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
        if (adapter != null) {
            adapter.setFactory(!AppTools.isEmpty(factoryId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        // The presenter and the event-bus registration made here are both released in onDestroy.
        presenter = new AllProductPresenter(this);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_list = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Two columns. Each item's span size picks its width: span 1 puts two goods per row, and
        // span 2 fills the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Must run after rv_list is found, because initAdapter attaches the load-more listener to
        // rv_list and reads its parent for the empty view.
        initAdapter();
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || adapter.getData() == null || position < 0 || adapter.getData().size() <= position)
                    return;
                StarMultipleItem item = (StarMultipleItem) adapter.getData().get(position);
                Goods good = (Goods) item.getData();
                if (good != null) {
                    // In factory mode, a non-enterprise user goes to the retail detail page when
                    // s_goods_id is set and not "0". Failing that, a distributor store id starts
                    // FactoryGoodsAutoPullUtil with gid, erp id and store id. Otherwise the
                    // factory detail page opens by gid. In shop mode the retail detail page opens
                    // by gid.
                    if (!TextUtils.isEmpty(factoryId)) {
                        if (!BaseActivity.isEnterPriseUser(RoyalApplication.getInstance()) && !AppTools.isEmpty(good.s_goods_id) && !"0".equals(good.s_goods_id)) {
                            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                            intent.putExtra("GoodsId", good.s_goods_id);
                            startActivity(intent);
                        } else if (!BaseActivity.isEnterPriseUser(RoyalApplication.getInstance()) && !AppTools.isEmpty(good.distributor_store_id) && !"0".equals(good.distributor_store_id)) {
                            FactoryGoodsAutoPullUtil autoPullUtil = new FactoryGoodsAutoPullUtil(getActivity(), null);
                            autoPullUtil.initRequest(good.getGid(), good.erp_goods_id, good.distributor_store_id);
                        } else {
                            Intent intent = new Intent(getActivity(), FactoryGoodsDetailActivity.class);
                            intent.putExtra("factory_goods_id", good.getGid());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", good.getGid());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Inflated with no parent, so the layout params are set by hand; grid cells later replace them
     * with weighted LinearLayout params.
     */
    private View getIndexView(int layoutId) {
        View viewLayout = getActivity().getLayoutInflater().inflate(layoutId, null);
        viewLayout.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
        return viewLayout;
    }

    private void initAdapter() {
        goodList = new ArrayList<>();
        adapter = new NewIndexAllProductAdapter(goodList);
        // Matches the page size of "20" sent with factory requests.
        adapter.setPreLoadNumber(20);
        adapter.setOnLoadMoreListener(this, rv_list);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_empty_view, (ViewGroup) rv_list.getParent(), false);
        // Example at 3 px per dp on a 1920 px screen: shop mode subtracts (126+56)=182 dp = 546
        // px, giving 1374 px; factory mode subtracts 126 dp = 378 px, giving 1542 px. factoryId is
        // read only here, so a later setFactoryId does not resize the view.
        int scrollHeight = Constants.scrrenHeight - DensityUtils.dp2px(getActivity(), 126 + (AppTools.isEmpty(factoryId) ? 56 : 0));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollHeight));
        adapter.setEmptyView(emptyView);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads the span size each item was built with in showData: 2 for a lone
                // first-page item, 1 otherwise.
                return adapter.getData().get(position).getSpanSize();
            }
        });
    }

    public void clickToMoreClass() {
        Intent intent;
        // With a shop id, the retail all-categories page opens. Without one, the classification
        // page opens with the factory id (and the empty shop id).
        if (!TextUtils.isEmpty(shopId)) {// 零售店
            intent = new Intent(getActivity(), IndexGoodsAllCategoryActivity.class);
            intent.putExtra("shopId", shopId);
        } else {
            intent = new Intent(getActivity(), MoreClassificationActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("factoryid", factoryId);
        }
        startActivity(intent);
    }

    /**
     * Replaces any earlier header with rows of three category cells. samplenum is the row count:
     * for 7 items it is 6/3+1 = 3, giving two full rows (indices 0–5) and a last row holding 7−6 =
     * 1 item (index 6). For 0 items, -1/3 truncates to 0, so samplenum is 1 and one empty row is
     * added under the title.
     */
    private void initCustomCategory(final List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> list) {
        adapter.removeAllHeaderView();

        View classView = getIndexView(R.layout.item_index_shop_classification);
        TextView tv_classifation = (TextView) classView.findViewById(R.id.tv_index_classification);
        tv_classifation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToMoreClass();
            }
        });

        LinearLayout linearLayout_list = (LinearLayout) classView.findViewById(R.id.ll_index_shop_classification);
        int totalTypeNum = list.size();

        int samplenum = (totalTypeNum - 1) / 3 + 1;

        linearLayout_list.removeAllViews();
        if (samplenum > 1) {
            for (int i = 0; i < samplenum - 1; i++) {
                LinearLayout ll = new LinearLayout(getActivity());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                // A weight sum of 3, with weight 1 per cell, keeps every cell one third wide even
                // when the last row is short.
                ll.setWeightSum(3);
                for (int j = i * 3; j < i * 3 + 3; j++) {
                    addClassItem(ll, list, j);
                }
                linearLayout_list.addView(ll);
            }
        }
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setWeightSum(3);
        for (int i = 0; i < totalTypeNum - 3 * (samplenum - 1); i++) {
            addClassItem(ll, list, 3 * (samplenum - 1) + i);
        }
        linearLayout_list.addView(ll);

        adapter.addHeaderView(classView);
    }

    private void addClassItem(LinearLayout ll, final List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> list, final int position) {
        RelativeLayout itemlayout = (RelativeLayout) getIndexView(R.layout.index_all_goods_custom_category_item_layout);
        TextView tv_classname = itemlayout.findViewById(R.id.tv_category_name);
        // Category names are rendered as HTML.
        tv_classname.setText(Html.fromHtml(list.get(position).getClass_name()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        itemlayout.setLayoutParams(params);

        // The captured position selects which category's id and name the click sends, together
        // with the shop id.
        itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomCategoryGoodsActivity.class);
                intent.putExtra("store_id", shopId);
                intent.putExtra("class_id", list.get(position).getClass_id());
                intent.putExtra("class_name", list.get(position).getClass_name());
                startActivity(intent);
            }
        });
        ll.addView(itemlayout);
    }


    /**
     * Builds one factory category cell. The name is set only when non-empty, and the icon is
     * loaded only when a URL is present, using image option set 2.
     */
    private void addFactoryClassItem(LinearLayout ll, final List<HotCategoryBean.Body> list, final int j) {
        View itemlayout = getIndexView(
                R.layout.item_classification_style_new);
        TextView tv_classname = itemlayout.findViewById(R.id.tv_className);
        ImageView iv_classImg = (ImageView) itemlayout
                .findViewById(R.id.iv_class_img);

        if (!AppTools.isEmpty(list.get(j).getG_catgryname())) {
            tv_classname.setText(list.get(j).getG_catgryname());
        }
        String iconUrl = list.get(j).getSymbol_pic();
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, iv_classImg,
                    ImageLoaderConfig.initDisplayOptions(2),
                    ImageLoaderConfig.getListner(2));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        itemlayout.setLayoutParams(params);

        itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        IndexClassificationActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("gcryid", list.get(j).getGcryid());
                intent.putExtra("g_catgryname", list.get(j).getG_catgryname());
                intent.putExtra("factoryid", factoryId);
                startActivity(intent);
            }
        });
        ll.addView(itemlayout);
    }

    /**
     * Same row-of-three layout and arithmetic as initCustomCategory, filled with factory
     * hot-category cells that open the classification page.
     */
    private void initFactoryCategory(List<HotCategoryBean.Body> list) {
        adapter.removeAllHeaderView();

        View classView = getIndexView(R.layout.item_index_shop_classification);
        TextView tv_classifation = (TextView) classView.findViewById(R.id.tv_index_classification);
        tv_classifation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToMoreClass();
            }
        });

        LinearLayout linearLayout_list = (LinearLayout) classView.findViewById(R.id.ll_index_shop_classification);
        int totalTypeNum = list.size();

        int samplenum = (totalTypeNum - 1) / 3 + 1;

        linearLayout_list.removeAllViews();
        if (samplenum > 1) {
            for (int i = 0; i < samplenum - 1; i++) {
                LinearLayout ll = new LinearLayout(getActivity());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setWeightSum(3);
                for (int j = i * 3; j < i * 3 + 3; j++) {
                    addFactoryClassItem(ll, list, j);
                }
                linearLayout_list.addView(ll);
            }
        }
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setWeightSum(3);
        for (int i = 0; i < totalTypeNum - 3 * (samplenum - 1); i++) {
            addFactoryClassItem(ll, list, 3 * (samplenum - 1) + i);
        }
        linearLayout_list.addView(ll);

        adapter.addHeaderView(classView);
    }

    private void showHotCategory(List<HotCategoryBean.Body> list) {
        // A null or empty list leaves the current header untouched.
        if (list != null && list.size() > 0) {
            initFactoryCategory(list);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void getStoreGoods() {
        // Country mode never loads goods.
        if (isCountry) {
            return;
        }
        if (!TextUtils.isEmpty(factoryId)) {
            // Pre-increment: the first call after refresh requests page 1. The factory request
            // also passes the cached area id, an empty string and a page size of 20.
            presenter.loadFactoryProducts(factoryId, CurrentAreaIdCache.getAreaId(), "", ++curNum + "", "20");
        } else {
            presenter.loadStoreProducts(shopId, String.valueOf(++curNum));
        }
    }

    private void showData(List<Goods> list) {
        if (list != null && list.size() > 0) {
            // Only when a first page holds exactly one good and the grid is empty does that good
            // get view type 16 with span 2 (full width); loading then ends.
            if (list.size() == 1 && adapter.getData().size() == 0) {
                Goods goods = list.get(list.size() - 1);
                StarMultipleItem multipleItem = new StarMultipleItem(16, 2, goods);
                adapter.addData(multipleItem);
                adapter.loadMoreEnd();
            } else {
                List<StarMultipleItem> itemList = new ArrayList<>();
                for (Goods goods : list) {
                    itemList.add(new StarMultipleItem(17, 1, goods));
                }
                // Page 1 replaces whatever the grid held, and later pages append.
                if (curNum == 1) {
                    adapter.setNewData(itemList);
                } else {
                    adapter.addData(itemList);
                }
                adapter.loadMoreComplete();
            }
        } else {
            // Returning zero goods ends paging and rolls curNum back. For example, an empty page 3
            // leaves curNum at 2.
            if (curNum > 1) {//请求更多时返回空，则显示没有更多故显示已经是尾端
                adapter.loadMoreEnd();
            } else {
                // On the first page this also redraws the grid so the empty view appears.
                adapter.notifyDataSetChanged();
                adapter.loadMoreEnd();
            }
            curNum--;
        }
    }

    @Override
    public void refresh(String id, String shopUserId) {
        shopId = id;
        this.shopUserId = shopUserId;
        // Restarting at 0 makes getStoreGoods ask for page 1, so showData replaces the list.
        curNum = 0;
        // A new presenter, so replies to requests made before this refresh are dropped.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = new AllProductPresenter(this);
        if (goodList != null) {
            goodList.clear();
        }
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        // Header data is requested before the first goods page, in the mode factoryId selects.
        if (!isCountry) {
            if (!TextUtils.isEmpty(factoryId)) {
                presenter.loadFactoryHeadData(factoryId);
            } else {
                presenter.loadStoreHeadData(shopId);
            }
        }
        if (adapter != null) {
            adapter.setFactory(!AppTools.isEmpty(factoryId));
        }
        getStoreGoods();
    }

    /**
     * 更新首页状态
     *
     * @param event 事件
     */
    @Subscriber(tag = "tag_change_user_update")
    private void refreshData(HomeIndexEvent event) {
        String tag = event.getAllTag();
        // Accepts the event when either tag is empty or the two are equal. A load-more still in
        // progress is ended and load-more is disabled before refresh resets the page.
        if (AppTools.isEmpty(refreshTag) || AppTools.isEmpty(tag) || refreshTag.equals(tag)) {
            if (adapter != null && adapter.isLoading()) {
                adapter.loadMoreEnd();
                adapter.setEnableLoadMore(false);
            }
            shopId = event.getShopId();
            shopUserId = event.getShopUserId();
            refresh(shopId, shopUserId);
        }
    }

    private List<Goods> tansferFactoryData(List<FactoryGood> list) {
        // A null list stays null, and showData treats it like an empty page.
        if (list == null) return null;
        List<Goods> goodList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FactoryGood good = list.get(i);
            Goods goods = new Goods();
            goods.setGid(good.gid);
            goods.setGoods_img(good.main_pic);
            goods.setGoodsname(good.goodsname);
            goods.setMin_price(good.gdiscount);
            goods.s_goods_id = good.s_goods_id;
            // The distributor user id becomes distributor_store_id, which the item click handler
            // uses to start the auto-pull request.
            goods.distributor_store_id = good.distributor_userid;
            goods.erp_goods_id = good.erp_goods_id;
            goodList.add(goods);
        }
        return goodList;
    }

    @Override
    public void onItemCategoryClick(String categoryid, String classname) {
        Intent intent = new Intent(getActivity(), CustomCategoryGoodsActivity.class);
        intent.putExtra("store_id", shopId);
        intent.putExtra("class_id", categoryid);
        intent.putExtra("class_name", classname);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        getStoreGoods();
    }

    @Override
    public void addStoreHeadData(List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> list) {
        initCustomCategory(list);
    }

    @Override
    public void addFactoryHeadData(String data) {
        // Header JSON is parsed here. Only meta code 200 with a body shows categories; parse
        // errors are printed and otherwise ignored.
        try {
            Gson mGson = new Gson();
            FactoryHotcategoryRequestResult mBean = mGson.fromJson(data, FactoryHotcategoryRequestResult.class);
            if (mBean.getMeta() == null) return;
            if (mBean.getMeta().getCode() == 200) {
                if (mBean.getBody() == null) return;
                showHotCategory(mBean.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadProductFailed() {
        // Undoes the pre-increment so a retry asks for the same page, and shows the adapter's
        // load-failed state.
        curNum--;
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showFactoryProducts(FactoryGoodsRequestResult data) {
        showData(tansferFactoryData(data.body));
    }

    @Override
    public void showStoreProduct(CustomCategoryGoodsBean bean) {
        if (bean != null) {
            // A non-200 code, or missing meta or body, counts as a failure. A null bean or a null
            // list changes nothing.
            if (bean.getMeta() != null && bean.getMeta().getCode() == 200 && bean.getBody() != null) {
                List<CustomCategoryGoodsBean.BodyBean.ListBean> list = bean.getBody().getList();
                if (list != null) {
                    Gson mGson = new Gson();
                    // The list beans are converted to Goods by serializing them to JSON and
                    // parsing each element back, so fields carry over when their JSON names match.
                    String str = mGson.toJson(list);
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray jArray = parser.parse(str).getAsJsonArray();
                        List<Goods> diffList = new ArrayList<>();
                        for (JsonElement obj : jArray) {
                            Goods good = mGson.fromJson(obj, Goods.class);
                            diffList.add(good);
                        }
                        showData(diffList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                loadProductFailed();
            }
        }
    }

    @Override
    public void showToast(String message) {
        AppTools.showToast(RoyalApplication.getInstance(), message);
    }

    @Override
    public View getScrollableView() {
        // The grid is the view HeaderScrollHelper watches to coordinate scrolling with the header.
        return rv_list;
    }

}
