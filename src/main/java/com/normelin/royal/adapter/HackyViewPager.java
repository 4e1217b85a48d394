/*
 * ViewPager that catches the IllegalArgumentException its base touch handling can throw during
 * multi-touch on zoomable image pages, and treats that event as not handled.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与可缩放的图片控件一起使用的 ViewPager: 吞掉多点触控时 ViewPager 抛出的 IllegalArgumentException
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// false means the pager neither intercepts nor consumes this event, so it carries on
			// to the child view.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
