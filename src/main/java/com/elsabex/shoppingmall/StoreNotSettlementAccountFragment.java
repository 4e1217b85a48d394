/*
 * Shows a store's not-yet-settled account: a header with the month's summary totals above a paged
 * list of order entries. Creating the view loads the account detail first. If the detail carries a
 * non-empty value message, a prompt view replaces everything; otherwise the header is filled and
 * the first list page is requested. Pull-down resets mCurrentPage to 1 and reloads the detail,
 * which then reloads the list. Pull-up advances mCurrentPage and fetches the next page, which is
 * appended. mAccountType, read from the arguments, decides the settle button, header titles and
 * which detail screen an item opens.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.AccountOrderListResponse;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the click listener for the settle button and as both pull-to-refresh
 * listeners, so all user actions arrive through the methods at the end of the class.
 */
public class StoreNotSettlementAccountFragment extends MBaseFragment implements View
    .OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView
        .OnHeaderRefreshListener {

    // view
    private RecyclerView mRecyclerView;
    /**
     * Wraps the list adapter so the summary header sits above the order rows. Notifications go to
     * this wrapper, not to the inner adapter.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private TextView mOrderGoodsRebates;
    private TextView mOrderGoodsIncome;
    private TextView mPoolCostRate;
    private TextView mPoolCostMoney;
    private TextView mExtraCostMoney;
    private TextView mOrderFreight;          // 订单配送费用
    private TextView mInvoiceCost;           // 发票费用
    private TextView mFoodBoxCost;           // 外卖餐盒费用
    /**
     * Hidden unless the detail's store type is 1.
     */
    private View mFoodBoxCostContianer;       // 外卖餐盒费用容器
    private TextView mTotalMoney;
    private TextView mOrderIncomeCountAndMoney;
    private TextView mOrderIncomeFromGoods;
    private TextView mOrderIncomeFromExtra;
    private TextView mOrderIncomeMonth;

    private TextView mNotSettlementDetailMonth;

    private Button mBtnSettle;
    private PullToRefreshView mPullToRefreshView;
    private MallMonthAccountTotalHeaderView monthAccountTotalHeaderView;

    private String mStoreId;
    /**
     * The value 2 sends list taps to OrderIntoOrderDetailActivity. The value 3 shows the settle
     * button, the store name and the "本月" header title. Other values use
     * ShopmallOrderDetailActivity and month-numbered titles.
     */
    private int mAccountType;      // 账期类型
    /**
     * Taken once from the device calendar when the view is created. month is 1-based and is used
     * in every header caption.
     */
    private int month,year;
    /**
     * A page returning exactly this many rows is taken to mean more may follow.
     */
    private final int PAGE_SIZE = 20;
    /**
     * 1-based page index. It is shared by both refresh handlers and the list callbacks, which roll
     * it back on failure.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter's backing list, changed in place so the adapter sees every clear and append.
     */
    private List<AccountOrderListResponse.BodyBean> mDataList;
    private MBaseLayoutContainer mBaseLayoutContainer;


    /**
     * Store type and store id travel in the arguments bundle under the keys read back in
     * onMBaseCreateView, so the fragment should be built here.
     */
    public static StoreNotSettlementAccountFragment getInstance(int mAccountDatePeriodType,String
            storeId) {
        StoreNotSettlementAccountFragment fragment = new StoreNotSettlementAccountFragment();
        Bundle args = new Bundle();
        args.putInt("key_bundle_data_1", mAccountDatePeriodType);
        args.putString("key_store_id", storeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle bundle) {
        super.onMBaseCreateView(bundle);

        // getArguments() is only set when the fragment was made through getInstance; otherwise
        // this line has nothing to read.
        mAccountType = getArguments().getInt("key_bundle_data_1");
        mStoreId = getArguments().getString("key_store_id");

        setContentView(R.layout.fragment_store_not_settlement_account);

        mBtnSettle = (Button) this.findViewById(R.id.btn_account_settle);
        mBtnSettle.setOnClickListener(this);

        mPullToRefreshView = (PullToRefreshView) this.findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_mall_account_statement);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataList = new ArrayList<>();
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March yields 2 and the +1 makes it 3.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Binds each order row to its balance type, trade time and trade amount, and attaches a
        // click that opens that order's detail screen.
        CommonAdapter commonAdapter = new CommonAdapter<AccountOrderListResponse.BodyBean>
                (getActivity(), R.layout.item_store_not_settlement_account_layout, mDataList) {

            @Override
            protected void convert(ViewHolder holder, final AccountOrderListResponse.BodyBean
                    itemBean, int i) {

                holder.setOnClickListener(R.id.store_not_settlement_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent();
                        // The two detail screens expect different extras: type 2 needs "type" plus
                        // "orderId", while the other screen takes "order_id".
                        if (mAccountType == 2) {
                            mIntent.setClass(getActivity(), OrderIntoOrderDetailActivity.class);
                            mIntent.putExtra("type",2);
                            mIntent.putExtra("orderId", itemBean.getOrderid());
                        }else {
                            mIntent.setClass(getActivity(), ShopmallOrderDetailActivity.class);
                            mIntent.putExtra("order_id", itemBean.getOrderid());
                        }
                        startActivity(mIntent);
                    }
                });
                holder.setText(R.id.tv_not_settlement_order_number, itemBean.getBalanceType());
                holder.setText(R.id.tv_not_settlement_order_date, itemBean.getTradeTime());
                holder.setText(R.id.tv_not_settlement_order_money, itemBean.getTradeAmount());
            }
        };
        // Must exist before initHeaderView, which adds the header to this wrapper and installs it
        // on the RecyclerView.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(commonAdapter);

        // Runs after year and month are set, because the header captions are formatted from month
        // here.
        initHeaderView();

        // The container swaps the pull-to-refresh area between loading, empty, error and custom
        // views. Tapping it shows loading again and re-requests the detail.
        mBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View contentView, View emptyView, IMBaseLayout
                    layout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestAccountDetailData();
            }
        });

        // First load; the content view appears only once the detail request succeeds.
        mBaseLayoutContainer.showLoadingViewProgress();
        requestAccountDetailData();
    }

    private void initHeaderView(){

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout
                .store_account_statement_not_settlement_header_layout,
                null);

        monthAccountTotalHeaderView = (MallMonthAccountTotalHeaderView) headerView.findViewById(R
                .id.mall_month_account_total_header_view);
        mNotSettlementDetailMonth = (TextView) headerView.findViewById(R.id
                .tv_store_not_settlement_header_month);
        // With month 3 this reads "3月待出账详情".
        mNotSettlementDetailMonth.setText(String.format("%s月待出账详情", month));
        mOrderGoodsRebates = (TextView) headerView.findViewById(R.id
                .tv_order_goods_settlement_rebates);
        mOrderGoodsIncome = (TextView) headerView.findViewById(R.id
                .tv_order_goods_income);
        mPoolCostRate = (TextView) headerView.findViewById(R.id.tv_pool_cost_rate);
        mPoolCostMoney = (TextView) headerView.findViewById(R.id.tv_pool_cost_money);
        mExtraCostMoney = (TextView) headerView.findViewById(R.id.tv_extra_cost_money);
        mOrderFreight = (TextView) headerView.findViewById(R.id.tv_order_freight);
        mInvoiceCost = (TextView) headerView.findViewById(R.id.tv_invoice_cost);
        mFoodBoxCost = (TextView) headerView.findViewById(R.id.tv_food_box_cost);
        mFoodBoxCostContianer = headerView.findViewById(R.id.ll_take_away_food_box_cost);
        mTotalMoney = (TextView) headerView.findViewById(R.id
                .tv_pool_settlement_rebates_total_money);
        mOrderIncomeMonth = (TextView) headerView.findViewById(R.id
            .tv_order_income_month);
        mOrderIncomeMonth.setText(String.format("%s月订单收入",month));
        mOrderIncomeCountAndMoney = (TextView) headerView.findViewById(R.id
                .tv_order_income_count_and_money);
        mOrderIncomeFromGoods = (TextView) headerView.findViewById(R.id
                .tv_order_income_from_goods);
        mOrderIncomeFromExtra = (TextView) headerView.findViewById(R.id
                .tv_order_income_from_extra);

        headerAndFooterWrapper.addHeaderView(headerView);
        // The RecyclerView gets its adapter only here, after the header has been added, so the
        // first layout already includes it.
        mRecyclerView.setAdapter(headerAndFooterWrapper);
    }

    /**
     * 请求账户详情
     */
    private void requestAccountDetailData(){
        // The return code reports the request's parameter check; any value other than
        // APP_CODE_VERIFY_SUCCESS is shown as a toast.
        int code = StoreMarketApi.getMallAccountDetail(mStoreId, "", 1 , new
            BaseMetaCallBack<MallAccountDetailResponse>() {
            @Override
            public void onSuccess(MallAccountDetailResponse mallAccountDetailResponse, int id) {
                // Callbacks can arrive after the fragment is detached or the activity is
                // finishing, so UI updates are skipped then.
                if (!StoreNotSettlementAccountFragment.this.isDetached() &&
                    StoreNotSettlementAccountFragment.this.getActivity() != null &&
                    !StoreNotSettlementAccountFragment.this.getActivity().isFinishing()) {
                    // A missing body is treated as "no unsettled records" and shows the empty
                    // view.
                    if (mallAccountDetailResponse.getBody() == null) {
                        mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty,
                            "暂无未出账记录");
                    } else {
                        // body 不为 null
                        MallAccountDetailResponse.BodyBean body = mallAccountDetailResponse
                            .getBody();
                        // A non-empty value string is treated as a status prompt. A custom view
                        // with the current year, month and that text is shown, and the method
                        // returns, so the order list is never requested and the header stays
                        // unfilled.
                        if (body == null || !StringUtil.isEmpty(mallAccountDetailResponse.getBody()
                            .getValue())) {
                            View topHeader = LayoutInflater.from(getActivity()).inflate(R.layout
                                .mall_account_statement_empty_layout, null);
                            topHeader.findViewById(R.id.rl_account_creating_date_container)
                                .setVisibility(View.GONE);
                            TextView tvAccountCreatingDate = ((TextView) topHeader.findViewById(R
                                .id.tv_account_empty_head_month));
                            TextView tvAccountCreatingPrompt = ((TextView) topHeader.findViewById
                                (R.id.tv_account_creating_prompt));
                            tvAccountCreatingDate.setText(String.format("%s年%s月", year,month));
                            tvAccountCreatingPrompt.setText(mallAccountDetailResponse.getBody()
                                .getValue());
                            mBaseLayoutContainer.addExtendCustomView(topHeader);
                            mBaseLayoutContainer.showExtendCustomView(topHeader);
                            return ;
                        }
                        // The list is fetched only after a detail success with no prompt. It uses
                        // the current mCurrentPage, which a pull-down has already reset to 1.
                        requestAccountOrderList();
                        // 设置 订单信息
                        MallAccountDetailResponse.BodyBean bodyBean = mallAccountDetailResponse
                            .getBody();
                        // Type 3 passes the store name and the "本月" title; other types pass an
                        // empty name and a title with the month number. Both pass the settle
                        // amount.
                        monthAccountTotalHeaderView.refreshUI(false, mAccountType == 3 ?bodyBean
                            .getStorename() : "",mAccountType == 3?"本月待出账总额  (元)":String
                            .format("%s月待出账总额 (元)",month), bodyBean.getSettleAmount());
                        mOrderGoodsRebates.setText(bodyBean.getGoodsSettleAmount());
                        mOrderGoodsIncome.setText(bodyBean.getGoodsAmount());
                        // The settle points are formatted by moneyFormatStr, then wrapped as
                        // "*…%".
                        mPoolCostRate.setText("*" + StringUtil.moneyFormatStr(bodyBean
                            .getSettlePoints(), 1) + "%");
                        // The mall points amount is shown as a deduction by prefixing a minus
                        // sign.
                        mPoolCostMoney.setText(String.format("-%s", bodyBean
                            .getMallPointsAmount()));
                        mExtraCostMoney.setText(StringUtil.moneyFormat(bodyBean
                            .getOtherTotalAmount()));
                        // 配送费用 发票费用 外卖餐盒费用
                        mOrderFreight.setText(StringUtil.moneyFormat(bodyBean.getDeliveryFee()));
                        mInvoiceCost.setText(StringUtil.moneyFormat(bodyBean.getRevenueFee()));
                        mFoodBoxCost.setText(StringUtil.moneyFormat(bodyBean.getBoxFee()));
                        // The food-box fee row appears only for store type 1.
                        mFoodBoxCostContianer.setVisibility(bodyBean.getStoreType() == 1 ?
                            View.VISIBLE : View.GONE);
                        mTotalMoney.setText(bodyBean.getSettleAmount());
                        mOrderIncomeCountAndMoney.setText(String.format("已入账订单共%s笔，共%s元",
                                bodyBean.getTradeNum(), bodyBean.getTotalAmount()));
                        mOrderIncomeFromGoods.setText(String.format("其中订单商品收入共%s元", bodyBean
                                .getGoodsAmount()));
                        mOrderIncomeFromExtra.setText(String.format("其中订单其他费用收入共%s元",
                                StringUtil.moneyFormat(bodyBean.getOtherTotalAmount())));
                        // The header rows were set directly, so notifying the wrapper redraws the
                        // list, and the container then leaves the loading view for the content.
                        headerAndFooterWrapper.notifyDataSetChanged();
                        mBaseLayoutContainer.showContentView();
                        // Only type 3 offers the settle button.
                        mBtnSettle.setVisibility(mAccountType == 3 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int id) {
                if (!StoreNotSettlementAccountFragment.this.isDetached() &&
                 StoreNotSettlementAccountFragment.this.getActivity() != null &&
                 !StoreNotSettlementAccountFragment.this.getActivity().isFinishing()) {
                    // The error view's button label is "重新加载"; tapping the container runs the
                    // retry handler set up in onMBaseCreateView.
                    showToast(errorMsg);
                    mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty,
                        errorMsg, "重新加载", "");
                }
            }
        },"");
        if (code!=ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            this.showToast(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    /**
     * 获取账户订单列表
     */
    private void requestAccountOrderList(){

        int code = StoreMarketApi.getAccountOrderList(mStoreId, "", mCurrentPage, PAGE_SIZE, new
            BaseMetaCallBack<AccountOrderListResponse>() {
            @Override
            public void onSuccess(AccountOrderListResponse accountOrderListResponse, int id) {
                if (!StoreNotSettlementAccountFragment.this.isDetached() &&
                    StoreNotSettlementAccountFragment.this.getActivity() != null &&
                    !StoreNotSettlementAccountFragment.this.getActivity().isFinishing()) {
                    // Both indicators are stopped whichever gesture started the request.
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    if (accountOrderListResponse.getBody() != null && accountOrderListResponse
                        .getBody().size() > 0) {
                        // Page 1 replaces the old rows; later pages append to them.
                        if (mCurrentPage == 1) {
                            mDataList.clear();
                        }
                        mDataList.addAll(accountOrderListResponse.getBody());
                        headerAndFooterWrapper.notifyDataSetChanged();
                        mBtnSettle.setVisibility(mAccountType == 3 ? View.VISIBLE : View.GONE);
                        // Load-more stays enabled only for a full page, e.g. 20 rows keeps it on
                        // and 13 turns it off.
                        mPullToRefreshView.setEnablePullLoadMoreDataStatus(accountOrderListResponse
                            .getBody().size() == PAGE_SIZE);
                    } else {
                        // An empty or missing page disables load-more. Existing rows are kept and
                        // mCurrentPage is not rolled back.
                        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int id) {
                if (!StoreNotSettlementAccountFragment.this.isDetached() &&
                    StoreNotSettlementAccountFragment.this.getActivity() != null &&
                    !StoreNotSettlementAccountFragment.this.getActivity().isFinishing()) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    showToast(errorMsg);
                    // A failed later page is rolled back so the next pull-up asks for the same
                    // page again; page 1 is never decremented.
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    showToast(errorMsg);
                }
            }
        }, "");
        if(code!=ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS){
            this.showToast(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }


    @Override
    public void onClick(View v) {

        // Dispatches by view id. The settle button calls createAccount on the host activity, which
        // must be a MallAccountStatementActivity for the cast to succeed.
        switch (v.getId()){
            case R.id.rl_account_date_container:

                break;
            case R.id.btn_account_settle :
                ((MallAccountStatementActivity) getActivity()).createAccount();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request; onError in the list callback undoes it if the page
        // fails.
        mCurrentPage++;
        requestAccountOrderList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets paging and re-enables load-more, then reloads the detail. On success that
        // re-requests page 1, which clears mDataList before refilling it.
        mCurrentPage = 1;
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        requestAccountDetailData();
    }
}
