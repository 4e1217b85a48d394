/*
 * Contract for a scrollable list: a refresh check, scroll view access, fixed height, scroll to
 * top, indexed headers, load-more and a scroll listener.
 */
package com.solveren.consumer.cms.impl;

import android.view.View;


public interface OnCmsListPatternView {
    boolean canDoRefresh();

    View getScrollView();

    void setFixedHeight(boolean isFixed);

    void scrollToTop();

    void addHeaderView(int index,View view);

    void setLoadMoreEnable();

    void setOnCmsScrollListener(OnCmsScrollListener cmsScrollListener);


}
