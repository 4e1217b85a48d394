/*
 * A compound LinearLayout that shows a money header in one of two states. In the first, a "fully
 * settled" label is shown; in the second, a title, store name and unsettled amount are shown.
 * Every constructor ends in initView, which inflates the layout and looks up the child TextViews.
 * The owning screen then calls refreshUI with each page-1 response.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

public class MallMonthAccountTotalHeaderView extends LinearLayout{

    //未结算 或部分结算的显示
    private TextView mTvNotSettlementHeaderTitle;
    private TextView mTvNotSettlementHeaderStoreName;//给哪家店铺结算
    private TextView mTvNotSettlementHeaderCenterTitle;
    private TextView mTvNotSettlementHeaderMoney;

    //已全部结算的显示
    private TextView mTvAccountSettlementFinish;

    public MallMonthAccountTotalHeaderView(Context context) {
        this(context, null);
    }

    public MallMonthAccountTotalHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallMonthAccountTotalHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added at full width and wrapped height,
        // so the findViewById calls below search its children.
        addView(LayoutInflater.from(context).inflate(R.layout.mall_account_statement_header_money_layout, null), new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ));
        mTvNotSettlementHeaderTitle = (TextView) findViewById(R.id.tv_not_settlement_header_title);
        mTvNotSettlementHeaderStoreName = (TextView) findViewById(R.id.tv_not_settlement_header_store_name);
        mTvNotSettlementHeaderCenterTitle = (TextView) findViewById(R.id.tv_not_settlement_header_center_title);
        mTvNotSettlementHeaderMoney = (TextView) findViewById(R.id.tv_not_settlement_header_money);

        mTvAccountSettlementFinish = (TextView) findViewById(R.id.tv_account_settlement_finish);
    }

    public void refreshUI(boolean allSettlement, String storeName, String centerTitle, String money) {
        // When everything is settled, only the finish label stays visible. The store name can
        // still reappear through the bindData call after this branch.
        if (allSettlement) {
            mTvAccountSettlementFinish.setVisibility(VISIBLE);
            mTvNotSettlementHeaderCenterTitle.setVisibility(GONE);
            mTvNotSettlementHeaderTitle.setVisibility(GONE);
            mTvNotSettlementHeaderMoney.setVisibility(GONE);
            mTvNotSettlementHeaderStoreName.setVisibility(GONE);
        } else {
            // INVISIBLE keeps the finish label's space in the layout while it is hidden.
            mTvAccountSettlementFinish.setVisibility(INVISIBLE);
            // The title goes to the centre slot when a store name is shown, and to the top slot
            // otherwise.
            if (!StringUtil.isEmpty(storeName)) {
                bindData(mTvNotSettlementHeaderCenterTitle, centerTitle);
            } else {
                bindData(mTvNotSettlementHeaderTitle, centerTitle);
            }
            bindData(mTvNotSettlementHeaderMoney, money);
        }
        bindData(mTvNotSettlementHeaderStoreName, storeName);
    }

    private void bindData(TextView textView, String data) {
        // A null or empty value changes nothing, so the view keeps whatever visibility and text an
        // earlier call gave it.
        if (textView != null && !StringUtil.isEmpty(data)) {
            textView.setVisibility(VISIBLE);
            HtmlUtil.setTextWithHtml(textView, data);
        }
    }
}
