/*
 * An ImageView that, given a definite width, takes its height from the drawable's aspect ratio,
 * unless the height is fixed exactly.
 */
package com.alrevex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度占满、高度按图片宽高比自适应的 ImageView
 */
public class FitImageView extends ImageView {

    public FitImageView(Context context) {
        super(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a drawable of known size, or when the width is unspecified, measuring falls back
        // to ImageView.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || widthMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // An AT_MOST width is used at its full size, so the view fills the available width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // Width 1080, no padding, drawable 400×300: 1080 × 300 / 400 = 810. Multiplying before
        // dividing keeps integer precision, and the result truncates down.
        int height = contentWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()
                + getPaddingTop() + getPaddingBottom();
        // An exact height wins, while an AT_MOST limit is not applied, so the computed height can
        // exceed it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }
}
