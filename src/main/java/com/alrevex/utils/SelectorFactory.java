/*
 * Builds state-dependent backgrounds and text colors in code through two builders. Optional
 * pressed and selected colors are added before the default, because a state list uses the first
 * entry whose states all match and an empty state set matches anything; a view both pressed and
 * selected shows the pressed color. Each create() builds new objects, so a builder can be reused.
 */
package com.alrevex.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成 selector：背景（StateListDrawable）和文字颜色（ColorStateList）
 */
public class SelectorFactory {

    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    public static ColorSelector newColorSelector() {
        return new ColorSelector();
    }

    /**
     * 圆角纯色背景，按下、选中时换颜色
     */
    public static class ShapeSelector {

        private int mDefaultBgColor = Color.TRANSPARENT;
        /**
         * Boxed so null means unset, while the color value 0 can still be chosen.
         */
        private Integer mPressedBgColor;
        private Integer mSelectedBgColor;
        private int mCornerRadius;

        public ShapeSelector setDefaultBgColor(int color) {
            mDefaultBgColor = color;
            return this;
        }

        public ShapeSelector setPressedBgColor(int color) {
            mPressedBgColor = color;
            return this;
        }

        public ShapeSelector setSelectedBgColor(int color) {
            mSelectedBgColor = color;
            return this;
        }

        /**
         * In pixels, shared by every state's shape.
         */
        public ShapeSelector setCornerRadius(int radius) {
            mCornerRadius = radius;
            return this;
        }

        public StateListDrawable create() {
            StateListDrawable selector = new StateListDrawable();
            if (mPressedBgColor != null) {
                selector.addState(new int[]{android.R.attr.state_pressed}, shape(mPressedBgColor));
            }
            if (mSelectedBgColor != null) {
                selector.addState(new int[]{android.R.attr.state_selected}, shape(mSelectedBgColor));
            }
            selector.addState(new int[]{}, shape(mDefaultBgColor));
            return selector;
        }

        /**
         * A new drawable per state, so each keeps its own color.
         */
        private Drawable shape(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(color);
            drawable.setCornerRadius(mCornerRadius);
            return drawable;
        }
    }

    /**
     * 文字颜色，按下、选中时换颜色
     */
    public static class ColorSelector {

        private int mDefaultColor = Color.BLACK;
        private Integer mPressedColor;
        private Integer mSelectedColor;

        public ColorSelector setDefaultColor(int color) {
            mDefaultColor = color;
            return this;
        }

        public ColorSelector setPressedColor(int color) {
            mPressedColor = color;
            return this;
        }

        public ColorSelector setSelectedColor(int color) {
            mSelectedColor = color;
            return this;
        }

        public ColorStateList create() {
            // One slot per set color plus the default, e.g. pressed set and selected unset gives
            // count 2, states {pressed} and {}, colors pressed then default.
            int count = 1 + (mPressedColor != null ? 1 : 0) + (mSelectedColor != null ? 1 : 0);
            int[][] states = new int[count][];
            int[] colors = new int[count];
            int i = 0;
            if (mPressedColor != null) {
                states[i] = new int[]{android.R.attr.state_pressed};
                colors[i++] = mPressedColor;
            }
            if (mSelectedColor != null) {
                states[i] = new int[]{android.R.attr.state_selected};
                colors[i++] = mSelectedColor;
            }
            // The default fills the last slot, which i points at after the optional entries.
            states[i] = new int[]{};
            colors[i] = mDefaultColor;
            return new ColorStateList(states, colors);
        }
    }
}
