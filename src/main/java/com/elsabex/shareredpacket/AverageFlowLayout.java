/*
 * Lays out child views left to right, wrapping to a new line when the next child would overflow
 * the width inside the padding. onMeasure adds up line widths and heights to size the layout.
 * onLayout redoes the same line split from the measured sizes and places each child. When
 * averaging is on, each line's spare width is split evenly into gaps before, between and after the
 * children. GONE children are skipped in both passes.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子View按行排列，放不下时换行；可让每行剩余的宽度平均分到子View之间
 */
public class AverageFlowLayout extends ViewGroup {

    private boolean averageHorizontalSpace = false;
    /**
     * These lists are rebuilt on every onLayout call and are read only within that call.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();

    public AverageFlowLayout(Context context) {
        super(context);
    }

    public AverageFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 每行剩余的宽度是否平均分到子View之间（两端也留同样的间距）
     */
    public void setAverageHorizontalSpace(boolean average) {
        this.averageHorizontalSpace = average;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so everything stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The lineWidth > 0 check means a child wider than the limit still starts its own line
            // instead of producing an empty one.
            if (lineWidth > 0 && lineWidth + cw > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // Closes the last open line, which the loop never finishes.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY uses the given width. Otherwise the widest line plus padding is used, capped at
        // the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        // Uses the final laid-out width, so the line breaks match the one measure made for the
        // same width.
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            // Same wrap rule as onMeasure: only a non-empty line can be broken.
            if (!line.isEmpty() && lineWidth + cw > maxLineWidth) {
                lines.add(line);
                lineHeights.add(lineHeight);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        if (!line.isEmpty()) {
            lines.add(line);
            lineHeights.add(lineHeight);
        }

        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            List<View> views = lines.get(i);
            int contentWidth = 0;
            for (View v : views) {
                contentWidth += v.getMeasuredWidth();
            }
            int space = 0;
            if (averageHorizontalSpace) {
                // Example: a 300 px line holding three 60 px children has 120 px spare and 4 gaps,
                // so each gap is 30. The children start at 30, 120 and 210, leaving 30 px after
                // the last. An overfull line gets 0.
                space = Math.max(0, (maxLineWidth - contentWidth) / (views.size() + 1));
            }
            int left = getPaddingLeft() + space;
            for (View v : views) {
                v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                left += v.getMeasuredWidth() + space;
            }
            // Each line advances by its tallest child. No vertical spacing is added.
            top += lineHeights.get(i);
        }
    }
}
