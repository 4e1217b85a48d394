/*
 * Callback that reports either the loaded view or an integer error code.
 */
package com.solveren.consumer.cms.impl;

import android.view.View;


public interface OnCmsLoadDataFinishListener {

    void onLoadDataFinish(View view);

    void onLoadDataError(int code);
}
