/*
 * Shows the result page after a delivery advance is paid or topped up: the int extra "type" picks
 * the tip text, and both the top bar's left image and the store-centre button are handled in one
 * click method. A type of 1 shows the recharge tip; any other value, including the default 0 when
 * the extra is missing, clears the tip and hides the divider.
 */
package com.normelin.royal.home.expresspayagent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 配送垫付充值/支付 完成页面
 */
public class ExpressPayAdvanceSuccessActivity extends MBaseActivity implements View.OnClickListener {

    private TextView mPaymentTips;
    /**
     * Read once from the launching intent in onMBaseCreate and only used there to choose the
     * layout state.
     */
    private int type;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_express_pay_advance_success);
        TopView mTopBar = (TopView) findViewById(R.id.top_view);
        mPaymentTips = (TextView) findViewById(R.id.payment_tips);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {//充值
            mPaymentTips.setText(getResources().getString(R.string.pay_advance_recharge_tips));
        } else {
            mPaymentTips.setText("");
            findViewById(R.id.line_divider).setVisibility(View.GONE);
        }
        mTopBar.setTitle("支付完成");
        mTopBar.setLeftImgVListener(this);
        // The same listener serves the top bar's left image and this button, so onClick must tell
        // them apart by view id.
        findViewById(R.id.btn_goto_store_center).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.btn_goto_store_center) {
            ActivityJumpManager.toHomeStoreCenter(this);
            finish();
        }
    }
}
