/*
 * Lists, for one mall, the stores whose settlement amounts for the current calendar month are
 * still waiting to be billed. The fragment must be built by getInstance so the mall id is in its
 * arguments; onMBaseCreateView reads that id, fixes year and month from the device clock, builds a
 * header-wrapped list over mDataList and calls requestData. The request callback shows a prompt
 * panel, fills the header and list, or shows an empty or error view through mBaseLayoutContainer.
 * A retry tap and the "tag_account_generate_success" event both call requestData again, always
 * with the year and month captured when the view was created.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallMonthUnissuedAccountResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 商场-待出账对账单
 */

public class MallNotSettlementAccountFragment extends MBaseFragment {

    private MBaseLayoutContainer mBaseLayoutContainer;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; requestData replaces its contents in place, so this same
     * instance must stay in use for rows to refresh.
     */
    private List<MallMonthUnissuedAccountResponse.BodyBean.StoreListBean> mDataList;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private TextView mSettlementStoreCount;
    private MallMonthAccountTotalHeaderView monthAccountTotalHeaderView;
    private int year;
    private int month;
    private String mMallId;

    /**
     * Puts the mall id under "key_mall_id", the key onMBaseCreateView reads back with
     * getArguments(); creating the fragment any other way leaves no arguments to read.
     */
    public static MallNotSettlementAccountFragment getInstance(String mallId) {
        MallNotSettlementAccountFragment instance = new MallNotSettlementAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_mall_id", mallId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        mMallId = getArguments().getString("key_mall_id");
        setContentView(R.layout.fragment_mall_not_settlement_account);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_mall_account_statement);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataList = new ArrayList<>();
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 turns January's 0 into 1 and December's 11 into
        // 12, the form used in the request and the header text.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Each row renders the store name as HTML and the amount formatted by moneyFormat after
        // the "待出账" prefix. Tapping a row opens MallAwaitingAccountCreateActivity with that
        // store's id and name.
        CommonAdapter<MallMonthUnissuedAccountResponse.BodyBean.StoreListBean> adapter = new CommonAdapter<MallMonthUnissuedAccountResponse.BodyBean.StoreListBean>(getActivity(), R.layout.item_mall_not_settlement_account_layout, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final MallMonthUnissuedAccountResponse.BodyBean.StoreListBean itemBean, int position) {
                HtmlUtil.setTextWithHtml((TextView) holder.getView(R.id.tv_not_settlement_store_name), itemBean.getStorename());
                holder.setText(R.id.tv_not_settlement_store_money, "待出账" + StringUtil.moneyFormat(itemBean.getAmount()));
                // itemBean is final so each row's listener keeps the bean it was bound with, not
                // whichever bean is bound last.
                holder.setOnClickListener(R.id.not_settlement_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), MallAwaitingAccountCreateActivity.class);
                        intent.putExtra("key_store_id", itemBean.getStoreid());
                        intent.putExtra("key_store_name", itemBean.getStorename());
                        startActivity(intent);
                    }
                });
            }
        };
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        // The header holds the month total view and the store count text; both are filled only
        // when a store list arrives.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_account_statement_not_settlement_header_layout, null);
        monthAccountTotalHeaderView = headerView.findViewById(R.id.mall_month_account_total_header_view);
        mSettlementStoreCount = headerView.findViewById(R.id.tv_all_settlement_store_count);
        headerAndFooterWrapper.addHeaderView(headerView);
        mRecyclerView.setAdapter(headerAndFooterWrapper);
        // Wraps the RecyclerView so it can be swapped for loading, content, empty or custom views.
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        // Tapping a retry view shows progress again and repeats the same request.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View thelayout, View contentView, IMBaseLayout baseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    /**
     * Sends mall id, year and month with the tag "MallNotSettlementAccount"; results come back
     * through the callback. The returned code reports the parameter check, and any code other than
     * success only raises a toast.
     */
    private void requestData() {
        int errorCode = StoreMarketApi.getMallMonthUnissuedAccounting(mMallId, year, month, new BaseMetaCallBack<MallMonthUnissuedAccountResponse>() {
            @Override
            public void onSuccess(MallMonthUnissuedAccountResponse response, int stateCode) {
                // Views are touched only while the fragment is attached and its activity is alive
                // and not finishing.
                if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                    // A non-empty body value wins over any store list: it is shown as a prompt in
                    // a freshly inflated panel, with the date row hidden and the heading built
                    // from year and month joined with 年 and 月.
                    if (response.getBody() != null && !StringUtil.isEmpty(response.getBody().getValue())) {
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_account_statement_empty_layout, null);
                        emptyView.findViewById(R.id.rl_account_creating_date_container).setVisibility(View.GONE);
                        ((TextView) emptyView.findViewById(R.id.tv_account_empty_head_month)).setText(String.format("%s年%s月", year, month));
                        ((TextView) emptyView.findViewById(R.id.tv_account_creating_prompt)).setText(response.getBody().getValue());
                        // Each such response inflates and adds another panel before showing it.
                        mBaseLayoutContainer.addExtendCustomView(emptyView);
                        mBaseLayoutContainer.showExtendCustomView(emptyView);
                    } else if (response.getBody() != null && response.getBody().getStoreList() != null && response.getBody().getStoreList().size() != 0) {
                        mSettlementStoreCount.setText(String.format("本月共%s家店铺参与联营结算", response.getBody().getTotalNum()));
                        monthAccountTotalHeaderView.refreshUI(false, "", String.format("%s月待出账总额 (元)", MallNotSettlementAccountFragment.this.month), StringUtil.moneyFormat(response.getBody().getUnsettleAmount()));
                        // Clearing before addAll replaces the rows, so a reload does not append
                        // duplicates.
                        mDataList.clear();
                        mDataList.addAll(response.getBody().getStoreList());
                        headerAndFooterWrapper.notifyDataSetChanged();
                        mBaseLayoutContainer.showContentView();
                    } else {
                        // A null body, a null list or an empty list all end up in the empty view.
                        mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, "暂无未出账记录");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message, int stateCode) {
                if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                    // Failures show the server message with a "重新加载" label in a custom view, and
                    // also as a toast.
                    mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty, message, "重新加载", "");
                    showToast(message);
                }
            }
        }, "MallNotSettlementAccount");
        if (errorCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
        }
    }

    /**
     * Runs for events posted with this tag and reloads the list under the same attached-and-alive
     * guard used in the callbacks.
     */
    @Subscriber(tag = "tag_account_generate_success")
    public void onAccountGenerateSuccess(MBaseEvent event) {
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            requestData();
        }
    }

}
