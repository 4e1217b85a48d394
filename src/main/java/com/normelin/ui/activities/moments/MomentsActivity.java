/*
 * Opens the moments layout. When the platform supports it, the status bar is made transparent
 * before super.onCreate, and after the layout is set the top view's height is adjusted to sit
 * under the bar.
 */
package com.normelin.ui.activities.moments;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.utils.NavigationBarUtil;

public class MomentsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean supportTranparent = NavigationBarUtil.supportTranparent();
        if (supportTranparent) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments);

        if (supportTranparent) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.top_view));
        }
    }
}
