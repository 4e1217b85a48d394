/*
 * Callbacks through which a CMS page frame hands its host content fragments or views, a background
 * color, navigation, tab and bottom-menu views, and vertical scroll offsets. Paired success and
 * error methods report the full-page data request and the frame request, each error with a code
 * and a message. A separate method signals an empty frame page, and onLocationFinish delivers
 * location info together with a cache flag.
 */
package com.solveren.consumer.cms.impl;

import android.view.View;

import com.solveren.bean.cms.CmsViewResponse;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.consumer.cms.ui.CmsFrameFragment;
import com.solveren.consumer.cms.widget.CmsNavigationView;


public interface OnCmsFrameView {
    void onAddPageContentFragment(CmsFrameFragment contentView);

    void onAddPageContentView(View contentView);

    void onViewBackgroundColor(String backGroundColor);

    void onCurrentPageContent(String isHaveData);

    void onNavigationView(CmsNavigationView nagivationView);

    void onScrollTabsView(View scrollView, String title);

    void onBottomMenuView(View childView, String frame);

    void onFullPageDataRequestSuccess(CmsViewResponse.CmsViewResponseBody data);

    void onFullPageDataRequestError(int errorCode, String msg);

    void onViewFrameRequestSuccess();

    void onViewFrameRequestError(int errorCode, String msg);

    void onViewFramePageEmpty();

    void onVerticalScrollOffset(int offset);

    void onLocationFinish(MapLocationInfoBean info, boolean isHaveCache);
}
