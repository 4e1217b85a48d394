package com.solveren.core.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 侧滑返回的 Activity 基类；子类用 isSupportSwipeBack 关闭侧滑返回
 */
public class SwipeBackActivity extends AppCompatActivity {

    /**
     * 是否支持侧滑返回，默认支持
     */
    public boolean isSupportSwipeBack() {
        return true;
    }
}
