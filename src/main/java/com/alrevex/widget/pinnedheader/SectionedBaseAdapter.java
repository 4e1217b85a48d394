/*
 * Flattens sections into one list in which each section takes one header row followed by
 * getCountForSection items. The final BaseAdapter overrides map every flat position back to a
 * section and an in-section index. Each lookup walks the sections from the start, so it costs time
 * linear in the section count. Header rows use view type 0 and item rows use view type 1.
 */
package com.alrevex.widget.pinnedheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组 Adapter：列表中每组先是一行组头，后面是该组的条目
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Both constants must stay within 0..getViewTypeCount()-1, which is what ListView recycling
     * expects.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 adds the header row. For example, sections of 2 and 3 items give 2+1+3+1 = 7
            // rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        // Header rows have a negative in-section index and return null as their item.
        return positionInSection < 0 ? null : getItem(section, positionInSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        // A header row returns its section number as its id.
        return positionInSection < 0 ? section : getItemId(section, positionInSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * 列表位置所在的组
     */
    @Override
    public final int getSectionForPosition(int position) {
        // Section i covers the range [start, start+count+1). With sections of 2 and 3 items,
        // section 0 covers positions 0–2 and section 1 covers 3–6, so position 4 maps to section
        // 1. Positions out of range return 0.
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                return i;
            }
            sectionStart = sectionEnd;
        }
        return 0;
    }

    /**
     * 列表位置在组内的位置，组头为 -1
     */
    public int getPositionInSectionForPosition(int position) {
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // Subtracting start and 1 makes the header row -1. Position 4 in the example above
                // gives 4-3-1 = 0, the first item of section 1. Positions out of range return 0.
                return position - sectionStart - 1;
            }
            sectionStart = sectionEnd;
        }
        return 0;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Returns true only when the position equals a section's start row. It stops with false as
        // soon as the start passes the position; in the example above, only positions 0 and 3 are
        // headers.
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += getCountForSection(i) + 1;
        }
        return false;
    }

    @Override
    public final int getSectionHeaderViewType(int section) {
        // Every section header shares one type, so the pinned-header list can always offer its
        // cached header view back for reuse.
        return HEADER_VIEW_TYPE;
    }
}
