/*
 * Shows one account's orders as a paged list, with a summary header above the rows. getInstance
 * stores the account type, store id and account id as arguments. onMBaseCreateView reads them
 * back, builds the views in initView and loads page 1 through requestData. A footer pull raises
 * mCurrentPage and fetches the next page, and the callback either replaces or appends rows and
 * switches between loading, content and empty states. The header figures come from the hosting
 * activity's account detail, not from this request, and tapping a row opens an order detail screen
 * chosen by account type.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.AccountOrderListResponse;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class MallAccountItemiseOrderFragment extends MBaseFragment implements HeaderScrollHelper.ScrollableContainer, PullToRefreshView.OnFooterRefreshListener {

    /**
     * A page that comes back with exactly this many rows means more may exist; a shorter page
     * turns load-more off.
     */
    private int PAGE_SIZE = 20;
    /**
     * One-based page index: page 1 replaces the list and later pages append to it.
     */
    private int mCurrentPage = 1;
    private int mAccountType;
    private String mStoreId;
    private String mAccountId;
    /**
     * The adapter uses this same list, so it is changed in place and must not be reassigned after
     * initView.
     */
    private List<AccountOrderListResponse.BodyBean> mDataList;
    private TextView mOrderIncomeCountAndMoney;
    private TextView mOrderIncomeFromGoods;
    private TextView mOrderIncomeFromExtra;
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * The argument keys written here must match the keys read in onMBaseCreateView.
     */
    public static MallAccountItemiseOrderFragment getInstance(int accountType, String storeId, String accountId) {
        MallAccountItemiseOrderFragment mallAccountItemiseOrderFragment = new MallAccountItemiseOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("account_type", accountType);
        bundle.putString("key_store_id", storeId);
        bundle.putString("key_account_id", accountId);
        mallAccountItemiseOrderFragment.setArguments(bundle);
        return mallAccountItemiseOrderFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // getInstance.
        mAccountType = getArguments().getInt("account_type");
        mStoreId = getArguments().getString("key_store_id");
        mAccountId = getArguments().getString("key_account_id");
        setContentView(R.layout.fragment_mall_account_itemise_order);
        // initView must run before requestData, because the request callback uses the refresh
        // view, the list and the wrapper that initView creates.
        initView();
        requestData();
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Pull-down refresh is off, so footer pulls are the only way to page.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_mall_account_itemise_order);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataList = new ArrayList<>();
        CommonAdapter dataAdapter = new CommonAdapter<AccountOrderListResponse.BodyBean>(getActivity(), R.layout.item_store_not_settlement_account_layout, mDataList) {

            @Override
            protected void convert(ViewHolder holder, final AccountOrderListResponse.BodyBean itemBean, int position) {
                holder.setText(R.id.tv_not_settlement_order_number, itemBean.getBalanceType());
                holder.setText(R.id.tv_not_settlement_order_date, itemBean.getTradeTime());
                holder.setText(R.id.tv_not_settlement_order_money, itemBean.getTradeAmount());
                holder.setOnClickListener(R.id.store_not_settlement_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Type 2 opens OrderIntoOrderDetailActivity with extras "type"=2 and
                        // "orderId". Every other type opens ShopmallOrderDetailActivity with the
                        // key "order_id", so the two screens expect different extra names.
                        if (mAccountType == 2) {
                            intent.setClass(getActivity(), OrderIntoOrderDetailActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("orderId", itemBean.getOrderid());
                        } else {
                            intent.setClass(getActivity(), ShopmallOrderDetailActivity.class);
                            intent.putExtra("order_id", itemBean.getOrderid());
                        }
                        startActivity(intent);
                    }
                });
            }
        };
        // The wrapper puts the header view above the data rows, which is why changes are notified
        // through the wrapper and not the inner adapter.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(dataAdapter);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_account_itemise_order_header_layout, null);
        mOrderIncomeCountAndMoney = (TextView) headView.findViewById(R.id.tv_order_income_count_and_money);
        mOrderIncomeFromGoods = (TextView) headView.findViewById(R.id.tv_order_income_from_goods);
        mOrderIncomeFromExtra = (TextView) headView.findViewById(R.id.tv_order_income_from_extra);
        headerAndFooterWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(headerAndFooterWrapper);
        // The container swaps the refresh view between loading, content and empty layouts.
        // Clicking those layouts retries the request for the current page, with mCurrentPage
        // unchanged.
        mBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View onContentView, IMBaseLayout iMBaseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();

        // Header summary comes from the account detail held by the hosting activity
        if (getActivity() != null) {
            MallAccountDetailResponse.BodyBean data = null;
            if (getActivity() instanceof MallAccountDetailItemiseActivity) {
                data = ((MallAccountDetailItemiseActivity) getActivity()).getAccountDetailInfo();
            } else if (getActivity() instanceof MallAwaitingAccountCreateActivity) {
                data = ((MallAwaitingAccountCreateActivity) getActivity()).getAccountDetailInfo();
            }
            if (data != null) {
                // Type 1 and the other types differ only in the wording of the count-and-total
                // line; both use the same trade count and total amount.
                if (mAccountType == 1) {
                    mOrderIncomeCountAndMoney.setText(String.format("已入账单共%s笔，共%s元", data.getTradeNum(), data.getTotalAmount()));
                } else {
                    mOrderIncomeCountAndMoney.setText(String.format("商场已入账单共%s笔，共%s元", data.getTradeNum(), data.getTotalAmount()));
                }
                mOrderIncomeFromGoods.setText(String.format("其中订单商品收入共%s元", data.getGoodsAmount()));
                mOrderIncomeFromExtra.setText(String.format("其中订单其他费用收入共%s元", data.getOtherTotalAmount()));
            }
        }
    }

    private void requestData() {
        // The returned code reports local parameter checking; a code other than success is shown
        // as a toast.
        final int whatCode = StoreMarketApi.getAccountOrderList(mStoreId, mAccountId, mCurrentPage, PAGE_SIZE, new BaseMetaCallBack<AccountOrderListResponse>() {
            @Override
            public void onSuccess(AccountOrderListResponse data, int whatCode) {
                // Views are not touched once the fragment is detached or its activity is
                // finishing.
                if (isDetached() || getActivity() == null || getActivity().isFinishing())
                    return;
                // Both refresh indicators are completed, whichever one started the load, so
                // neither spinner is left running.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                if (data.getBody() != null && data.getBody().size() > 0) {
                    // Clearing on page 1 keeps a retry or a first load from duplicating rows.
                    if (mCurrentPage == 1) {
                        mDataList.clear();
                    }
                    mDataList.addAll(data.getBody());

                    headerAndFooterWrapper.notifyDataSetChanged();

                    mBaseLayoutContainer.showContentView();
                    // For example, 20 rows returned leaves load-more on, while 13 rows turns it
                    // off.
                    mPullToRefreshView.setEnablePullLoadMoreDataStatus(data.getBody().size() == PAGE_SIZE);
                } else {
                    // An empty page stops further paging. Only page 1 shows the empty view; on
                    // later pages the rows already loaded stay visible.
                    mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    if (mCurrentPage == 1)
                        mBaseLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int errorCode, String msg, int whatCode) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing())
                    return;
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                showToast(msg);
                if (mCurrentPage == 1) {
                    mBaseLayoutContainer.showEmptyView(msg);
                } else {
                    // Undoes the increment made in onFooterRefresh, so the next pull asks for the
                    // same page again. For example, if page 3 fails, mCurrentPage goes back to 2
                    // and the next pull requests 3.
                    mCurrentPage--;
                }
            }
        }, "");
        if (whatCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(whatCode));
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request; onError steps it back if the load fails.
        ++mCurrentPage;
        requestData();
    }

    @Override
    public View getScrollableView() {
        // Gives HeaderScrollHelper the list, so it can coordinate this list's scrolling with the
        // sticky header.
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
