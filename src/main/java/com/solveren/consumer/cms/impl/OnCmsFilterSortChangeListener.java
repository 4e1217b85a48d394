/*
 * Callback that receives the id and name of a newly chosen sort option.
 */
package com.solveren.consumer.cms.impl;


public interface OnCmsFilterSortChangeListener {
    void onFilterSortChanged(String sortId,String sortName);

}
