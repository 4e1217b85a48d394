/*
 * Declares the operations of a container that switches among content, loading, empty, custom and
 * exception views, plus a click callback that the implementing view reports to, either for the
 * whole area or not, as set through setFullOnClick.
 */
package com.alrevex.mbaselayout;

import android.view.View;

public interface IMBaseLayout {

    void showContentView();

    void showLoadingViewProgress();
    void showLoadingViewProgress(CharSequence loadingContent);

    void showEmptyView();

    void showCustomView(int anInt, CharSequence charSequence, CharSequence charSequence2, String s);

    void showInternetExceptionView();

    void showOtherExceptionView(CharSequence charSequence);

    void showOtherExceptionView(CharSequence charSequence, CharSequence charSequence2);

    void showExtendCustomView(View view);

    void addExtendCustomView(View view);


    void setOnMBaseLayoutClick(OnMBaseLayoutClick onMBaseLayoutClick);

    void setFullOnClick(boolean isWhole);

    OnMBaseLayoutClick getOnMBaseLayoutClick();

    interface OnMBaseLayoutClick {
        void mbaseLayoutClick(android.view.View v, android.view.View view, IMBaseLayout objectView);
    }

}
