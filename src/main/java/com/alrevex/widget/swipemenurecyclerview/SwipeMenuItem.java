/*
 * Builder-style description of one menu button. Each setter returns this so calls can be chained.
 * SwipeMenuLayout reads the values when it builds the button view: text color defaults to white,
 * width to WRAP_CONTENT and height to MATCH_PARENT.
 */
package com.alrevex.widget.swipemenurecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

/**
 * 侧滑菜单中的一个按钮
 */
public class SwipeMenuItem {

    /**
     * Used only to resolve the background drawable resource.
     */
    private final Context mContext;
    private Drawable mBackground;
    private String mText;
    private int mTextColor = Color.WHITE;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        // The drawable is loaded when the setter is called, not when the button is built.
        mBackground = ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    /**
     * Width and height become LinearLayout params, so they take pixels or the layout constants.
     */
    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    Drawable getBackground() {
        return mBackground;
    }

    String getText() {
        return mText;
    }

    int getTextColor() {
        return mTextColor;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }
}
