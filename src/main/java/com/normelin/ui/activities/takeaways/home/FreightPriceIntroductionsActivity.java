/*
 * Shows fixed freight-rule text under a titled top bar whose left image closes the page.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 运费说明
 */
public class FreightPriceIntroductionsActivity extends MBaseActivity implements View.OnClickListener {

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_price_introductions);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle("运费说明");
        topView.setLeftImgVListener(this);
        TextView tvContent = (TextView) findViewById(R.id.tv_freight_content);
        // The four numbered rules are joined with double newlines, so they show as paragraphs
        // separated by blank lines.
        tvContent.setText("1. 平台配送的订单，配送费按配送距离计算，由商家承担的部分计入配送账单。\n\n"
                + "2. 配送账单按天生成，可在“配送账单”中查看每日明细。\n\n"
                + "3. 未支付的运费需在“待支付”中及时支付，逾期未支付将暂停平台配送服务。\n\n"
                + "4. 订单取消或退款时，未产生配送的运费不予收取。");
    }

    @Override
    public void onClick(View v) {
        // The left image of the top bar is the only registered view, so any click closes the page.
        finish();
    }
}
