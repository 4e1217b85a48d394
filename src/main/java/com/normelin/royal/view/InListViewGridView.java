/*
 * Makes a GridView measure to the full height of all its rows, for nesting inside a scrolling
 * list. It always replaces the parent's height limit with a very large AT_MOST bound.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在 ListView 中的 GridView: 展开全部高度
 */
public class InListViewGridView extends GridView {

	public InListViewGridView(Context context) {
		super(context);
	}

	public InListViewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InListViewGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
