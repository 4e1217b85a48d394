package com.alrevex.core.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Activity 配置的最底层：AppCompat 主题和 ActionBar 支持
 */
class OtherConfigActivity extends AppCompatActivity {

    /**
     * 设置标题（子类可以覆盖，同时设置到 ActionBar）
     */
    protected void setTitle(String title) {
        super.setTitle((CharSequence) title);
    }
}
