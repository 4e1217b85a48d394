/*
 * Collects the child views of one horizontal row, tracking the row's used width and its tallest
 * child. A caller asks canAdd before each addView and starts a new row when it returns false. Once
 * children are measured and added, layout places them left to right and centres each one
 * vertically in the row height.
 */
package com.solveren.consumer.cms.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LayoutLine {

    private List<View> mViews = new ArrayList<>();
    private int mMaxWidth;
    private int mCurrentWidth;
    private int mHeight;


    public LayoutLine(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    public void layout(int curL, int curT) {
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            //居中处理
            int top = (int) (curT + (mHeight - viewHeight) / 2f + 0.5);

            view.layout(curL, top, curL + viewWidth, top + viewHeight);
            curL += viewWidth;
        }

    }

    public void addView(View childView) {
        int childWidth = childView.getMeasuredWidth();
        int childheight = childView.getMeasuredHeight();

        if (childheight > mHeight) {
            mHeight = childheight;
        }

        if (mViews.size() == 0) {
            // Clamping changes only the width tally used by canAdd; layout still places the view
            // at its full measured width.
            if (childWidth > mMaxWidth) {
                //处理child的宽度大于最大宽度
                mCurrentWidth = mMaxWidth;
            } else {
                mCurrentWidth = childWidth;
            }
        } else {
            // 之前有View了，累加宽度
            mCurrentWidth += childWidth;
        }

        mViews.add(childView);
    }

    //如果是第一个元素，即使宽度超过了最大宽度也需要加入
    //如果不是第一个元素，判断加入后是否超过最大宽度
    public boolean canAdd(View childView) {
        int childWidth = childView.getMeasuredWidth();
        // An empty row accepts any child, so an oversized view still gets a row of its own.
        if (mViews.size() == 0) {
            return true;
        }
        return (mCurrentWidth + childWidth <= mMaxWidth);
    }

    public int getHeight() {
        return mHeight;
    }
}
