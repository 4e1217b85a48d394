/*
 * Shows one month of settlement bills in a pull-to-refresh list, in one of three modes chosen by
 * the account type passed in the arguments. onMBaseCreateView reads the arguments, builds the row
 * adapter inside a header wrapper and calls refreshRequest. refreshRequest resets to page one and
 * calls requestData, whose API callbacks lead to onSuccessUI or onErrorUI. Those two methods
 * update the shared mDataList, the header texts and the MBaseLayoutContainer state. Type 1 is
 * paged by PAGE_SIZE and mCurrentPage; the other types fetch the whole month in one call with
 * load-more turned off. Month-header clicks open MallAllAccountActivity, two EventBus tags reload
 * page one, and onDetach cancels the requests tagged with this fragment.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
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
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * The fragment is itself the click listener for the month containers and the header and footer
 * listener of the refresh view.
 */
public class MallSettlementAccountFragment extends MBaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private int mAccountType;//账单类型
    /**
     * Footer refresh increments this before requesting, and onErrorUI decrements it after a failed
     * later page, so it names the page last asked for.
     */
    private int mCurrentPage = 1;//当前页码
    /**
     * Also decides whether load-more stays on: only a page with exactly this many rows suggests
     * more may follow.
     */
    private final int PAGE_SIZE = 20;//分页展示单位
    /**
     * year and month are set once from the current date in onMBaseCreateView, and nothing in this
     * class changes them, so every request asks for the current month.
     */
    private int year;//年份
    private int month;//月份

    private String mMallId;
    private String mStoreId;
    private String mStoreName;

    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyAccountDateContainer;
    private TextView mTvEmptyAccountHeadMonthTitle;
    private TextView mTvEmptyAccountHeadMonth;

    private MBaseLayoutContainer mBaseLayoutContainer;//自定义View工具类

    private HeaderAndFooterWrapper headerAndFooterWrapper;//RecyclerView适配工具类
    /**
     * The adapter is built on this same list instance, so rows change by clearing or adding to it
     * and then notifying the wrapper; reassigning the field would detach it from the adapter.
     */
    private List<AccountingListBean> mDataList;//对接口返回账单信息的结果进行缓存
    private MallMonthAccountTotalHeaderView mMonthAccountTotalHeaderView;//总的头布局
    private TextView mAccountMonthTitle;//子头布局中的月份title
    private TextView mAccountMonth;//子头布局中的月份
    private TextView mHasSettleMoney;//子头布局中的结算金额
    private TextView mSettlementStoreCount;//子头布局中参与经营的店铺数量


    /**
     * @param type    1表示总账单，2表示某一家店铺自己的结算账单，3表示商场的某家店铺的账单
     * @param mallId  商城ID
     * @param storeId 店铺ID，自己的结算账单不需要
     */
    public static MallSettlementAccountFragment getInstance(int type, String mallId,
                                                            String storeId, String storeName) {
        MallSettlementAccountFragment fragment = new MallSettlementAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("account_type", type);//账单类型
        bundle.putString("key_mall_id", mallId);//商城id
        bundle.putString("key_store_id", storeId);//店铺id
        bundle.putString("key_store_name", storeName);//店铺名称
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // getInstance, whose bundle keys match these reads.
        mAccountType = getArguments().getInt("account_type");
        mMallId = getArguments().getString("key_mall_id");
        mStoreId = getArguments().getString("key_store_id");
        mStoreName = getArguments().getString("key_store_name");
        setContentView(R.layout.fragment_mall_settlement_account);//加载ContentView
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);//下拉刷新布局
        mPullToRefreshView.setOnFooterRefreshListener(this);//加载更多监听
        mPullToRefreshView.setOnHeaderRefreshListener(this);//下拉刷新监听
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_mall_account_statement);//账单展示布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//列表布局形式
        mRlEmptyAccountDateContainer = (RelativeLayout) findViewById(R.id.rl_empty_account_date_container);//空账单界面
        mRlEmptyAccountDateContainer.setOnClickListener(this);//空账单月份布局点击监听
        mTvEmptyAccountHeadMonthTitle = (TextView) findViewById(R.id.tv_empty_account_head_month_title);//空账单展示title
        mTvEmptyAccountHeadMonth = (TextView) findViewById(R.id.tv_empty_account_head_month);//空账单展示月份

        mDataList = new ArrayList<AccountingListBean>();
        year = Calendar.getInstance().get(Calendar.YEAR);//当前年份，作为新建账单的默认时间
        // Calendar.MONTH is zero-based, so adding 1 stores a 1 to 12 month, the form used in
        // requests and in the "%s年%s月" labels.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;//当前月份，作为新建账单的默认时间
        CommonAdapter adapter = new CommonAdapter<AccountingListBean>(getActivity(), R.layout.item_mall_settlement_account_layout, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final AccountingListBean itemBean, int position) {
                // A null row is skipped, leaving that recycled view showing whatever it last held.
                if (itemBean == null) {
                    return;
                }
                //item展示
                holder.setOnClickListener(R.id.item_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), MallAccountDetailActivity.class);
                        // Only account type 2 maps to detail page type 2; types 1 and 3 both send
                        // 1.
                        intent.putExtra("key_bundle_data_1", mAccountType != 2 ? 1 : 2);//页面类型1代表总账单或者商户自己的账单，2代表商场对某店铺结算的账单
                        intent.putExtra("key_store_id", itemBean.getStoreid());//店铺id
                        intent.putExtra("key_account_id", itemBean.getAccountingId());//账单id
                        startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_store_name, itemBean.getStorename());//店铺名称
                // A settleFlag of 1 is treated as settled. Any other value shows the pending
                // label, the orange color and the auto-settle day instead of the settle date.
                holder.setText(R.id.tv_store_settlement_state, itemBean.getSettleFlag() == 1 ? "已结算" : "待结算");
                holder.setTextColor(R.id.tv_store_settlement_state, getResources().getColor(itemBean.getSettleFlag() == 1 ? R.color.mall_green : R.color.mall_orange));
                holder.setText(R.id.tv_settlement_title, mAccountType == 2 ? "商场结算回款" : "商场结算返款");
                holder.setText(R.id.tv_settlement_date_title, itemBean.getSettleFlag() == 1 ? "结算时间" : "自动结算日期");
                // Only settled amounts get a sign: "+" for type 2 and "-" for types 1 and 3. For
                // example, a settled type 3 row with amount "12.50" shows "-12.50", while a
                // pending row shows "12.50".
                if (itemBean.getSettleFlag() == 1) {
                    String operate = "";
                    if (mAccountType == 2) {
                        operate = "+";
                    } else {
                        operate = "-";
                    }
                    holder.setText(R.id.tv_settlement_money, StringUtil.isEmpty(itemBean.getSettleAmount()) ? "" : (operate + itemBean.getSettleAmount()));
                } else {
                    holder.setText(R.id.tv_settlement_money, StringUtil.isEmpty(itemBean.getSettleAmount()) ? "" : itemBean.getSettleAmount());
                }
                holder.setText(R.id.tv_settlement_date, itemBean.getSettleFlag() == 1 ? itemBean.getSettleDate() : itemBean.getSettleDay());
            }
        };
        // The header takes adapter position 0, so later notifications go to the wrapper rather
        // than the inner adapter.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);//recyclerview适配工具类，传入adapter
        // Must run after the wrapper exists, since it adds the header to it and sets the wrapper
        // as the RecyclerView adapter.
        initHeaderView();//初始化头布局


        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);//recyclerview公共布局适配工具
        // Retry from the error view shows the loading state again and restarts from page one.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {//点击重新加载时调用
            @Override
            public void mbaseLayoutClick(View view, View view1, IMBaseLayout imBaseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                refreshRequest();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();//显示刷新布局
        refreshRequest();//调用刷新请求
    }

    private void refreshRequest() {
        mCurrentPage = 1;//需要刷新，当前页设置为1
        // Re-enables load-more on each refresh; requestData turns it off again for types other
        // than 1.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);//是否可以加载更多
        requestData();//请求加载数据
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_account_statement_header_layout, null);
        mMonthAccountTotalHeaderView = (MallMonthAccountTotalHeaderView) headerView.findViewById(R.id.mall_month_account_total_header_view);
        mAccountMonthTitle = (TextView) headerView.findViewById(R.id.tv_account_head_month_title);//月份title
        mAccountMonth = (TextView) headerView.findViewById(R.id.tv_account_head_month);//这个则是月份了
        mHasSettleMoney = (TextView) headerView.findViewById(R.id.tv_has_settlement_head_money);//显示已结算金额
        mSettlementStoreCount = (TextView) headerView.findViewById(R.id.tv_all_settlement_store_count);//所有已结算店铺的数量
        // Type 2 hides both the settled-money row and the store-count line; refreshMallHeaderData
        // therefore sets no count text for it.
        if (mAccountType == 2) {
            headerView.findViewById(R.id.rl_has_settlement_money_container).setVisibility(View.GONE);//如果是商户自己则隐藏已结算金额布局
            mSettlementStoreCount.setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.rl_has_settlement_money_container).setVisibility(View.VISIBLE);
            mSettlementStoreCount.setVisibility(View.VISIBLE);
        }
        // onClick tells this container apart from the empty and generating containers by view id.
        headerView.findViewById(R.id.rl_account_date_container).setOnClickListener(this);//月份布局点击监听
        headerAndFooterWrapper.addHeaderView(headerView);//头布局添加进去
        mRecyclerView.setAdapter(headerAndFooterWrapper);//设置适配器

    }

    /**
     * 请求账单数据
     */
    private void requestData() {
        // The API call returns a verification code. Any value other than APP_CODE_VERIFY_SUCCESS
        // is treated as a failure, and its message is shown as a toast.
        int reqID = -1;
        if (mAccountType == 1) {//如果是总账单
            // Type 1 is paged with PAGE_SIZE and mCurrentPage. The trailing this is the same
            // object onDetach passes to cancelTag.
            reqID = StoreMarketApi.getMallMonthAccounting(mMallId, year, month, PAGE_SIZE, mCurrentPage, new BaseMetaCallBack<MallAndStoreMonthAccountResponse>() {
                @Override
                public void onSuccess(MallAndStoreMonthAccountResponse response, int id) {
                    onSuccessUI(response);
                }

                @Override
                public void onError(int code, String msg, int requestId) {
                    onErrorUI(msg);
                }
            }, this);
        } else {//如果不是总账单
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);//不允许加载更多
            // Type 2 sends 1 and type 3 sends 2 as the first argument. No page values are passed,
            // so the whole month arrives in one response.
            reqID = StoreMarketApi.getStoreMonthAccountList(mAccountType == 2 ? 1 : 2, mMallId, mStoreId, year, month, new BaseMetaCallBack<MallAndStoreMonthAccountResponse>() {
                @Override
                public void onSuccess(MallAndStoreMonthAccountResponse response, int id) {
                    onSuccessUI(response);
                }

                @Override
                public void onError(int code, String msg, int requestId) {
                    onErrorUI(msg);
                }
            }, this);
        }
        if (reqID != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(reqID));
        }
    }

    private void onSuccessUI(MallAndStoreMonthAccountResponse response) {
        // Callbacks may arrive after the screen is gone, and touching views or resources then
        // could fail, so they are dropped.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {//页面已经被销毁
            return;
        }
        mPullToRefreshView.onFooterRefreshComplete();//加载更多完成隐藏布局
        mPullToRefreshView.onHeaderRefreshComplete();//下拉刷新完成隐藏刷新布局
        // Pull-to-refresh is turned back on here; the empty-first-page branch below turns it off
        // again.
        mPullToRefreshView.setEnablePullTorefresh(true);//开启下拉刷新

        // A body with a non-empty value means the bill is still being generated, and only that
        // text is shown. A null body or an empty value falls into the list handling below.
        if (response.getBody() == null || StringUtil.isEmpty(response.getBody().getValue())) { //value不为空时展示账单生成提示
            if (response.getBody() != null) { //如果数据不为空
                // Page one clears the cached rows and refreshes the header before appending, so a
                // refresh replaces rows instead of duplicating them.
                if (mCurrentPage == 1) {//当前页为1
                    mDataList.clear();//清除缓存
                    refreshMallHeaderData(response.getBody());//更新头布局数据
                }
                if (response.getBody().getAccountingList() != null) {//账单列表不为空
                    mDataList.addAll(response.getBody().getAccountingList());//所有账单添加到缓存中
                    headerAndFooterWrapper.notifyDataSetChanged();//刷新
                }
            }
            // A null body, a null list or zero rows all count as empty. Load-more is always
            // stopped, and rows already shown from earlier pages stay.
            if (response.getBody() == null || response.getBody().getAccountingList() == null || response.getBody().getAccountingList().size() == 0) {
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                if (mCurrentPage != 1) { //只有第一页无账单时才展示空布局
                    return;
                }
                mTvEmptyAccountHeadMonthTitle.setText(mAccountType == 2 ? "对账单月份" : "账单月份");//月份title
                mTvEmptyAccountHeadMonth.setText(String.format("%s年%s月", year, month));//月份显示
                mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, "本月还没有账单哦");//展示空布局
                mRlEmptyAccountDateContainer.setVisibility(View.VISIBLE);
                mPullToRefreshView.setEnablePullTorefresh(false);
            } else {
                mBaseLayoutContainer.showContentView();
                mRlEmptyAccountDateContainer.setVisibility(View.GONE);//不展示标题
                if (mAccountType == 1) { //如果是商城总账单 则可以加载更多，店铺账单不支持加载更多
                    // For example, a page of 20 rows keeps load-more on and a page of 13 turns it
                    // off. Types 2 and 3 keep it off as set in requestData.
                    mPullToRefreshView.setEnablePullLoadMoreDataStatus(response.getBody().getAccountingList().size() == PAGE_SIZE);
                }
            }
        } else {
            // A new prompt view is inflated and added to the container on every such response,
            // with its month container wired to onClick.
            View createView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_account_statement_empty_layout, null);//空布局
            createView.findViewById(R.id.rl_account_creating_date_container).setOnClickListener(this);//标题月份布局
            TextView tvMonth = (TextView) createView.findViewById(R.id.tv_account_empty_head_month);
            tvMonth.setText(String.format("%s年%s月", year, month));//当前月份
            TextView tvCreatingDisplay = (TextView) createView.findViewById(R.id.tv_account_creating_prompt);
            tvCreatingDisplay.setText(response.getBody().getValue());
            mBaseLayoutContainer.addExtendCustomView(createView);
            mBaseLayoutContainer.showExtendCustomView(createView);
        }
    }

    private void onErrorUI(String msg) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        // A failed first page shows the error view with a reload button. A failed later page rolls
        // the counter back, so if page 3 fails it returns to 2 and the next footer pull asks for 3
        // again.
        if (mCurrentPage == 1) {
            mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty, msg, "重新加载", "");
        } else {
            mCurrentPage--;
        }
        showToast(msg);
    }

    private void refreshMallHeaderData(MallAndStoreMonthAccountResponse.BodyBean bodyBean) {
        // Type 3 takes the store name from the first row. An empty or null list keeps the name
        // passed to getInstance.
        if (mAccountType == 3 && bodyBean.getAccountingList() != null && bodyBean.getAccountingList().size() > 0) {
            mStoreName = bodyBean.getAccountingList().get(0).getStorename();
        } //店铺账单取第一条账单的店铺名称
        mMonthAccountTotalHeaderView.refreshUI(false, mStoreName, "本月待结算总额  (元)", bodyBean.getUnsettleAmount());
        mAccountMonthTitle.setText(mAccountType == 2 ? "对账单月份" : "账单月份");
        mAccountMonth.setText(String.format("%s年%s月", year, month));
        mHasSettleMoney.setText(bodyBean.getSettleAmount());
        // Type 1 shows the number of participating stores and type 3 shows the number of bills.
        if (mAccountType == 1) {//如果是商场总账单
            mSettlementStoreCount.setText(String.format("本月共%s家店铺参与联营结算", bodyBean.getTotalNum()));
        } else if (mAccountType == 3) {//如果是店铺账单
            mSettlementStoreCount.setText(String.format("本月共%s张账单", bodyBean.getAccountingNum()));
        }
    }

    @Override
    public void onClick(View v) {
        int i_id = v.getId();
        // The header, empty and generating month containers all open the full bill list with the
        // same extras.
        if (i_id == R.id.rl_account_creating_date_container || i_id == R.id.rl_empty_account_date_container || i_id == R.id.rl_account_date_container) {
            Intent intent = new Intent(getActivity(), MallAllAccountActivity.class);
            intent.putExtra("key_bundle_data_1", mAccountType);
            intent.putExtra("key_mall_id", mMallId);
            // The store id is added only for types 2 and 3 and only when non-empty; the store name
            // is added only for type 3.
            if (mAccountType != 1 && !StringUtil.isEmpty(mStoreId)) {
                intent.putExtra("key_store_id", mStoreId);
            }
            if (!StringUtil.isEmpty(mStoreName) && mAccountType == 3) {
                intent.putExtra("key_store_name", mStoreName);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshRequest();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request; onErrorUI undoes this if the request fails.
        mCurrentPage++;
        requestData();
    }

    @Subscriber(tag = "tag_account_generate_success")
    public void onAccountGenerateSuccess(MBaseEvent event) {
        // The same destroyed-screen guard as the UI callbacks, so an event that arrives late does
        // not start a request.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        refreshRequest();
    }

    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettleSuccess(MBaseEvent event) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        refreshRequest();
    }

    @Override
    public void onDetach() {
        // Pending requests tagged with this fragment are cancelled before detaching, so their
        // callbacks do not run for a fragment that is going away.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDetach();
    }
}
