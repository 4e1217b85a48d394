/*
 * Lays out every item of a ListAdapter as a plain child of this LinearLayout, so all items are
 * created at once and scrolling is left to an enclosing container. setupChildren rebuilds the
 * whole child list when the adapter is swapped, when the click listener changes, and when the
 * adapter's DataSetObserver fires. Each old child is offered back to getView as its convertView.
 * Divider settings go through applyDivider, which may wrap the drawable in SizedDrawable to force
 * a thickness.
 */
package com.alrevex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用 LinearLayout 排列 Adapter 的条目（不滚动，可放在 ScrollView / HorizontalScrollView 中），
 * 方向由 android:orientation 决定。
 */
public class LinearListView extends LinearLayout {

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private Drawable mDivider;
    /**
     * -1 means no forced thickness; the divider then keeps its own intrinsic size.
     */
    private int mDividerThickness = -1;

    /**
     * Kept in a field so the same instance can later be unregistered from the old adapter in
     * setAdapter.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If LinearLayout's constructor routed an XML divider through the overridden
        // setDividerDrawable, that call ran before field initializers, while mDividerThickness was
        // still 0. Re-applying here uses the initialized -1 instead.
        applyDivider();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the previous adapter's changes from rebuilding this view's
        // children.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mAdapter != null) {
            // Click listeners are attached only while children are built, so children are rebuilt
            // to pick up the new listener. Without an adapter there are no children to update.
            setupChildren();
        }
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        mDivider = divider;
        applyDivider();
    }

    /**
     * 分隔线厚度（像素）
     */
    public void setDividerThickness(int thickness) {
        mDividerThickness = thickness;
        applyDivider();
    }

    private void applyDivider() {
        // A negative thickness, or no drawable, passes the drawable (possibly null) to
        // LinearLayout unchanged.
        if (mDivider == null || mDividerThickness < 0) {
            super.setDividerDrawable(mDivider);
        } else {
            super.setDividerDrawable(new SizedDrawable(mDivider, mDividerThickness));
        }
    }

    private void setupChildren() {
        // 复用已有的子 View 作为 convertView
        int oldCount = getChildCount();
        View[] oldChildren = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            oldChildren[i] = getChildAt(i);
        }
        // Children are detached before getView runs, so a recycled view has no parent when the
        // adapter returns it.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View convertView = i < oldCount ? oldChildren[i] : null;
            // With more than one view type, the old child at a position may belong to another
            // type, so recycling is dropped and getView has to build a new view.
            if (convertView != null && mAdapter.getViewTypeCount() > 1) {
                convertView = null;
            }
            View child = mAdapter.getView(i, convertView, this);
            // addView rejects a view that already has a parent, so a returned view that is still
            // attached elsewhere is detached first.
            if (child.getParent() != null) {
                ((android.view.ViewGroup) child.getParent()).removeView(child);
            }
            // Disabled positions get no click listener from here.
            if (mOnItemClickListener != null && mAdapter.isEnabled(i)) {
                child.setOnClickListener(new InternalOnClickListener(i));
            }
            addView(child);
        }
    }

    private class InternalOnClickListener implements OnClickListener {

        private final int mPosition;

        InternalOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The position was fixed when the child was built. A data change not yet reflected in
            // the children could leave it at or past getCount, and the callback is skipped in that
            // case.
            if (mOnItemClickListener != null && mAdapter != null && mPosition < mAdapter.getCount()) {
                mOnItemClickListener.onItemClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    /**
     * 固定宽高的分隔线 Drawable
     */
    private static class SizedDrawable extends Drawable {

        private final Drawable mDrawable;
        private final int mSize;

        SizedDrawable(Drawable drawable, int size) {
            mDrawable = drawable;
            mSize = size;
        }

        @Override
        public void draw(Canvas canvas) {
            mDrawable.draw(canvas);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            mDrawable.setBounds(bounds);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mDrawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mDrawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
