/*
 * Shows one month's account entries for a mall, with a summary header above them, for the year and
 * month passed in the launching Intent. onMBaseCreate reads the extras and builds the views, then
 * requestData picks one of two StoreMarketApi calls by account type. Both callbacks go to
 * onSuccessUI or onErrorUI. These share mCurrentPage and mDataList with the pull-to-refresh
 * handlers and the settlement event subscriber: a page-1 response clears the rows and refreshes
 * the header, and later pages append. onDestroy cancels OkHttp requests tagged with this activity.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.AccountingListBean;
import com.alrevex.bean.shoppingmall.MallAndStoreMonthAccountResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 详细账单页面(月度账单项)
 */
public class MallMonthAccountDetailListActivity extends MBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Taken from the Intent extra, defaulting to 1. Type 1 loads the mall list page by page; every
     * other type loads the store list in one request. Type 2 flips the amount sign and titles, and
     * type 3 puts the store name and bill count in the header.
     */
    private int mAccountType;//账单类型

    private String mMallId;//给入参使用
    private String mStoreId;//给入参使用
    private int year;
    private int month;

    /**
     * PAGE_SIZE is both the requested page size and the test for whether another page may exist.
     * mCurrentPage counts from 1.
     */
    private final int PAGE_SIZE = 20;
    private int mCurrentPage = 1;

    //商场tab 对账单期间总结算
    private MallMonthAccountTotalHeaderView mMonthAccountTotalHeaderView;
    private TextView mTvAllSettlementStoreCount;//本月参与结算的店铺数或账单数
    private TextView mTvHasSettlementHeadMoney;//已结算总金额
    private TopView mTopView;

    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecyclerView;

    private MBaseLayoutContainer mBaseLayoutContainer;

    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private List<AccountingListBean> mDataList;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mAccountType = getIntent().getIntExtra("key_bundle_data_1", 1);
        mMallId = getIntent().getStringExtra("key_mall_id");
        mStoreId = getIntent().getStringExtra("key_store_id");
        year = getIntent().getIntExtra("key_year", -1);
        month = getIntent().getIntExtra("key_month", -1);
        // mStoreId is not checked here. Finishing and returning before setContentView means no
        // view is ever looked up or requested for.
        if (StringUtil.isEmpty(mMallId) || year == -1 || month == -1) {
            finish();
            return;
        }

        setContentView(R.layout.activity_mall_month_account_list_detail);
        initView();
        requestData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);
        // The title's two %s slots take year and month. Type 3 gets the store-bill title, type 1
        // the bill title, and any other type the statement title.
        mTopView.setTitle(String.format(mAccountType == 3 ? "%s年%s月店铺账单明细" :
                mAccountType == 1 ? "%s年%s月账单明细" : "%s年%s月对账单明细", year, month));
        mTopView.getIv_left().setOnClickListener(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_month_account_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mDataList = new ArrayList<>();
        // The adapter is built around mDataList itself, so onSuccessUI changes that same list and
        // then notifies the wrapper rather than this adapter.
        CommonAdapter adapter = new CommonAdapter<AccountingListBean>(this, R.layout.item_mall_settlement_account_layout, mDataList) {

            @Override
            protected void convert(ViewHolder holder, AccountingListBean itemBean, int position) {
                holder.setOnClickListener(R.id.item_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), MallAccountDetailActivity.class);
                        // The detail screen receives 2 only for type 2, so types 1 and 3 open it
                        // the same way.
                        intent.putExtra("key_bundle_data_1", mAccountType != 2 ? 1 : 2);
                        intent.putExtra("key_store_id", itemBean.getStoreid());
                        intent.putExtra("key_account_id", itemBean.getAccountingId());
                        startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_store_name, itemBean.getStorename());
                // A settle flag of 1 means settled and shows green; any other value is treated as
                // pending and shows orange.
                holder.setText(R.id.tv_store_settlement_state, itemBean.getSettleFlag() == 1 ? "已结算" : "待结算");
                holder.setTextColor(R.id.tv_store_settlement_state, getResources().getColor(itemBean.getSettleFlag() ==
                        1 ? R.color.mall_green : R.color.mall_orange));

                holder.setText(R.id.tv_settlement_title, mAccountType == 2 ? "商场结算回款" : "商场结算返款");
                holder.setText(R.id.tv_settlement_date_title, itemBean.getSettleFlag() == 1 ? "结算时间" : "自动结算日期");
                // Settled amounts get "+" for type 2 and "-" otherwise, while pending amounts are
                // shown unsigned. An empty amount shows empty text in both cases.
                if (itemBean.getSettleFlag() == 1) {
                    String sign = mAccountType == 2 ? "+" : "-";
                    holder.setText(R.id.tv_settlement_money, StringUtil.isEmpty
                            (itemBean.getSettleAmount()) ? "" : (sign + itemBean.getSettleAmount()));
                } else {
                    holder.setText(R.id.tv_settlement_money, StringUtil.isEmpty(itemBean.getSettleAmount()) ? "" : itemBean.getSettleAmount());
                }
                // Settled rows show the settlement date; pending rows show the automatic
                // settlement day instead.
                holder.setText(R.id.tv_settlement_date, itemBean.getSettleFlag() == 1 ? itemBean.getSettleDate() : itemBean.getSettleDay());
            }
        };

        // The wrapper must exist before initHeaderView, which adds the header to it and installs
        // it as the RecyclerView adapter.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        initHeaderView();
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        // The retry click re-requests whatever page mCurrentPage currently holds.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View btn, IMBaseLayout mBaseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        // The progress view stays until the first response switches to content or the empty view.
        mBaseLayoutContainer.showLoadingViewProgress();


    }

    private void initHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.mall_month_account_statement_header_layout, null);
        mMonthAccountTotalHeaderView = (MallMonthAccountTotalHeaderView) header.findViewById(R.id.mall_month_account_total_header_view);
        mTvHasSettlementHeadMoney = (TextView) header.findViewById(R.id.tv_has_settlement_head_money);
        mTvAllSettlementStoreCount = (TextView) header.findViewById(R.id.tv_all_settlement_store_count);
        headerAndFooterWrapper.addHeaderView(header);
        mRecyclerView.setAdapter(headerAndFooterWrapper);
    }

    /**
     * rc is the parameter check result returned by the API call. A non-success code only raises a
     * toast here; the loading view and refresh indicators are not reset in this method.
     */
    private void requestData() {
        //账单类型为 1，分页加载
        int rc = -1;
        // Only type 1 sends PAGE_SIZE and mCurrentPage. The other branch turns load-more off and
        // maps type 2 to flag 1 and every other type to flag 2.
        if (mAccountType == 1) {
            rc = StoreMarketApi.getMallMonthAccounting(mMallId, year, month, PAGE_SIZE, mCurrentPage,
                    new BaseMetaCallBack<MallAndStoreMonthAccountResponse>() {
                        @Override
                        public void onSuccess(MallAndStoreMonthAccountResponse response, int requestCode) {
                            onSuccessUI(response);
                        }

                        @Override
                        public void onError(int rc, String error, int requestCode) {
                            onErrorUI(error);
                        }
                    }, this);
        } else {
            //其它账单类型，不分页
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
            //店铺月对账单列表
            int settlementAndRefundFlag = mAccountType == 2 ? 1 : 2;
            rc = StoreMarketApi.getStoreMonthAccountList(settlementAndRefundFlag, mMallId, mStoreId, year, month,
                    new BaseMetaCallBack<MallAndStoreMonthAccountResponse>() {
                        @Override
                        public void onSuccess(MallAndStoreMonthAccountResponse response, int requestCode) {
                            onSuccessUI(response);
                        }

                        @Override
                        public void onError(int rc, String error, int requestCode) {
                            onErrorUI(error);
                        }
                    }, this);
        }

        if (rc != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(rc));
        }
    }

    private void onSuccessUI(MallAndStoreMonthAccountResponse response) {
        // Responses that arrive while the activity is finishing are dropped, so no view is updated
        // after that point.
        if (!isFinishing()) {
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
            // A missing body, null list or empty list turns load-more off. The empty view appears
            // only on page 1, so an empty later page keeps the rows already shown.
            if (response.getBody() == null || response.getBody().getAccountingList() == null
                    || response.getBody().getAccountingList().size() == 0) {
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                if (mCurrentPage == 1) {
                    //显示无数据的提示图
                    mBaseLayoutContainer.showEmptyView();
                }
            } else {
                mBaseLayoutContainer.showContentView();
                if (mAccountType == 1) {
                    // Load-more stays on only when a page comes back full. For example, 20 rows
                    // keeps it on, while 13 rows turns it off. Other types already had it disabled
                    // in requestData.
                    mPullToRefreshView.setEnablePullLoadMoreDataStatus(response.getBody().getAccountingList().size() == PAGE_SIZE);
                }
            }

            // Page 1 clears the old rows and refreshes the header whenever a body is present, even
            // if its list is empty, so the header totals still update.
            if (response.getBody() != null) {
                if (mCurrentPage == 1) {
                    mDataList.clear();
                    refreshMallHeaderData(response.getBody());
                }
                if (response.getBody().getAccountingList() != null) {
                    mDataList.addAll(response.getBody().getAccountingList());
                    headerAndFooterWrapper.notifyDataSetChanged();
                }
            }
        }
    }

    private void onErrorUI(String msg) {
        if (!isFinishing()) {
            //信息加载错误的提示
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
            // A failed page 1 swaps in the empty view with the error text. A failed later page
            // rolls the counter back: if page 3 fails it returns to 2, so the next load-more asks
            // for 3 again.
            if (mCurrentPage == 1) {
                //显示网络请求错误的提示
                mBaseLayoutContainer.showEmptyView(msg);
            } else {
                mCurrentPage--;
            }
            showToast(msg);
        }
    }

    private void refreshMallHeaderData(MallAndStoreMonthAccountResponse.BodyBean body) {
        // The store-count line is hidden only when the type is 2 and the month is not all settled.
        mTvAllSettlementStoreCount.setVisibility(body.isAllSettle() || mAccountType != 2 ? View.VISIBLE : View.GONE);
        String storeName = "";
        List<AccountingListBean> accountingList = body.getAccountingList();
        if (accountingList != null && accountingList.size() > 0) {
            // The store name comes from the first row, and the header uses it only for type 3.
            storeName = accountingList.get(0).getStorename();
        }
        String centerTitle = "本月待结算总额  (元)";
        mMonthAccountTotalHeaderView.refreshUI(body.isAllSettle(),
                mAccountType == 3 ? storeName : "", centerTitle, body.getUnsettleAmount());
        // Type 3 shows the number of bills; other types show the number of stores taking part.
        if (mAccountType == 3) {
            mTvAllSettlementStoreCount.setText(String.format("本月共%s张账单", body.getAccountingNum()));
        } else {
            mTvAllSettlementStoreCount.setText(String.format("本月共%s家店铺参与联营结算", body.getTotalNum()));
        }
        mTvHasSettlementHeadMoney.setText(body.getSettleAmount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 下拉刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and re-enables load-more before requesting. For types other than 1,
        // requestData turns load-more off again.
        mCurrentPage = 1;
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        requestData();
    }

    /**
     * 加载更多
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request, and onErrorUI undoes the step if the request
        // fails.
        mCurrentPage++;
        requestData();
    }

    //征对结算成功刷新列表
    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettleSuccess(MBaseEvent event) {
        // Receiving an event with this tag reloads from page 1 so the list and header reflect the
        // settlement.
        if (!isFinishing()) {
            mCurrentPage = 1;
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            requestData();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the requests tagged with this activity keeps their callbacks from running
        // after it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
