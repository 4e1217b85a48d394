/*
 * Shows the courier's home page: a paged list of stores, each carrying its own nested list of
 * orders, loaded from deliverUserIndex using the latest known location. Load-more, swipe refresh
 * and the retry listener all change the shared pageNum and then call initData. Its callback either
 * replaces or extends expressHomePageLists, which backs the outer adapter, and switches between
 * the loading, content, empty and error states. Each store row offers chat and call buttons, and
 * its own inner ListView lists that store's orders.
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverUserIndexResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import com.solveren.utils.IntentUtils;

/**
 * 快递员的主页
 */

public class CourierHomePageActivitySave extends MBaseLoadingTitleActivity {


    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView refresh_ListView;
    private TextView tvTotalDay;
    private TextView tvTotalNum;
    private TextView tvTotalMoney;

    /**
     * 1-based page index. Load-more raises it before fetching, and a failed or empty page rolls it
     * back.
     */
    private int pageNum = 1;
    /**
     * Also the threshold for auto load-more: only a page holding at least 20 stores enables it.
     */
    private final int PageSize = 20;
    private String userId;
    private QuickAdapter<DeliverUserIndexResponse.BodyBean.StoreListBean> adapter;
    /**
     * The outer adapter reads this list directly, so changes show only after notifyDataSetChanged.
     */
    private ArrayList<DeliverUserIndexResponse.BodyBean.StoreListBean> expressHomePageLists = new ArrayList<>();

