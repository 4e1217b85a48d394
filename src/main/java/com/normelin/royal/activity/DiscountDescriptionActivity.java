/*
 * Shows a fixed explanation screen for promotion and member discount settings; it only sets the
 * layout and title.
 */
package com.normelin.royal.activity;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

public class DiscountDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_description);
        setTitle("促销折扣和会员折扣设置说明");
    }
}
