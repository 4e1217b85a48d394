/*
 * Supplies the layout and the view ids that the adapter library's LoadMoreView uses for its
 * loading, failed and ended states.
 */
package com.solveren.consumer.cms.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.solveren.consumer.R;

/**
 * 加载更多view
 */
public class CmsLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.cms_recycler_view_load_more_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.cms_load_more_loading_view;
    }

    /**
     * The failed state reuses the load-end view id, so a failed load shows the same view as the
     * end of the data.
     */
    @Override
    protected int getLoadFailViewId() {
        return R.id.cms_load_more_load_end_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.cms_load_more_load_end_view;
    }
}
