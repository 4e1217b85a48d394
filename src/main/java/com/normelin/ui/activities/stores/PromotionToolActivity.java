/*
 * Displays a fixed promotion-tool layout, set in MBaseActivity's onMBaseCreate hook, with no
 * behaviour of its own.
 */
package com.normelin.ui.activities.stores;

import android.os.Bundle;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 营销工具 (金额满减送)
 */
public class PromotionToolActivity extends MBaseActivity {


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_full_in_full_to_send);
    }

}
