/*
 * Shows the store "mine" page as the entire content of this screen.
 */
package com.normelin.royal.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 店员(客户管理)登录后的主页: 店员管理所属店铺, 显示店铺的"我的"页
 */
public class CustomCenterActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the fragment it
        // already holds, and replacing again would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HomeMineStoreFragment.getInstance())
                    .commit();
        }
    }
}
