/*
 * Edits one bulk value for a promotion: a discount percentage, a unified discount price or a
 * unified stock, chosen by the intent extra key_promotion_set_discount_type. onMBaseCreate reads
 * that mode, any earlier value and isCreate, then initView sets the labels, input type and filters
 * for the mode and fills in the earlier value. Save calls submitData, which validates the input,
 * returns it in a RESULT_OK intent under the mode's key and finishes. Back asks for confirmation
 * unless isCreate is 2, in which case input and save are disabled. Any dialogs still showing are
 * dismissed in onDestroy.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.DoubleLimitEditText;

/**
 * <pre>
 * 设置打折页面
 * </pre>
 *
 */
public class SetDiscountActivity extends MBaseActivity {

    /**
     * The three values of tagType, matching the int passed in key_promotion_set_discount_type.
     */
    private static final int TAG_PERCENTAGE = 0;
    private static final int TAG_UNIFICATION = 1;
    private static final int TAG_INVENTORY = 2;

    private TopView topView;
    /**
     * 0为折扣比例  1为统一折扣价  2为统一库存
     */
    private int tagType = TAG_PERCENTAGE;
    /**
     * 折扣方式：2为折扣比例  1为统一折扣价
     */
    private int discountMode = 0;
    /**
     * 折扣比例/统一折扣价
     */
    private String discountValue;
    /**
     * Stock string from key_inventory. It is filled into the input and sent back under the same
     * key.
     */
    private String wholeStock;
    private TextView tvTip;
    private TextView tvTag;
    private TextView tvUnit;
    /**
     * A single input field serves all three modes. Its hint, input type and filters are
     * reconfigured in initView.
     */
    private EditText etDiscount;
    /**
     * isCreate 1 create 2 update
     */
    private int isCreate = 0;
    /**
     * Replaced by a new dialog each time the low-discount warning is shown.
     */
    private MBaseSimpleDialog tipDialog;
    /**
     * Created lazily on the first back press and reused after that.
     */
    private MBaseSimpleDialog backDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_set_discount);
        // Without the extras the screen falls back to percentage mode with isCreate 0, which is
        // editable.
        if (getIntent() != null) {
            tagType = getIntent().getIntExtra("key_promotion_set_discount_type", TAG_PERCENTAGE);
            wholeStock = getIntent().getStringExtra("key_inventory");
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");
            isCreate = getIntent().getIntExtra("isCreate", 0);
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        // In edit mode nothing can be changed, so there is nothing unsaved to confirm.
        if (2 == isCreate) {
            finish();
        } else {
            showBackDialog();
        }
    }

    private void showBackDialog() {
        if (backDialog == null) {
            // The right button (confirm) finishes without a result, and the left button's handler
            // does nothing.
            backDialog = new MBaseSimpleDialog(this, "温馨提示", "没有保存哦，确定退出吗？", "取消", "确认");
            backDialog.setCanceledOnTouchOutsides(false);
            backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }
            });
        }
        // Avoids showing the same dialog twice when back is pressed repeatedly.
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before the activity goes away so they don't outlive
        // its window.
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through onBackPressed and consumed, so it gets the same
        // confirmation as the title bar's left icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topView);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvTag = (TextView) findViewById(R.id.tvTag);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        etDiscount = (EditText) findViewById(R.id.etDiscount);
        topView.setTitle("统一设置折扣");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Percentage mode sets discountMode 2, integer-only input and the visible unit label. The
        // value is a whole number from 1 to 99, for example 80 for a 20% discount.
        if (tagType == TAG_PERCENTAGE) {// 批量设置类型
            topView.setTitle("批量设置折扣");
            discountMode = 2;
            tvTip.setText("注意：结算价不低于0.01元");
            tvTag.setText("折扣比例");
            etDiscount.setHint("请输入1~99(如8折,输入80)");
            etDiscount.setInputType(InputType.TYPE_CLASS_NUMBER);
            tvUnit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(discountValue)) {// 回显
                etDiscount.setText(discountValue);
                etDiscount.setSelection(discountValue.length());
            }
        } else if (tagType == TAG_UNIFICATION) {// 统一设置类型
            tvUnit.setVisibility(View.GONE);
            topView.setTitle("批量设置折扣价");
            discountMode = 1;
            tvTip.setText("注意：结算价不低于0.01元，当折扣价高于我连优惠价时执行我连优惠价");
            tvTag.setText("统一折扣价");
            etDiscount.setHint("请输入折扣价");
            // The filter comes from DoubleLimitEditText, and the decimal flag allows a decimal
            // point in price mode.
            etDiscount.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(99999999.99, 0.0, 2)});
            etDiscount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (!TextUtils.isEmpty(discountValue)) {// 回显
                etDiscount.setText(discountValue);
                etDiscount.setSelection(discountValue.length());
            }
        } else if (tagType == TAG_INVENTORY) {// 设置库存类型
            tvUnit.setVisibility(View.GONE);
            topView.setTitle("批量设置库存");
            tvTip.setVisibility(View.GONE);
            tvTag.setText("统一库存");
            etDiscount.setHint("请输入大于0的整数");
            etDiscount.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Digits only and at most five characters, so the stock is 0 to 99999 and
            // Integer.parseInt in submitData cannot overflow.
            etDiscount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            if (!TextUtils.isEmpty(wholeStock)) {// 回显
                etDiscount.setText(wholeStock);
                etDiscount.setSelection(wholeStock.length());
            }
        }


        // Edit mode makes the page read-only by disabling both the save button and the input.
        if (isCreate == 2) {
            findViewById(R.id.tvSave).setEnabled(false);
            etDiscount.setEnabled(false);
        }

        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

    }

    private void submitData() {
        // Empty or whitespace-only input shows the mode-specific prompt from getErrorTip and keeps
        // the page open.
        if (TextUtils.isEmpty(etDiscount.getText().toString().trim())) {
            ToastUtil.show(getErrorTip());
            return;
        }
        switch (tagType) {
            case TAG_PERCENTAGE:
                discountValue = etDiscount.getText().toString().trim();
                // The input here is digits only, so temp is a whole number. 0 and values above 99
                // are rejected, 1 to 9 open the low-discount confirmation, and 10 to 99 are
                // returned directly. For example, 100 is rejected, 5 asks for confirmation and 80
                // is accepted.
                double temp = Double.parseDouble(discountValue);
                if (temp > 99 || temp == 0) {
                    ToastUtil.show("请输入1~99之间的数字");
                    return;
                }
                if (temp < 10 && temp > 0) {
                    showTipDialog("    哇，您设置的折扣低于1折，确定搞超低价大促销么？");
                    return;
                }
                // The intent is only handed back to the caller through setResult and is never
                // started.
                Intent rIntent = new Intent(SetDiscountActivity.this, SetSalePrivilegesActivity.class);
                rIntent.putExtra("key_percentage_or_unification", discountValue);
                SetDiscountActivity.this.setResult(Activity.RESULT_OK, rIntent);
                break;
            case TAG_UNIFICATION:
                discountValue = etDiscount.getText().toString().trim();
                double temp2 = Double.parseDouble(discountValue);
                // Zero or negative prices are rejected, so "0.00" fails while "12.5" is returned.
                if (temp2 <= 0) {
                    ToastUtil.show("请输入大于0的金额");
                    return;
                }
                Intent intent2 = new Intent(SetDiscountActivity.this, SetSalePrivilegesActivity.class);
                intent2.putExtra("key_percentage_or_unification", discountValue);
                SetDiscountActivity.this.setResult(Activity.RESULT_OK, intent2);
                break;
            case TAG_INVENTORY:
                // Leading zeros still parse, so "00" counts as 0 and is rejected. wholeStock is
                // assigned only after the check passes.
                if (Integer.parseInt(etDiscount.getText().toString().trim()) == 0) {
                    ToastUtil.show("请输入大于0的数字");
                    return;
                }
                wholeStock = etDiscount.getText().toString().trim();
                Intent intent3 = new Intent(SetDiscountActivity.this, SetSalePrivilegesActivity.class);
                intent3.putExtra("key_inventory", wholeStock);
                SetDiscountActivity.this.setResult(Activity.RESULT_OK, intent3);
                break;


        }
        // Reached only after a case has set the result. A tagType outside 0 to 2 finishes without
        // setting one.
        finish();
    }

    /**
     * Returns an empty string for a tagType outside the three modes.
     */
    private String getErrorTip() {
        String tip = "";
        switch (tagType) {
            case TAG_PERCENTAGE:
                tip = "请输入折扣";
                break;
            case TAG_UNIFICATION:
                tip = "请输入折扣价";
                break;
            case TAG_INVENTORY:
                tip = "请输入库存";
                break;
        }
        return tip;
    }

    /**
     * Right ("确认") returns the low percentage just as a normal save would. Left ("重新输入") clears
     * the field so the user can enter it again.
     */
    private void showTipDialog(String msg) {
        tipDialog = new MBaseSimpleDialog(SetDiscountActivity.this, "温馨提示", msg, 3,
                "重新输入", "确认");
        tipDialog.setCanceledOnTouchOutsides(false);
        tipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                discountValue = etDiscount.getText().toString().trim();
                Intent intent = new Intent(SetDiscountActivity.this, SetSalePrivilegesActivity.class);
                intent.putExtra("key_percentage_or_unification", discountValue);
                SetDiscountActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                if (etDiscount != null) {
                    etDiscount.setText("");
                }
            }
        });
        if (tipDialog != null && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }
}
