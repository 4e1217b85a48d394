/*
 * Converts dp and sp values to whole pixels using the context's display metrics, truncating toward
 * zero, e.g. at density 1.5, 3 dp gives 4 px.
 */
package com.elsabex.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp、sp 与 px 换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }
}
