/*
 * A LinearLayoutManager that sizes its RecyclerView to fit every item, not just the visible area.
 * onMeasure measures each item view from the recycler, sums the sizes along the orientation and
 * takes the largest size across it. It then adds padding and uses the result for any dimension
 * whose parent spec is not EXACTLY.
 */
package com.normelin.royal.activity.hotsearch;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 嵌在 ScrollView 中的 RecyclerView 用的 LinearLayoutManager: 按全部条目的高度(宽度)测量, 条目全部显示
 */
public class MeasureLinearLayoutManager extends LinearLayoutManager {

    public MeasureLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // All items are measured on every onMeasure call, so the cost grows with the item count.
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View view;
            try {
                view = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            // The height spec is built from an UNSPECIFIED parent spec, so a WRAP_CONTENT child
            // gets its full height whatever space is available. Widths stay bounded by the
            // incoming width spec.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            int childWidth = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            int childHeight = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
            // The measured view goes back to the recycler so that layout can reuse it.
            recycler.recycleView(view);
            // For example, in a vertical list three rows 40, 60 and 50 px tall and 300, 320 and
            // 310 px wide give a height of 150 and a width of 320 before padding.
            if (getOrientation() == HORIZONTAL) {
                width += childWidth;
                height = Math.max(height, childHeight);
            } else {
                height += childHeight;
                width = Math.max(width, childWidth);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // AT_MOST is treated like UNSPECIFIED, so the summed size can be larger than the space the
        // parent offered.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }
}
