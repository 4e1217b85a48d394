/*
 * Wraps a StickyListHeadersAdapter so that each row starting a new header id is shown as a
 * vertical LinearLayout with the header above the item. After each frame, the list also paints the
 * first visible row's header pinned at the top, pushed up when the next header-bearing row comes
 * near. Group boundaries are found by comparing getHeaderId of neighbouring positions. A
 * DataSetObserver on the wrapped adapter forwards changes to the wrapper and resets the cached
 * header id. Wrapping happens only through the typed setAdapter overload.
 */
package com.alrevex.widget.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组 ListView：每组第一条上方显示组头（StickyListHeadersAdapter.getHeaderView），
 * 列表顶部固定显示第一条可见条目所在组的组头，下一组的组头到达时把它推上去。
 * 位置（getFirstVisiblePosition、setSelection）都是 Adapter 中条目的位置。
 */
public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter mAdapter;
    private View mStickyHeader;
    /**
     * Sentinel meaning no cached header id. Resetting it makes the next draw ask the adapter for
     * the header again, unless the adapter itself returns this id.
     */
    private long mStickyHeaderId = Long.MIN_VALUE;
    /**
     * The current wrapper is kept so that its observer can be unregistered when the adapter is
     * replaced.
     */
    private WrapperAdapter mWrapper;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalFadingEdgeEnabled(false);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        mStickyHeader = null;
        mStickyHeaderId = Long.MIN_VALUE;
        // Unregisters the old wrapper's observer so that the previous adapter no longer notifies
        // this list.
        if (mWrapper != null) {
            mWrapper.release();
        }
        mWrapper = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    private boolean hasHeader(int position) {
        // True for position 0 and wherever the id differs from the row before. For ids A, A, B,
        // positions 0 and 2 have headers.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null || getChildCount() == 0 || mAdapter.getCount() == 0) {
            return;
        }
        // No list header views are subtracted here; the first visible position is used directly as
        // an adapter position.
        int firstPosition = getFirstVisiblePosition();
        if (firstPosition < 0 || firstPosition >= mAdapter.getCount()) {
            return;
        }
        long headerId = mAdapter.getHeaderId(firstPosition);
        // The header is fetched for the first visible position. The previous sticky view is passed
        // in as convertView so it can be reused.
        if (mStickyHeader == null || headerId != mStickyHeaderId) {
            mStickyHeader = mAdapter.getHeaderView(firstPosition, mStickyHeader, this);
            mStickyHeaderId = headerId;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is exact and the height unspecified, so the header fills the inner width at
        // its natural height.
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = mStickyHeader.getMeasuredHeight();
        mStickyHeader.layout(0, 0, width, headerHeight);

        // 下一组的组头到达顶部组头位置时，把固定的组头往上推
        int offset = 0;
        // Each wrapper row stacks its header above its item, so the top of the row that starts the
        // next group is where its header begins. For example, with a header 48 px high and that
        // row's top 30 px below the padding, offset is -18.
        for (int i = 1; i < getChildCount(); i++) {
            int position = firstPosition + i;
            if (position < mAdapter.getCount() && hasHeader(position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }
        // Clips the canvas to the header's bounds and restores it afterwards so that later drawing
        // is unaffected.
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, width, headerHeight);
        mStickyHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * 条目外包一层：需要时在条目上方加组头
     */
    private class WrapperAdapter extends BaseAdapter {

        /**
         * Count, ids, view types and enabled state all pass straight through to this delegate, so
         * positions match one to one; only getView adds the header.
         */
        private final StickyListHeadersAdapter mDelegate;
        private final DataSetObserver mObserver;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            // Both callbacks reset the sticky id so the pinned header is fetched again. They then
            // notify this wrapper's own observers, which include the ListView.
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    mStickyHeaderId = Long.MIN_VALUE;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    mStickyHeaderId = Long.MIN_VALUE;
                    notifyDataSetInvalidated();
                }
            };
            // The observer stays registered until release is called.
            mDelegate.registerDataSetObserver(mObserver);
        }

        void release() {
            mDelegate.unregisterDataSetObserver(mObserver);
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A convertView is reused only if it is a WrapperView. Its last item and header are
            // offered back to the delegate as convertViews.
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
                    : new WrapperView(parent.getContext());
            View item = mDelegate.getView(position, wrapper.mItem, wrapper);
            View header = null;
            if (hasHeader(position)) {
                // Only the first row of a group gets a header view; other rows hold only the item.
                header = mDelegate.getHeaderView(position, wrapper.mHeader, wrapper);
            }
            wrapper.update(header, item);
            return wrapper;
        }
    }

    private static class WrapperView extends LinearLayout {

        /**
         * Last header placed in this row. It is kept even when a later row has no header, so it
         * can be offered for reuse again.
         */
        View mHeader;
        View mItem;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View header, View item) {
            // Clearing first ensures a reused row that no longer starts a group loses its old
            // header.
            removeAllViews();
            if (header != null) {
                // A view still attached to another parent cannot be added (addView throws), so it
                // is removed from that parent first.
                detach(header);
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                mHeader = header;
            }
            detach(item);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            // An item height of MATCH_PARENT becomes WRAP_CONTENT inside the row; explicit pixel
            // heights and WRAP_CONTENT are kept.
            int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, height == LayoutParams.MATCH_PARENT
                    ? LayoutParams.WRAP_CONTENT : height));
            mItem = item;
        }

        private static void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
