/*
 * A screen for adjusting the voucher rule used for one payment. It is opened through obtainIntent
 * with a PointsRuleBean and prefills the meet-amount and available-points fields from it. The
 * confirm button stays enabled only while both fields parse to positive ints. Confirm checks the
 * values and posts a new rule over EventBus under tag "tag_modify_voucher_rule", then closes.
 * Reset posts an event on the same tag with a different key, so the receiver can tell the two
 * apart.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class ScanCodeAdjustedVoucherRuleActivity extends MBaseActivity implements View.OnClickListener{
    private TopView mTopbar;
    private LinearLayout mLinearLayout;
    private EditText mEtMeetAmount;
    private EditText mEtAvailablePoints;
    private Button mBtnConfirm;
    private Button mBtnReset;
    private PointsRuleBean mPointsRuleBean;

    /**
     * The extra key must match the one read back in onMBaseCreate. The bean travels as a
     * Serializable extra.
     */
    public static Intent obtainIntent(Context context, PointsRuleBean pointsRuleBean) {
        Intent intent = new Intent(context, ScanCodeAdjustedVoucherRuleActivity.class);
        intent.putExtra("key_points_rule_info", pointsRuleBean);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.scan_code_adjusted_voucher_rule_activity);
        mPointsRuleBean = (PointsRuleBean) getIntent().getSerializableExtra("key_points_rule_info");
        initView();
    }

    private void initView() {
        mTopbar = findViewById(R.id.topbar);
        mTopbar.setTitle("调整本次代金券优惠");
        mLinearLayout = findViewById(R.id.linearLayout);
        mEtMeetAmount = findViewById(R.id.et_meet_amount);
        mEtAvailablePoints = findViewById(R.id.et_available_points);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnReset = findViewById(R.id.btn_reset);

        // The watchers are attached before the prefill below, so setting the text also runs the
        // enable check on the confirm button.
        mEtMeetAmount.addTextChangedListener(textWatcher);
        mEtAvailablePoints.addTextChangedListener(textWatcher);

        // With no bean in the intent, the fields start empty and confirm stays in its layout state
        // until the user types.
        if (mPointsRuleBean != null) {
            mEtMeetAmount.setText(String.valueOf(mPointsRuleBean.meetAmount));
            mEtAvailablePoints.setText(String.valueOf(mPointsRuleBean.availablePoints));
        }

        mBtnConfirm.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mTopbar.setLeftImgVListener(this);
    }

    /**
     * 监听输入框，保存按钮是否需要置灰
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // -1 is passed as the fallback value, so a fallback fails the positive check just as
            // zero does.
            int meetAmount = StringUtil.parseIntValue(mEtMeetAmount.getText().toString().trim(), -1);
            int availablePoints = StringUtil.parseIntValue(mEtAvailablePoints.getText().toString().trim(), -1);
            if (meetAmount > 0 && availablePoints > 0) {
                mBtnConfirm.setEnabled(true);
            } else {
                mBtnConfirm.setEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.btn_confirm) {
            int meetAmount = StringUtil.parseIntValue(mEtMeetAmount.getText().toString().trim(), -1);
            int availablePoints = StringUtil.parseIntValue(mEtAvailablePoints.getText().toString().trim(), -1);
            if (meetAmount <= 0 || availablePoints <= 0) {
                showWarnDialog("请正确填写金额");
                return;
            }

            // availablePoints must be strictly below meetAmount. For example, 100 and 90 pass,
            // while 100 and 100, or 100 and 120, show the warning.
            if (!(availablePoints < meetAmount)) {
                showWarnDialog("满足金额必须大于抵扣金额");
                return;
            }

            // A new bean is posted rather than the one from the intent, and it carries only the
            // two edited values.
            PointsRuleBean pointsRuleBean = new PointsRuleBean();
            pointsRuleBean.meetAmount = meetAmount;
            pointsRuleBean.availablePoints = availablePoints;
            EventBus.getDefault().post(new EventBusBean("key_modify_voucher_rule_value", pointsRuleBean), "tag_modify_voucher_rule");

            finish();
        } else if (id == R.id.btn_reset) {
            // Reset posts only a key, with no bean.
            EventBus.getDefault().post(new EventBusBean("key_modify_voucher_rule_config"), "tag_modify_voucher_rule");
            finish();
        }
    }
}
