/*
 * Wraps the AMap MapView so that, for the length of a gesture, its parent chain is asked not to
 * intercept touches. A drag on the map is therefore not taken over by an enclosing scroll
 * container. The request is lifted again on release or cancel.
 */
package com.elsabex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.amap.api.maps.MapView;

/**
 * 高德地图控件：放在可滚动的布局中时，拖动地图不会让外层跟着滚动
 */
public class MBaseAmapView extends MapView {

	public MBaseAmapView(Context context) {
		super(context);
	}

	public MBaseAmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MBaseAmapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		if (parent != null) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
				parent.requestDisallowInterceptTouchEvent(true);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
