/*
 * Edits the minimum order amount for delivery in a single field. setSendMinOrderPrice fills it
 * when showing saved data. getSendMinOrderPrice reads it back trimmed and treats blank input as
 * missing.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;

public class TakeAwayDistributionSendMinOrderPriceView extends LinearLayout {
    private EditText mEdtDistributionMoney;

    public TakeAwayDistributionSendMinOrderPriceView(Context context) {
        this(context, null);
    }

    public TakeAwayDistributionSendMinOrderPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayDistributionSendMinOrderPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_send_min_order_price, this);
        mEdtDistributionMoney = findViewById(R.id.edt_distribution_money);
    }

    /**
     * description：回显起送金额
     */
    public void setSendMinOrderPrice(String sendMinPayMoney) {
        // Empty input leaves the field blank. The cursor is then moved to the end of whatever text
        // was set.
        mEdtDistributionMoney.setText(StringUtil.isEmpty(sendMinPayMoney) ? "" : sendMinPayMoney);
        mEdtDistributionMoney.setSelection(mEdtDistributionMoney.getText().length());
    }

    /**
     * description：获取起送金额
     */
    public String getSendMinOrderPrice() {
        String sendMinPayMoney = mEdtDistributionMoney.getText().toString().trim();
        // A blank value shows a toast, turns the background red and returns "". A filled value
        // restores the normal background, so a later successful read clears the earlier marking.
        if (StringUtil.isEmpty(sendMinPayMoney)) {
            AppTools.showToast("请填写起送金额");
            mEdtDistributionMoney.setBackgroundResource(R.drawable.app_btn_white_arc_red_selector);
            return "";
        } else {
            mEdtDistributionMoney.setBackgroundResource(R.drawable.app_btn_white_arc_selector);
            return sendMinPayMoney;
        }
    }
}
