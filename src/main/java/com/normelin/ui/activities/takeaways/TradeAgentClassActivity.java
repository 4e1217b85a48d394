/*
 * Hosts one category-browsing fragment under a top bar titled for viewing categories; the bar's
 * left image closes the screen.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.activity.MineAcitvitySearchAssortMent;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 行业代理：查看分类
 */
public class TradeAgentClassActivity extends MBaseActivity implements View.OnClickListener {

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_agent_class);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle("查看分类");
        topView.setLeftImgVListener(this);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_fragment_container, new MineAcitvitySearchAssortMent())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's left image is registered, so any click here finishes the screen.
        finish();
    }
}
