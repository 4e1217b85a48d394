/*
 * Callback that receives vertical scroll offsets as int values.
 */
package com.solveren.consumer.cms.impl;

public interface OnCmsScrollListener {

    void onVerticalScrollOffset(int offset);
}
