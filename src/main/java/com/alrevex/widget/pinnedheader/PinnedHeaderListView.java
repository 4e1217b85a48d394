/*
 * Draws a floating section header over a ListView whose adapter implements the nested section
 * interface. After the normal rows are drawn, dispatchDraw finds the section of the first visible
 * row, skipping list header views. It asks the adapter for that section's header view, measures it
 * to the list's inner width and paints it at the top. When the next section-header row comes
 * within the header's height, the pinned header is shifted up by the overlap. The header view, its
 * section and its view type are cached between frames, and setAdapter and layoutChildren reset the
 * cached section so the next frame requests a fresh header.
 */
package com.alrevex.widget.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组 ListView：顶部固定显示第一条可见条目所在组的组头，下一组的组头到达时把它推上去
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Set only when the adapter given to setAdapter implements the section interface; while it is
     * null, dispatchDraw draws no pinned header.
     */
    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    /**
     * -1 means no section is cached. Section numbers are never negative, so the next draw always
     * fetches the header again.
     */
    private int mCurrentSection = -1;
    /**
     * View type of mCurrentHeader. The cached view is offered back as convertView only when the
     * new section's header type matches, so the adapter never receives a view of another type to
     * reuse.
     */
    private int mCurrentHeaderViewType = -1;

    public interface PinnedSectionedHeaderAdapter {

        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void layoutChildren() {
        // 数据变化后重新布局时强制重建固定组头
        mCurrentSection = -1;
        super.layoutChildren();
    }

    /**
     * Overload that accepts the nested listener type and forwards it to the standard setter, which
     * works because that class implements AdapterView.OnItemClickListener.
     */
    public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null || getChildCount() == 0 || mAdapter.getCount() == 0) {
            return;
        }
        // ListView positions count views added with addHeaderView, so subtracting them gives the
        // position in the sectioned adapter. For example, with one list header and first visible
        // position 3, the result is 2. A negative value means a list header view is still at the
        // top, so nothing is pinned.
        int firstVisibleItem = getFirstVisiblePosition() - getHeaderViewsCount();
        if (firstVisibleItem < 0 || firstVisibleItem >= mAdapter.getCount()) {
            return;
        }
        // 第一条就是组头且完整显示时不需要固定组头
        if (mAdapter.isSectionHeader(firstVisibleItem) && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        // The header is requested only when nothing is cached yet or the section has changed.
        // Otherwise the same view is measured and drawn again on every frame.
        if (mCurrentHeader == null || section != mCurrentSection) {
            int viewType = mAdapter.getSectionHeaderViewType(section);
            mCurrentHeader = mAdapter.getSectionHeaderView(section,
                    viewType == mCurrentHeaderViewType ? mCurrentHeader : null, this);
            mCurrentHeaderViewType = viewType;
            mCurrentSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is exact so the header spans the list's inner width. The height is unspecified
        // so the header takes its natural height.
        mCurrentHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = mCurrentHeader.getMeasuredHeight();
        mCurrentHeader.layout(0, 0, width, headerHeight);

        int offset = 0;
        // Scans the rows below the first one for the next section-header row, stopping at the
        // first one found. This assumes child i shows position firstVisibleItem + i. For example,
        // with a header 40 px high and the next header row's top at 25 px below the padding,
        // offset is -15, so the pinned header is drawn 15 px higher.
        for (int i = 1; i < getChildCount(); i++) {
            int position = firstVisibleItem + i;
            if (position < mAdapter.getCount() && mAdapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }
        // Moves the canvas inside the padding and clips it to the header's bounds. The saved state
        // is restored afterwards so that later drawing is not translated or clipped.
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, width, headerHeight);
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * 点击回调分成条目（组号、组内位置）和组头两种
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * When list header or footer views exist, the adapter is a HeaderViewListAdapter. It is
         * unwrapped and the header count is subtracted so that rawPosition indexes the sectioned
         * adapter. Taps on list header views (negative positions) and on any adapter other than
         * SectionedBaseAdapter are ignored. An in-section position of -1 marks a section-header
         * row and is routed to onSectionClick.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
            if (listAdapter instanceof HeaderViewListAdapter) {
                listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                rawPosition -= ((ListView) adapterView).getHeaderViewsCount();
            }
            if (!(listAdapter instanceof SectionedBaseAdapter) || rawPosition < 0) {
                return;
            }
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) listAdapter;
            int section = adapter.getSectionForPosition(rawPosition);
            int position = adapter.getPositionInSectionForPosition(rawPosition);
            if (position == -1) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, position, id);
            }
        }

        /**
         * Receives taps on item rows, with the section number and the item's index inside that
         * section.
         */
        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        /**
         * Receives taps on section-header rows.
         */
        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
