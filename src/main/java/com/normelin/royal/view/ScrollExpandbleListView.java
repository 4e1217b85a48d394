/*
 * An expandable list for use inside a scrolling parent. It measures itself at its full content
 * height instead of scrolling itself.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌在 ScrollView 中的 ExpandableListView: 展开全部高度
 */
public class ScrollExpandbleListView extends ExpandableListView {

	public ScrollExpandbleListView(Context context) {
		super(context);
	}

	public ScrollExpandbleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollExpandbleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 fits the size into the 30 bits a MeasureSpec keeps beside its mode.
		// AT_MOST with that size lets the list take its full height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
