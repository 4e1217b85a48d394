/*
 * A row of child views used as tabs. Clicking a child marks it selected, clears selection on its
 * siblings, and then reports the position and the view to the listener.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向标签栏: 布局中的每个子 View 是一个标签, 选中的标签 setSelected(true)
 */
public class TabLayout2 extends LinearLayout {

	private OnTabItemClickListener onTabItemClickListener;

	public TabLayout2(Context context) {
		super(context);
	}

	public TabLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the children present when inflation finishes get a click listener; each one
		// captures its own position in a final copy.
		for (int i = 0; i < getChildCount(); i++) {
			final int position = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
					if (onTabItemClickListener != null) {
						onTabItemClickListener.onTabItemClick(position, v);
					}
				}
			});
		}
	}

	/** 选中第 position 个标签 */
	public void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// A position outside the child range leaves every tab unselected.
			getChildAt(i).setSelected(i == position);
		}
	}

	public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
		this.onTabItemClickListener = onTabItemClickListener;
	}

	public interface OnTabItemClickListener {
		void onTabItemClick(int position, View item);
	}
}
