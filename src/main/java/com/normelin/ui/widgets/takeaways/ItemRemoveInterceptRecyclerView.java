/*
 * Takes over horizontal drags that happen over the first four adapter positions or over the last
 * one, before the swipe-menu base class handles them. A down event records the x position; a move
 * more than 10 pixels across over one of those items makes onInterceptTouchEvent return true, and
 * every other event goes to the base class.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alrevex.widget.swipemenurecyclerview.SwipeMenuRecyclerView;

public class ItemRemoveInterceptRecyclerView extends SwipeMenuRecyclerView {
	private int startX;

	public ItemRemoveInterceptRecyclerView(Context context) {
		this(context, null);
	}

	public ItemRemoveInterceptRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemRemoveInterceptRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = (int) ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				int currentX = (int) ev.getX();
				int currentY = (int) ev.getY();

				// Only the horizontal distance is checked, so a purely vertical move never
				// triggers interception.
				if (Math.abs(startX - currentX) > 10) {
					View childView = this.findChildViewUnder(currentX, currentY);
					int index = this.getChildAdapterPosition(childView);

					if (index < 4 || index == this.getAdapter().getItemCount() - 1) {
						return true;
					}
				}

				break;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
