/*
 * Lets a multi-line input scroll its own text when it sits inside a scrolling parent. While its
 * content can scroll either way, it asks the parent not to intercept touches. It lifts that
 * request when the gesture ends or is cancelled.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 放在 ScrollView 中的多行输入框: 内容可滚动时, 滑动由输入框自己处理
 */
public class EditTextInScrollView extends EditText {

	public EditTextInScrollView(Context context) {
		super(context);
	}

	public EditTextInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canScrollVertically(1) || canScrollVertically(-1)) {
			getParent().requestDisallowInterceptTouchEvent(true);
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onTouchEvent(event);
	}
}
