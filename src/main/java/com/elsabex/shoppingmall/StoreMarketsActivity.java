/*
 * Shows a paged list of stores for the store id passed in the intent's "store_id" extra, with
 * pull-to-refresh, load-more, and a filter by settle type. initData requests pages of 20 through
 * StoreMarketApi and appends each page's StoreInfoBean rows to storeMakerLists, which the adapter
 * reads. The pageNum, isOnloading and filterType fields are shared by the swipe, load-more,
 * filter, event-bus and retry paths. Each path resets or advances pageNum before calling initData.
 * Paths that must override a running request first cancel it by getStoreMarketsTag and clear
 * isOnloading.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.dialog.common.MBaseTopDialogPop;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 *商铺的商场列表页面
 */
public class StoreMarketsActivity extends MBaseActivity implements View.OnClickListener {


    /**
     * Tag attached to every list request so the filter change, the refresh event and onDestroy can
     * cancel an in-flight one.
     */
    public static final String getStoreMarketsTag = "getStoreMarketsTag";

    private StoreMarketAdapter adapter;

    View emptyView;

    /**
     * Page index starting at 1; load-more raises it before the request, and the callbacks lower it
     * again when a later page is empty or fails.
     */
    private int pageNum = 1;

    /**
     * Fixed market type, sent with every list request and passed on to the search screen; initData
     * refuses to load if it is blank.
     */
    private String marketType = "2";

    private LoadMoreListView refresh_ListView;

    private String storeid;
    /**
     * Lets only one request run at a time: set in initData, cleared in onAfter, or cleared
     * directly right after a cancel.
     */
    private boolean isOnloading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    MBaseLayoutContainer layoutContainer;

    private TextView mEmptyStateTxt;

    private TextView mFiltrateEmptyTxt;

    private TextView tvFilterName;

    private TextView tvFilter;

    /**
     * Backing list shared with the adapter, which reflects changes only after
     * notifyDataSetChanged.
     */
    private List<StoreInfoBean> storeMakerLists = new ArrayList<StoreInfoBean>();

    /**
     * Sentinel meaning no settle-type filter; the request then sends a null settle type.
     */
    private final int TotalType = -1;

    private int filterType = TotalType;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {


        super.onMBaseCreate(savedInstanceState);
        if (getIntent()!=null){
            // If the extra is missing, storeid stays null and initData only shows a toast.
            storeid =getIntent().getStringExtra("store_id");
        }
        setContentView(R.layout.storemarkets_activity_new);

        // Inflated without a parent and handed to layoutContainer, which shows it when the list
        // ends up empty.
        emptyView = View.inflate(this, R.layout.store_market_empty_layout, null);
        mEmptyStateTxt = (TextView) emptyView.findViewById(com.alrevex.api.R.id.showEmptyState);
        mFiltrateEmptyTxt = (TextView) emptyView.findViewById(R.id.tv_filtrate_empty_txt);
        String tips = "您已开通商场，同时拥有商场权限。目前还没有店铺入驻你商场哦，可能是您发送的添加入驻店铺申请，对方还没有回应，请耐心等待。<font color='#999999'>（偷偷告诉你哦，点击导航栏上面的加号，可以添加店铺入驻您的商场哦）</font>";
        // Html.fromHtml applies the font tag, so the bracketed hint is drawn grey.
        mEmptyStateTxt.setText(Html.fromHtml(tips));
        setTitle("商场的店铺");
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        storeMakerLists.clear();

        // The adapter receives storeMakerLists itself, so all later clears and appends must go
        // through this list.
        adapter = new StoreMarketAdapter(this,
                R.layout.storemaket_list_eidt_item, storeMakerLists, storeid, false,
                null);

        refresh_ListView.setAdapter(adapter);
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page number is set before the request; the success and error handlers
                // undo it if that page returns no rows or fails.
                ++pageNum;

                initData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the old rows on screen; the success handler clears them only
                // when the page-1 response arrives.
                pageNum = 1;
                initData();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());
        // The container swaps the swipe layout among loading, content, custom empty and error
        // views.
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.addExtendCustomView(emptyView);

