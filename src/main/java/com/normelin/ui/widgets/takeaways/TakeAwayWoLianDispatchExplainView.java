/*
 * Compound vertical view that inflates its own layout, fills the explanation text and a link label
 * in code, and opens FreightPriceIntroductionsActivity when the label is tapped. The view is the
 * label's click listener, so onClick checks the id before acting.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.home.FreightPriceIntroductionsActivity;

/**
 * 配送方式选择平台配送（1004）时显示的说明：配送范围、时间与起送价由平台统一设置，运费按平台规则结算。
 */
public class TakeAwayWoLianDispatchExplainView extends LinearLayout implements View.OnClickListener {

    private TextView mTvExplain;
    private TextView mTvFreightRule;

    public TakeAwayWoLianDispatchExplainView(Context context) {
        // Delegates to the two-argument constructor, so inflation and text setup happen on both
        // creation paths.
        this(context, null);
    }

    public TakeAwayWoLianDispatchExplainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated children are added to this LinearLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_takeaway_wolian_dispatch_explain, this, true);
        mTvExplain = (TextView) findViewById(R.id.tv_wolian_dispatch_explain);
        mTvFreightRule = (TextView) findViewById(R.id.tv_wolian_freight_rule);
        mTvExplain.setText("选择平台配送后，配送范围、配送时间和起送价由平台统一设置，"
                + "订单由平台骑手配送，配送费按平台运费规则结算。");
        mTvFreightRule.setText("查看运费说明");
        mTvFreightRule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wolian_freight_rule) {
            // Opens the freight explanation screen with no extras.
            getContext().startActivity(new Intent(getContext(), FreightPriceIntroductionsActivity.class));
        }
    }
}
