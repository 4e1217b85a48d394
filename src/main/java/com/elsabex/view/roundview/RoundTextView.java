/*
 * Gives a TextView a GradientDrawable background built from the rv_ attributes: fill colour,
 * corner radius and stroke. The drawable is built in the constructor and rebuilt after a layout
 * change when half-height corners are on, since the height is still zero during construction.
 */
package com.elsabex.view.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * 圆角背景的 TextView（数量角标、标签）：背景色、圆角、描边来自属性，
 * rv_isRadiusHalfHeight 为真（默认）时圆角取高度的一半
 */
public class RoundTextView extends TextView {

    private int backgroundColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private boolean isRadiusHalfHeight;
    private final GradientDrawable mBackground = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        backgroundColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.parseColor("#FF3C29"));
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT);
        isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, true);
        ta.recycle();
        setBgSelector();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a changed layout can alter the height, so the background is rebuilt just then; with
        // a fixed cornerRadius the constructor's drawable stays as it is.
        if (isRadiusHalfHeight && changed) {
            setBgSelector();
        }
    }

    private void setBgSelector() {
        mBackground.setColor(backgroundColor);
        // Example: a view 40px tall gets a 20px radius, which gives fully round ends; before the
        // first layout getHeight() is 0, so the corners are square.
        mBackground.setCornerRadius(isRadiusHalfHeight ? getHeight() / 2f : cornerRadius);
        mBackground.setStroke(strokeWidth, strokeColor);
        setBackgroundDrawable(mBackground);
    }
}
