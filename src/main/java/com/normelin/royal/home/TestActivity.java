/*
 * Activity that, from the base class's creation hook, sets the test layout and then calls
 * initView.
 */
package com.normelin.royal.home;

import android.os.Bundle;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

public class TestActivity extends MBaseActivity {
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.test_act_layout);
        initView();
    }


    private void initView() {

    }
}
