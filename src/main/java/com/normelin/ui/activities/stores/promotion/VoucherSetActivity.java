/*
 * Edits a voucher's usage ratio and maximum price and hands both back to the calling screen as a
 * result. The current values arrive as intent extras and are written into the fields after the
 * listeners are set up. Saving validates the ratio and returns both fields under the same extra
 * keys they came in with.
 */
package com.normelin.ui.activities.stores.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alrevex.utils.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.widget.DoubleLimitEditText;

public class VoucherSetActivity extends MBaseActivity {

    private TopView topView;
    private EditText etDiscount,etMaxPrice;
    private String voucherDiscount = "";
    private String voucherMaxPrice = "";
    /**
     * A value of 2 makes the screen read-only: both fields and the save button are disabled.
     */
    private int isCreate = 0;
    @Override
    protected void onMBaseCreate(Bundle onSavedInstanceState) {
        super.onMBaseCreate(onSavedInstanceState);
        setContentView(R.layout.activity_voucher_set);

        if (getIntent() != null) {
            // An absent extra yields null here, which the isEmpty checks in setValue skip.
            voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
            voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");
            isCreate = getIntent().getIntExtra("isCreate",0);
        }

        initView();

        // Runs after initView, so the ratio watcher is already attached and a prefilled ratio
        // starting with "0" is cleared too.
        setValue();
    }

    private void setValue() {
        if (!TextUtils.isEmpty(voucherDiscount)) {
            etDiscount.setText(voucherDiscount);
            etDiscount.setSelection(voucherDiscount.length());
        }

        if (!TextUtils.isEmpty(voucherMaxPrice)) {
            etMaxPrice.setText("" + voucherMaxPrice);
            etMaxPrice.setSelection(("" + voucherMaxPrice).length());
        }
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topView);
        etDiscount = (EditText) findViewById(R.id.etDiscount);
        etMaxPrice = (EditText) findViewById(R.id.etMaxPrice);

        topView.setTitle("代金券设置");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();

                // Clears any ratio that starts with "0", so both "0" and "05" are wiped. The
                // setText call fires this watcher again with empty text, which the isEmpty check
                // stops.
                if (!TextUtils.isEmpty(temp) && temp.startsWith("0")) {
                    etDiscount.setText("");
                }
            }
        });

        // Limits what can be typed into the max-price field; the first argument, 9.999999999E7,
        // equals 99,999,999.99.
        etMaxPrice.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(9.999999999E7,0,2)});

        if (isCreate == 2) {
            findViewById(R.id.tvSave).setEnabled(false);
            etDiscount.setEnabled(false);
            etMaxPrice.setEnabled(false);
        }
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit(){
        // Only the ratio is required; an empty max price is returned as an empty string.
        if (TextUtils.isEmpty(etDiscount.getText().toString().trim())) {
            ToastUtil.show("请输入代金券使用比例");
            return;
        }

        // A value that won't parse counts as 0 and is refused below.
        double discount = StringUtil.parseDoubleValue(etDiscount.getText().toString());

        // Accepts 1 to 99 and rejects anything below 1.
        if (discount > 99 || discount < 1) {
            ToastUtil.show("请输入1~99之间的数字");
            return;
        }

        Intent intent = new Intent(this,SetSalePrivilegesActivity.class);
        intent.putExtra("key_voucher_discount",etDiscount.getText().toString().trim());
        intent.putExtra("key_voucher_max_price",etMaxPrice.getText().toString().trim());
        // Returns RESULT_OK with both trimmed values under the keys this screen reads on entry.
        setResult(RESULT_OK,intent);
        finish();
    }
}
