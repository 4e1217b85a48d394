/*
 * Tells a pull-to-refresh container whether the expandable list sits at its very top or bottom. An
 * empty list allows pulling both ways.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可下拉/上拉判断的 ExpandableListView
 */
public class PullableExpandableListView extends ExpandableListView implements Pullable {

	public PullableExpandableListView(Context context) {
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		// Pulling down is allowed only when the first row is shown and its top edge is not clipped
		// above the list.
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// Converts the last row's adapter position to a child index, because children exist
			// only for the visible rows.
			int index = getLastVisiblePosition() - getFirstVisiblePosition();
			return getChildAt(index) != null && getChildAt(index).getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
