/*
 * Adds a switch to a ViewPager: while stopTouch is true, onInterceptTouchEvent and onTouchEvent
 * both return false, so swipes go to child views and the pager never pages by touch.
 * setCurrentItem still changes pages.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 继承自ViewPager, 并自定义是否可以左右滑动
 */
public class CustomViewPager extends ViewPager {

	/**
	 * 是否停止对ViewPager的滑动事件的拦截, 默认为false
	 */
	public boolean stopTouch = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStopTouch(boolean stopTouch) {
		this.stopTouch = stopTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (stopTouch) { // 不拦截
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (stopTouch) { // 禁止滑动
			return false;
		}
		return super.onTouchEvent(ev);
	}

}
