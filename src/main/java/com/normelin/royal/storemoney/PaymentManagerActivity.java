/*
 * Shows the two payment-password options of a store and routes each tap: changing the password
 * opens PaymentPasswordActivity with extra "type" set to 1, while the forgotten-password entry
 * opens OperatorVerificationActivity and passes on the business name this screen received.
 */
package com.normelin.royal.storemoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

/**
 * 门店支付密码管理: 修改支付密码(先验证旧密码), 忘记支付密码(先验证商户信息, 再短信验证后重置)
 */
public class PaymentManagerActivity extends BaseActivity implements View.OnClickListener {

    private String business_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_manager);
        setTitle("支付密码管理");
        // May be null when the caller sent no extra; it is forwarded unchanged, and
        // OperatorVerificationActivity then leaves its name field unfilled.
        business_name = getIntent().getStringExtra("business_name");
        findViewById(R.id.layout_modify_pay_password).setOnClickListener(this);
        findViewById(R.id.layout_forget_pay_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_modify_pay_password) {
            // type 1: 验证旧密码后设置新密码
            startActivity(new Intent(this, PaymentPasswordActivity.class).putExtra("type", 1));
        } else if (id == R.id.layout_forget_pay_password) {
            startActivity(new Intent(this, OperatorVerificationActivity.class).putExtra("business_name", business_name));
        }
    }
}
