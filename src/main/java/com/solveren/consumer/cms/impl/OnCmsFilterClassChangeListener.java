/*
 * Callback that receives the id and name of a newly chosen filter class.
 */
package com.solveren.consumer.cms.impl;


public interface OnCmsFilterClassChangeListener {
    void onFilterClassChanged(String classId,String className);
}
