/*
 * Item decoration for vertical RecyclerViews. getItemOffsets reserves room above the first item of
 * each group, and onDrawOver paints headers into that space. The first visible item's header is
 * pinned at the top and pushed up by the next group's header. Header views come from the adapter,
 * are cached per header id, measured to the list's inner width, and drawn by translating the
 * canvas. Items whose header id is negative have no header.
 */
package com.alrevex.widget.stickyrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 竖直列表的分组头：每组第一条上方留出组头的位置并画出组头；列表顶部固定画第一条可见条目的组头，
 * 下一组的组头到达时把它推上去。getHeaderId 小于 0 的条目没有组头。
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * Holds one holder per header id, bound once with the position that first requested it.
     * invalidateHeaders must be called after data changes so that headers are created and bound
     * again.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> mHeaderViews = new LongSparseArray<>();
    private final Rect mTempRect = new Rect();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 清除缓存的组头（数据变化后调用）
     */
    public void invalidateHeaders() {
        mHeaderViews.clear();
    }

    private boolean hasNewHeader(int position) {
        // Positions out of range, including NO_POSITION (-1), have no header.
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return false;
        }
        long headerId = mAdapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        // A header starts at position 0 or wherever the id differs from the previous item.
        return position == 0 || mAdapter.getHeaderId(position - 1) != headerId;
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderViews.get(headerId);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            // Default layout params are set so that the measuring below can read params.height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mHeaderViews.put(headerId, holder);
        }
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // A positive fixed height is measured exactly; otherwise the header takes its natural
        // height. Measuring and layout happen on every call, so the header follows changes in the
        // list's width.
        int heightSpec = params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (hasNewHeader(position)) {
            // Pushes the group's first item down by the header's height. For example, a 40 px
            // header reserves 40 px above that item.
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        if (childCount <= 0 || mAdapter.getItemCount() <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        boolean stickyDrawn = false;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children with no adapter position, such as those being removed, and items without a
            // header are skipped.
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0) {
                continue;
            }
            if (!stickyDrawn) {
                // 第一条可见条目：组头固定在顶部，被下一组的组头推上去
                stickyDrawn = true;
                View header = getHeader(parent, position);
                // The header normally sits just above its item, but it never goes above the top
                // padding. With padding 0, a child at 100 and a 40 px header, it is drawn at 60;
                // once the child scrolls up past 40, it stays at 0.
                int headerTop = Math.max(top, child.getTop() - header.getHeight());
                // If the next group's header would overlap, the pinned header is pushed up. For
                // example, the next child at 70 with a 40 px header puts that header at 30, so a
                // 40 px pinned header moves to -10.
                View next = findNextHeaderChild(parent, i, position);
                if (next != null) {
                    int nextHeaderTop = next.getTop() - getHeader(parent, parent.getChildAdapterPosition(next)).getHeight();
                    headerTop = Math.min(headerTop, nextHeaderTop - header.getHeight());
                }
                drawHeader(canvas, header, left, headerTop);
            } else if (hasNewHeader(position)) {
                View header = getHeader(parent, position);
                drawHeader(canvas, header, left, child.getTop() - header.getHeight());
            }
        }
    }

    /**
     * Returns the first child after index that starts a group with a different header id, or null
     * if none is visible.
     */
    private View findNextHeaderChild(RecyclerView parent, int index, int position) {
        long headerId = mAdapter.getHeaderId(position);
        for (int j = index + 1; j < parent.getChildCount(); j++) {
            View child = parent.getChildAt(j);
            int p = parent.getChildAdapterPosition(child);
            if (p != RecyclerView.NO_POSITION && hasNewHeader(p) && mAdapter.getHeaderId(p) != headerId) {
                return child;
            }
        }
        return null;
    }

    /**
     * Translates the canvas to the header's position, clips it to the header's size, draws the
     * header, and restores the canvas.
     */
    private void drawHeader(Canvas canvas, View header, int left, int top) {
        int save = canvas.save();
        canvas.translate(left, top);
        mTempRect.set(0, 0, header.getWidth(), header.getHeight());
        canvas.clipRect(mTempRect);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }
}
