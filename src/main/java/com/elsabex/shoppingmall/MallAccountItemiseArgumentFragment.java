/*
 * Shows the settlement figures of one bill: goods settlement, rate and pool cost, other fees,
 * freight, invoice cost, box fee and the total. getInstance stores the settlement and account
 * types in the arguments, and view creation reads them back to pick the titles. It then pulls the
 * detail from whichever of two known host activities holds it. When the detail arrives after the
 * view exists, the host calls refreshShown, which finds live instances through the fragment
 * manager. Its ScrollView is handed to the host's HeaderViewPager so the header collapses with it.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.utils.StringUtil;

/**
 * 账目明细参数fragment
 */
public class MallAccountItemiseArgumentFragment extends MBaseFragment implements HeaderScrollHelper.ScrollableContainer {

    private TextView mTvOrderGoodsRebatesTitle;
    private TextView mOrderGoodsRebates;
    private TextView mOrderGoodsIncome;
    private TextView mPoolCostRate;
    private TextView mPoolCostMoney;
    private TextView mExtraCostMoney;
    private TextView mOrderFreight;
    private TextView mInvoiceCost;
    private TextView mFoodBoxCost;
    private View mFoodBoxCostContianer;
    private TextView mTotalMoney;

    private TextView mTvExtraCostMoneyTitle;

    /**
     * 资金结算类别
     */
    private int mSettlementType;
    /**
     * 档口账单类别
     */
    private int mAccountType;

    private ScrollView mScrollView;
    private TextView mTvTotalMoneyTitle;

    /**
     * The types are kept in the arguments rather than in fields, so they are still there when the
     * fragment is restored. The keys match the ones the activity reads from its intent.
     */
    public static MallAccountItemiseArgumentFragment getInstance(int settlementType, int accountType) {
        MallAccountItemiseArgumentFragment fragment = new MallAccountItemiseArgumentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle_data_1", settlementType);
        bundle.putInt("key_bundle_data_2", accountType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // getInt gives 0 for a missing key, which acts like neither type 1 nor type 2 below.
        mSettlementType = getArguments().getInt("key_bundle_data_1");
        mAccountType = getArguments().getInt("key_bundle_data_2");
        setContentView(R.layout.fragment_mall_account_itemise_argument);
        initView();
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTvOrderGoodsRebatesTitle = (TextView) findViewById(R.id.tv_order_goods_rebates_title);
        mOrderGoodsRebates = (TextView) findViewById(R.id.tv_order_goods_settlement_rebates);
        mOrderGoodsIncome = (TextView) findViewById(R.id.tv_order_goods_income);
        mPoolCostRate = (TextView) findViewById(R.id.tv_pool_cost_rate);
        mPoolCostMoney = (TextView) findViewById(R.id.tv_pool_cost_money);
        mExtraCostMoney = (TextView) findViewById(R.id.tv_extra_cost_money);
        mOrderFreight = (TextView) findViewById(R.id.tv_order_freight);
        mInvoiceCost = (TextView) findViewById(R.id.tv_invoice_cost);
        mFoodBoxCost = (TextView) findViewById(R.id.tv_food_box_cost);
        mFoodBoxCostContianer = findViewById(R.id.ll_take_away_food_box_cost);
        mTotalMoney = (TextView) findViewById(R.id.tv_pool_settlement_rebates_total_money);

        mTvExtraCostMoneyTitle = (TextView) findViewById(R.id.tv_extra_cost_money_title);
        mTvTotalMoneyTitle = (TextView) findViewById(R.id.tv_pool_settlement_total_money_title);
        // Account type 2 is labelled as a payment back (回款). Any other type is labelled as an
        // amount due back (应返).
        mTvTotalMoneyTitle.setText(mAccountType == 2 ? "合计 (联营结算回款)" : "合计 (联营结算应返)");

        // The 回款 wording needs both a settled bill (type 1) and account type 2. Every other
        // combination keeps the 应返 wording.
        if (mSettlementType == 1 && mAccountType == 2) {
            mTvOrderGoodsRebatesTitle.setText("订单商品回款结算");
            mTvExtraCostMoneyTitle.setText("订单其他费用回款");
        } else {
            mTvOrderGoodsRebatesTitle.setText("订单商品结算返款");
            mTvExtraCostMoneyTitle.setText("订单其他费用应返");
        }

        // Data is pulled from whichever of the two known hosts holds it. Any other host, or a host
        // whose request has not finished yet, yields null, and the fields then keep their layout
        // text until the host's request succeeds and calls refreshShown.
        if (getActivity() != null) {
            MallAccountDetailResponse.BodyBean bodyBean = null;
            if (getActivity() instanceof MallAccountDetailItemiseActivity) {
                bodyBean = ((MallAccountDetailItemiseActivity) getActivity()).getAccountDetailInfo();
            } else if (getActivity() instanceof MallAwaitingAccountCreateActivity) {
                bodyBean = ((MallAwaitingAccountCreateActivity) getActivity()).getAccountDetailInfo();
            }
            // With a null body, refreshUI returns at once.
            refreshUI(bodyBean);
        }

    }

    /**
     * Hands a detail that arrived after the view was created, as for a fragment restored with its
     * recreated host, to each argument fragment of that host whose view exists.
     */
    static void refreshShown(FragmentManager fragmentManager, MallAccountDetailResponse.BodyBean bodyBean) {
        // Only fragments whose view exists are updated. A fragment without a view has not bound
        // its TextViews yet, and refreshUI would touch null fields.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof MallAccountItemiseArgumentFragment && fragment.getView() != null) {
                ((MallAccountItemiseArgumentFragment) fragment).refreshUI(bodyBean);
            }
        }
    }

    /**
     * A null body leaves every field showing its previous text.
     */
    private void refreshUI(MallAccountDetailResponse.BodyBean bodyBean) {
        if (bodyBean == null) {
            return;
        }

        // These three amounts are shown exactly as the server sent them. The others go through
        // StringUtil.moneyFormat first.
        mOrderGoodsRebates.setText(bodyBean.getGoodsSettleAmount());
        mOrderGoodsIncome.setText(bodyBean.getGoodsAmount());
        // The rate is shown as a multiplier between "*" and "%".
        mPoolCostRate.setText("*" + StringUtil.moneyFormatStr(bodyBean.getSettlePoints(), 1) + "%");
        // The pool cost is shown as a deduction. For example, a value of 12.00 reads -12.00.
        mPoolCostMoney.setText(String.format("-%s", bodyBean.getMallPointsAmount()));
        mExtraCostMoney.setText(StringUtil.moneyFormat(bodyBean.getOtherTotalAmount()));
        mOrderFreight.setText(StringUtil.moneyFormat(bodyBean.getDeliveryFee()));
        mInvoiceCost.setText(StringUtil.moneyFormat(bodyBean.getRevenueFee()));

        mFoodBoxCost.setText(StringUtil.moneyFormat(bodyBean.getBoxFee()));
        // The box fee text is always set, but its row shows only for store type 1. For any other
        // type the row is GONE and takes no space.
        mFoodBoxCostContianer.setVisibility(bodyBean.getStoreType() == 1 ? View.VISIBLE : View.GONE);
        mTotalMoney.setText(bodyBean.getSettleAmount());
    }

    @Override
    public View getScrollableView() {
        // Null until the view is created. The host passes this fragment to the header pager only
        // after the pager exists.
        return mScrollView;
    }
}
