/*
 * Lets the user edit the per-SKU promotion values of one good and hand the edited good back to the
 * caller as the activity result. The good and the promotion settings arrive as intent extras in
 * onMBaseCreate, initView builds a SetSpecificationAdapter over an empty list, and loadData then
 * fills it with the good's SKU list. Cell edits open showInputSkuDialog through the adapter's
 * callback, and the typed text goes back through the adapter's ComputeCallback. submitData checks
 * every SKU of the good before returning it with RESULT_OK; in mode 2 saving is disabled and back
 * leaves without a prompt.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.DoubleLimitEditText;

import java.util.ArrayList;
import java.util.List;

public class SetSpecificationActivity extends MBaseActivity {
    private RecyclerView recyclerView;
    /**
     * 商品库存
     */
    private String wholeStock = "";
    /**
     * 现金券优惠
     */
    private String voucherDiscount = "";
    /**
     * 现金券优惠券用券上限
     */
    private String voucherMaxPrice = "";
    /**
     * 促销设置 优惠方式 0:百分比 1:统一优惠
     */
    private int discountMode = 0;

    //0: 创建  1: 编辑   2：查看
    private int isCreate = 0;
    //促销设置 优惠方式 相关  数值
    private String discountValue;
    private TopView topView;
    private SetSpecificationAdapter adapter;
    /**
     * Holds the good whose SKU list is given to the adapter in loadData and read again in
     * submitData, so both work on the same list.
     */
    private PromotionActiveGoodResponse.GoodsBean good;
    /**
     * Replaced on every showInputSkuDialog call, so onDestroy only dismisses the most recently
     * built input dialog.
     */
    private Dialog inputDialog;

    private MBaseSimpleDialog tipDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // initView runs before the null check on good so the views and adapter exist even when no
        // good was passed; the screen then stays empty.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_set_specification);
        if (getIntent() != null) {
            // Both this extra and the field default to true, so a caller that omits it makes the
            // cash coupon a required field in submitData.
            voucherUseable = getIntent().getBooleanExtra("key_voucher_useable", true);
            isCreate = getIntent().getIntExtra("isCreate", 0);
            wholeStock = getIntent().getStringExtra("key_inventory");
            good = getIntent().getParcelableExtra("key_good");
            voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
            voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");
            discountMode = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");
        }
        initView();
        if (good == null) {
            return;
        }
        loadData();
    }

    private boolean voucherUseable = true;

    @Override
    public void onBackPressed() {
        // In mode 2 nothing can be edited, so back closes at once; other modes ask first because
        // edits are only kept through submitData.
        if (2 == isCreate) {
            finish();
        } else {
            showBackDialog();
        }
    }

    /**
     * 处理硬件按键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are sent to onBackPressed and consumed, so the hardware key and the
        // title bar arrow both go through the same confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private MBaseSimpleDialog backDialog;

    // 取消,返回
    private void showBackDialog() {
        // Built once and reused; the right button closes the activity without a result, and the
        // left button does nothing in the listener.
        if (backDialog == null) {
            backDialog = new MBaseSimpleDialog(SetSpecificationActivity.this, "温馨提示", "没有保存哦，确定退出吗？", "取消", "确认");
            backDialog.setCanceledOnTouchOutsides(false);
            backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    SetSpecificationActivity.this.finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                }
            });
        }
        if (!backDialog.isShowing()) {
            backDialog.show();
        }


    }


    /**
     * 初始化视图
     */
    private void initView() {
        topView = findViewById(R.id.topView);
        topView.setTitle("规格设置");
        recyclerView = findViewById(R.id.recyclerView);

        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 2 pixel gap below every row.
                outRect.bottom = 2;
            }
        });
        List<PromotionActiveGoodResponse.SkuSpecicss> list = new ArrayList<>();
        String name = good != null ? good.getSkuName() : "";
        // The list starts empty; loadData later replaces it with the good's SKUs, which avoids a
        // null list before data arrives.
        adapter = new SetSpecificationAdapter(isCreate, list, discountMode, discountValue, voucherUseable, voucherDiscount, voucherMaxPrice, wholeStock, name);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setShowInputDialogCallback(new SetSpecificationAdapter.ShowInputDialogCallback() {
            @Override
            public void showInputDialog(String content, int editType, String title, String hint, final SetSpecificationAdapter.ComputeCallback computeCallback) {
                showInputSkuDialog(content, editType, title, hint, computeCallback);
            }
        });

        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        if (isCreate == 2) {
            // Only the save button is disabled here; whether cells can still be edited in mode 2
            // depends on the isCreate value given to the adapter.
            findViewById(R.id.tvSave).setEnabled(false);
        }
    }

    private void showInputSkuDialog(String content, int editType, String title, String hint, final SetSpecificationAdapter.ComputeCallback computeCallback) {

        // A fresh dialog is built on each call, so the title, hint, input type and callback always
        // match the cell that asked.
        inputDialog = new Dialog(this, R.style.Translucent_NoTitle);
        inputDialog.setContentView(R.layout.layout_input_dialog);
        inputDialog.setCanceledOnTouchOutside(false);
        Button cancel = inputDialog.findViewById(R.id.dialog_ensure_button_cancel);
        Button sure = inputDialog.findViewById(R.id.dialog_ensure_button_sure);

        TextView tvTitle = inputDialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        final EditText editText = inputDialog.findViewById(R.id.etInput);
        editText.setHint(hint);

        // editType 0 allows whole numbers of at most 5 characters, so up to 99999; any other type
        // allows decimals through a filter built with 99999999.99, 0 and 2.
        if (editType == 0) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(99999999.99, 0, 2)});
        }

        // The old value is shown only when it is non-empty and passes AppTools.isMoney; otherwise
        // the field starts blank and shows the hint.
        if (!AppTools.isEmpty(content)) {
            if (AppTools.isMoney(content)) {
                editText.setText(content);
                editText.setSelection(content.length());
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text, which may be empty, is handed to the adapter's callback before
                // the dialog closes.
                String result = editText.getText().toString().trim();
                computeCallback.compute(result);
                inputDialog.dismiss();
            }
        });
        if (inputDialog != null && !inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // Stops when the adapter has no rows, for example when the good had no SKUs and loadData
        // left the list empty.
        if (adapter == null || adapter.getData().size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, PromotionAdvancedSetGoodsActivity.class);

        List<PromotionActiveGoodResponse.SkuSpecicss> data = good.getSkuSpecicss();
        if (data != null && data.size() > 0) {
            for (PromotionActiveGoodResponse.SkuSpecicss skuSpecicss : data) {
                // The cash coupon is required only when vouchers are usable; discount price,
                // minimum price and stock are always required.
                if ((voucherUseable && AppTools.isEmpty(skuSpecicss.getCashCoupon()))
                        || AppTools.isEmpty(skuSpecicss.getDiscountPrice())
                        || AppTools.isEmpty(skuSpecicss.getMinPrice())
                        || AppTools.isEmpty(skuSpecicss.getStock())) {
                    ToastUtil.show("请填写完整");
                    return;
                }
                // Rejects prices below 0.01, so "0.005" shows this message while "0.01" passes.
                if (!AppTools.isEmpty(skuSpecicss.getDiscountPrice()) && Double.parseDouble(skuSpecicss.getDiscountPrice()) < 0.01) {
                    ToastUtil.show("折扣价不小于0.01");
                    return;
                }
                if (!AppTools.isEmpty(skuSpecicss.getMinPrice()) && Double.parseDouble(skuSpecicss.getMinPrice()) < 0.01) {
                    ToastUtil.show("最终结算价不小于0.01");
                    return;
                }

                // Stock of 0 or below shows the tip dialog instead of a toast.
                if (!AppTools.isEmpty(skuSpecicss.getStock()) && Integer.parseInt(skuSpecicss.getStock()) <= 0) {
                    showTipDialog();
                    return;
                }

                // SKUs are checked in order, so SKUs before the first failing one are already
                // marked as edited when the method returns early.
                skuSpecicss.setCellEdited(true);
            }
        }
        // The edited good is returned to the caller as the result with key "key_good"; the target
        // class in this intent is not used to start anything.
        intent.putExtra("key_good", good);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showTipDialog() {
        if (tipDialog == null) {
            // The empty left button text together with Gravity.CENTER is passed for a dialog with
            // only a confirm button.
            tipDialog = new MBaseSimpleDialog(SetSpecificationActivity.this, "温馨提示", "亲，存在库存为0的商品哦", Gravity.CENTER, "", "确认");
            tipDialog.setCanceledOnTouchOutsides(false);
        }
        if (tipDialog != null && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are dismissed before the activity goes away, since Android reports a
        // leaked window for a dialog still showing after its activity is destroyed.
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }

        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        List<PromotionActiveGoodResponse.SkuSpecicss> data;

        if (good != null) {
            data = good.getSkuSpecicss();
        } else {
            return;
        }
        // A null or empty SKU list leaves the adapter's empty list in place instead of replacing
        // it.
        if (data != null && data.size() > 0) {
            adapter.setNewData(data);
        }
    }
}