        // Tapping the container's error or custom view reloads from page 1.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View layout, View mCustomView, IMBaseLayout mbaseLayoutImpl) {
                pageNum = 1;
                initData();
            }
        });

        tvFilterName = (TextView) findViewById(R.id.tvFilterName);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current filter so the matching popup item is shown checked.
                showSelectDialog(filterType);
            }
        });

        pageNum = 1;
        initData();
        findViewById(R.id.ivAdd).setOnClickListener(this);
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);

    }

    /**
     * 筛选 对话框
     */
    MBaseTopDialogPop mBaseTopDialogPop;

    private void showSelectDialog(int type) {
        // A new popup is built on every tap, anchored to the layoutCapitalAccount view.
        mBaseTopDialogPop = new MBaseTopDialogPop(this, findViewById(R.id.layoutCapitalAccount), R.color.red, com.alrevex.api.R.color.color_666666);
        // Item order matters: positions 0, 1 and 2 map to filter values -1, 1 and 0 in the click
        // handler below.
        mBaseTopDialogPop.addItemView("全部", R.drawable.check_red, type == -1);
        mBaseTopDialogPop.addItemView("联营模式", R.drawable.check_red, type == 1);
        mBaseTopDialogPop.addItemView("租赁模式", R.drawable.check_red, type == 0);
        mBaseTopDialogPop.show();

        mBaseTopDialogPop.setOnMBaseTopDialogItemOnClick(new MBaseTopDialogPop.OnMBaseTopDialogItemOnClick() {
            @Override
            public void mbaseTopDialogItemOnClick(View view, int position, long id, Dialog dialog) {
                // 全部、联营、 租赁
                int newFilterType = -1;

                // For example, tapping position 2 (租赁模式) gives 0, which is sent as settle type
                // "0".
                if (position == 0) {
                    newFilterType = -1;
                } else if (position == 1) {
                    newFilterType = 1;
                } else {
                    newFilterType = 0;
                }
                // Picking the filter already in use does nothing, so no reload happens.
                if (filterType == newFilterType) {
                    return;
                }

                // 联营模式： 1 租赁模式： 0
                filterType = newFilterType;
                tvFilterName.setText(mBaseTopDialogPop.getItemText(position));
                // Emptying the list makes initData show the full loading view instead of keeping
                // rows from the old filter.
                storeMakerLists.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNum = 1;
                // Without the cancel and flag reset, initData's guard would return early while the
                // old filter's request is still running.
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsTag);
                isOnloading = false;
                initData();
            }
        });

    }


    /**
     * 刷新商场列表
     */
    @Subscriber(tag = "bus_add_market_refresh")
    public void addStoreMarketAgress(String tag) {
        // Runs on the "bus_add_market_refresh" event. It resets the load-more footer, cancels any
        // running request and reloads page 1.
        pageNum = 1;
        refresh_ListView.loadStateSucess();
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsTag);
        isOnloading = false;
        initData();
    }

    private void initData() {
        // Both ids must be non-blank; otherwise a toast is shown and no request is made.
        if (StringUtil.isBlank(storeid) || StringUtil.isBlank(marketType)) {
            showToast("商户id不能为空");
            return;
        }

        // Drops overlapping calls, such as a swipe refresh arriving while a page is loading.
        if (isOnloading) {
            return;
        }
        isOnloading = true;
        // Turns off swipe and auto load-more during the request; onAfter turns swipe back on, and
        // onSuccess re-enables load-more from isLastPage.
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);

        // The full-screen loading view appears only when no rows are shown, as on first load or
        // after a filter change.
        boolean showLoading = (storeMakerLists.size() > 0) ? false : true;
        if (showLoading) {

            layoutContainer.showLoadingViewProgress();
        }
        // For example, filterType 1 becomes "1", while -1 sends null so no filter is applied.
        String settleType = filterType == -1 ? null : ("" + filterType);
        StoreMarketApi.getStoreMarkets(storeid, marketType, pageNum, 20, settleType, null, getStoreMarketsTag, new BaseMetaCallBack<StoreMarketsBean>() {
            @Override
            public void onSuccess(StoreMarketsBean response, int id) {
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();


                // When the server reports the last page, auto load-more stays off.
                if (response.body != null) {
                    refresh_ListView.setEnableAutoLoadMore(!response.body.isLastPage);
                }


                // A missing body or store list is treated as an error, using the server message
                // when meta is present, so it gets the same rollback and error views.
                if (response.body == null || response.body.stores == null) {
                    String exceptionMSg = "网络异常,重新加载";
                    if (response.meta != null) {
                        exceptionMSg = response.meta.msg;
                    }
                    onError(-1, exceptionMSg, -1);

                } else {

                    // Page 1 replaces the list contents; later pages append to it.
                    if (pageNum == 1) {
                        storeMakerLists.clear();
                    }

                    // An empty later page shows the footer's empty state and rolls pageNum back.
                    // If page 3 is empty, pageNum returns to 2, so the next load-more asks for
                    // page 3 again.
                    if (0 == response.body.stores.size() && pageNum > 1) {
                        refresh_ListView.loadStateEmpty();
                        if (pageNum > 1) {
                            --pageNum;
                        }
                    }

                    storeMakerLists.addAll(response.body.stores);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // With no rows at all, the filter-specific message is shown when a filter is
                    // active, and the general hint otherwise.
                    if (storeMakerLists.size() > 0) {
                        layoutContainer.showContentView();
                    } else {

                        mFiltrateEmptyTxt.setVisibility(filterType == -1 ?
                                View.GONE : View.VISIBLE);
                        mEmptyStateTxt.setVisibility(filterType == -1 ?
                                View.VISIBLE : View.GONE);

                        layoutContainer.showExtendCustomView(emptyView);
                    }
                }

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Clearing the guard here lets the next initData call proceed, whatever the
                // outcome.
                isOnloading = false;
                swipeRefreshLayout.setEnabled(!isOnloading);
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();

                // If rows are already shown, they stay and the footer shows the failure; otherwise
                // a full-screen error with a reload label is shown.
                if (null != storeMakerLists && storeMakerLists.size() > 0) {
                    layoutContainer.showContentView();
                    refresh_ListView.loadStateFail();
                } else {
                    layoutContainer.showOtherExceptionView(message, "重新加载");
                }
                // Rolls back the load-more increment so a retry asks for the same page.
                if (pageNum > 1) {
                    --pageNum;
                }
            }
        });
    }

    @Subscriber(tag = "StoreMarket_delete_store_tag")
    public void deleteStoreMarket(List<StoreInfoBean> selectDatas) {

        if (selectDatas != null) {
            // Runs on the "StoreMarket_delete_store_tag" event. It drops the deleted entries
            // locally first, then reloads page 1 from the server.
            storeMakerLists.removeAll(selectDatas);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            pageNum = 1;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrevex.api.R.id.showEmptyState:
                pageNum = 1;
                initData();
                break;
            case com.alrevex.api.R.id.titleBarBack:
                finish();
                break;

            case R.id.ivSearch:
                // The search screen receives the store id, the market type and false for
                // StoreMarket_is_fromIndex.
                Bundle bundle = new Bundle();
                bundle.putString("store_id", storeid);
                bundle.putString("MarketType", marketType);
                bundle.putBoolean("StoreMarket_is_fromIndex", false);
                intentInto(MarketStoreSearchActivity.class, bundle);
                break;
            case R.id.ivAdd:
                final MBaseRightDialog mBaseRightDialog = new MBaseRightDialog(this);
                mBaseRightDialog.addItemView("添加店铺", R.drawable.mall_icon_add);
                mBaseRightDialog.addItemView("批量删除", R.drawable.mall_icon_delete);
                mBaseRightDialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
                    @Override
                    public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                        // Position 0 opens the add screen and position 1 the batch-delete screen;
                        // both receive only the store id.
                        switch (position) {
                            // 添加店铺
                            case 0:
                                Bundle bundle = new Bundle();
                                bundle.putString("store_id", storeid);
                                intentInto(AddStoreMarketActivity.class, bundle);
                                break;
                            // 删除店铺
                            case 1:
                                bundle = new Bundle();
                                bundle.putString("store_id", storeid);
                                intentInto(StoreDeleteMarketsActivity.class, bundle);
                                break;
                            default:
                                break;
                        }
                    }
                });

                mBaseRightDialog.show();

                break;
            default:
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding list request by its tag when the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsTag);
    }
}
