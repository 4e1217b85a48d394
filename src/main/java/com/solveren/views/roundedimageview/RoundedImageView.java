/*
 * Subclass of the alrevex rounded-corner image view for XML inflation in this package, adding no
 * behaviour of its own.
 */
package com.solveren.views.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片（消费端沿用 alrevex 的圆角图片控件）
 */
public class RoundedImageView extends com.alrevex.widget.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
