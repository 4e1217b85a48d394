/*
 * Contract for a filter bar that takes filter entries, a width and an item listener. It updates a
 * child's text or window indicator by index, and reports item taps with the view, position and
 * operation type.
 */
package com.solveren.consumer.cms.impl;

import android.view.View;

import com.solveren.bean.cms.CmsFilterClassResponse;

import java.util.ArrayList;

public interface OnCmsFilterPatternView {
    void setFilterDatas(ArrayList<CmsFilterClassResponse.CmsFilterBodyBean> datas, int width, OnCmsFilterItemOperationListener operationListener);

    void setCurrentFilterText(int childIndex,String text);

    void changeOptionIndicator(int childIndex,boolean isOpenWindow);


    interface OnCmsFilterItemOperationListener {
        void onCmsFilterItemOperation(View view, int position, String operationType);
    }
}
