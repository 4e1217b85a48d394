/*
 * Makes a ViewPager size itself to its tallest page when the parent does not fix its height. Each
 * current child is measured with an unconstrained height. The largest result becomes an exact
 * height before normal measurement runs.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容变化的 ViewPager: 高度为 wrap_content 时取子页面中最高的高度
 */
public class ContentViewPager extends ViewPager {

	public ContentViewPager(Context context) {
		super(context);
	}

	public ContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only AT_MOST and UNSPECIFIED heights are replaced; an EXACTLY height from the parent is
		// kept as given.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// With no children, or only zero-height ones, the original spec is passed on
			// unchanged.
			if (height > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
