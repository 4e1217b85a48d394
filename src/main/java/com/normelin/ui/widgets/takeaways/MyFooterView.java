/*
 * Footer row for a list's load-more area, inflated from a layout into this LinearLayout. Callers
 * switch it between a loading state, which shows the progress view and loading text, and an idle
 * state, which hides progress and shows a tip: the caller's text, a no-more-data text, or a
 * pull-to-load hint through reset.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class MyFooterView extends LinearLayout {

    private View mLayoutLoading;
    private TextView mTvTips;

    public MyFooterView(Context context) {
        super(context);
        initView(context);
    }

    public MyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the footer, so none is passed on to the views behind
        // it.
        return true;
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.recycler_view_load_more_layout, this, true);
        mLayoutLoading = rootView.findViewById(R.id.pull_to_refresh_progress);
        mTvTips = (TextView) rootView.findViewById(R.id.tv_my_footer_tips);
    }

    public void startLoading() {
        mLayoutLoading.setVisibility(VISIBLE);
        mTvTips.setText("正在加载...");
    }

    public void endLoading(String tips) {
        mLayoutLoading.setVisibility(GONE);
        mTvTips.setText(tips);
    }

    public void endLoading() {
        mLayoutLoading.setVisibility(GONE);
        mTvTips.setText("没有更多数据");
    }

    public void reset() {
        endLoading("下拉加载更多数据");
    }
}