    private void initHeader() {
        View headerView = View.inflate(this, R.layout.express_couriser_homepage_header, null);
        tvTotalDay = (TextView) headerView.findViewById(R.id.tvTotalDay);
        tvTotalNum = (TextView) headerView.findViewById(R.id.tvTotalNum);
        tvTotalMoney = (TextView) headerView.findViewById(R.id.tvTotalMoney);
        // Called before setAdapter at the end of onMBaseCreate; older ListView versions reject
        // headers added after an adapter is set.
        refresh_ListView.addHeaderView(headerView);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            // Read before the first fetch, because it is the first argument to deliverUserIndex.
            userId = getIntent().getStringExtra("user_id");
        }
        setContentView(R.layout.refresh_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        initHeader();
        setTitle("我的主页");
        addText("配送历史", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentInto(ExpressHistoryActivity.class);
            }
        });

        // The first fetch starts before the adapter is created, which is why the success path
        // null-checks adapter before notifying it.
        initData();
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested; the swipe spinner is stopped so it does not show
                // alongside the list's own loading.
                pageNum++;
                swipeRefreshLayout.setRefreshing(false);
                initData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets to page 1 and restores the list's load state before
                // refetching.
                pageNum = 1;
                refresh_ListView.loadStateSucess();
                initData();
            }
        });

        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                // A retry from the loading or error state always restarts at page 1.
                pageNum = 1;
                initData();
            }
        });

        adapter = new QuickAdapter<DeliverUserIndexResponse.BodyBean.StoreListBean>(this, R.layout.express_couriser_homepage_itemsave,
                expressHomePageLists) {

            @Override
            protected void convert(final BaseAdapterHelper helper, final DeliverUserIndexResponse.BodyBean.StoreListBean parentItem, int position) {
                helper.setText(R.id.tvStoreName, parentItem.storeName);
                helper.setImageUrl(R.id.ivStoreImg, parentItem.storeLogo, R.drawable.default_shop_logo_over);
                // The distance value is appended as-is after the prefix.
                helper.setText(R.id.tvDistance, "距离" + parentItem.distance);
                helper.setOnClickListener(R.id.ivMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String shopCode = parentItem.sUserId;
                        String shopName = parentItem.storeName;
                        // Chat opens only when both the store's sUserId and name are present;
                        // otherwise a toast reports that the store does not exist.
                        if (StringUtil.isEmpty(shopCode) || StringUtil.isEmpty(shopName)) {
                            showToast("店铺不存在");
                            return;
                        }
                        // 联系店铺
                        ChatToolsNew.toWoXin(CourierHomePageActivitySave.this, shopCode, 1);
                    }
                });
                helper.setOnClickListener(R.id.ivPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String phone = parentItem.storePhone;
                        if (!StringUtil.isEmpty(phone)) {
                            // Dashes are stripped, so "0755-1234" becomes "07551234", which is
                            // then wrapped in a tel: URI and handed to IntentUtils.callOrDial.
                            String number = phone.replace("-", "");
                            Intent intent_call = new Intent(Intent.ACTION_CALL,
                                    Uri.parse(String.format("tel:%s", number)));
                            IntentUtils.callOrDial(CourierHomePageActivitySave.this, intent_call);
                        } else {
                            showToast("没有联系号码");
                        }
                    }
                });

                // Every convert call gives the store row's inner ListView a fresh adapter over
                // that store's orderList, with the same gray divider as the outer list.
                ListView expressItemListView = (ListView) helper.getView(R.id.expressItemListView);
                Drawable drawable = getResources().getDrawable(R.drawable.divier_bg_gray);
                expressItemListView.setDivider(drawable);
                expressItemListView.setDividerHeight(AppTools.dip2px(CourierHomePageActivitySave.this, 10f));
                List<DeliverUserIndexResponse.BodyBean.StoreListBean.OrderListBean> orderListBean = parentItem.orderList;
                expressItemListView.setAdapter(new QuickAdapter<DeliverUserIndexResponse.BodyBean.StoreListBean.OrderListBean>(CourierHomePageActivitySave.this,
                        R.layout.express_couriser_homepage_child_item, orderListBean) {

                    @Override
                    protected void convert(BaseAdapterHelper helper, final DeliverUserIndexResponse.BodyBean.StoreListBean.OrderListBean item,
                                           int position) {
                        // 这里是需要拿到storelist的列表然后再弄到对应的列表中的里面的item。
                        helper.setText(R.id.tvGoodsName, "配送: " + item.goodsName);
                        helper.setText(R.id.tvStartPoint, "起: " + item.fromAddr);
                        helper.setText(R.id.tvDestination, "终: " + item.toAddr);
                        helper.setText(R.id.tvReceiver, "收货　人: " + item.consigneeName);
                        helper.setText(R.id.tvContactInformation, "联系方式: " + item.consigneeMobile);
                        helper.setText(R.id.tvStartTime, "接货时间: " + item.fromTime);
                        helper.setText(R.id.tvendTime, "到达时间: " + item.toTime);
                        // The status label text comes from item.getStatusStr().
                        helper.setText(R.id.tvOrderState, item.getStatusStr());

                        helper.setOnClickListener(R.id.layoutOrderState, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                });
            }
        };

        Drawable drawable = getResources().getDrawable(R.drawable.divier_bg_gray);
        refresh_ListView.setDivider(drawable);
        refresh_ListView.setDividerHeight(AppTools.dip2px(this, 10f));
        refresh_ListView.setAdapter(adapter);
    }


    private void setDeliverOrderStatus(DeliverUserIndexResponse.BodyBean.StoreListBean.OrderListBean item) {

    }

    private void initData() {
        // The full-screen loading state appears only when nothing is listed yet, so refresh and
        // load-more keep the current content visible.
        if (expressHomePageLists.size() <= 0) {
            showLoaingState();
        }
        // Latitude and longitude are read from the latest location bean on each call.
        CityExpressCourierApi.deliverUserIndex(userId, ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                ConsumerApplication.getLatelyLocationInfoBean().mLongitude, pageNum, PageSize, "deliverUserIndex",
                new BaseMetaCallBack<DeliverUserIndexResponse>() {
                    @Override
                    public void onSuccess(DeliverUserIndexResponse response, int resultCode) {
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();
                        // Auto load-more is enabled only after a full page; for example, 20 stores
                        // enables it and 12 disables it.
                        boolean enable_load = response.body != null && response.body.storeList != null
                                && response.body.storeList.size() >= PageSize;
                        refresh_ListView.setEnableAutoLoadMore(enable_load);
                        if (response.body != null && response.body.storeList != null) {
                            if (response.body.storeList.size() > 0) {
                                // Page 1 replaces the list, while later pages append to it.
                                if (pageNum == 1) {
                                    expressHomePageLists.clear();
                                }
                                expressHomePageLists.addAll(response.body.storeList);
                                showContentState();
                            } else {
                                // On an empty page, page 1 clears stale rows. Earlier pages keep
                                // the content view, and with no rows the empty view is shown. The
                                // page number then rolls back so the next load-more asks for the
                                // same page.
                                refresh_ListView.loadStateFail();
                                if (pageNum == 1) {
                                    expressHomePageLists.clear();
                                }
                                if (expressHomePageLists.size() > 0) {
                                    showContentState();
                                } else {
                                    showEmptyState();
                                }
                                pageNumSub();
                            }

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A missing body or store list goes through the same error path as a
                            // failed request.
                            onError(-1, "网络异常", -1);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, int resultCode) {
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateFail();
                        // The page is rolled back so that a retry requests the same page again.
                        pageNumSub();
                        if (expressHomePageLists.size() > 0) {
                            //已有内容，不作改变
                            showContentState();
                        } else {
                            showToast(errorMsg);
                            showErrorState();
                        }

                    }

                    // Never lowers pageNum below 1, so a failure on the first page leaves it at 1.
                    private void pageNumSub() {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });

    }
}
