/*
 * Lets the user long-press a grid cell and drag it to a new position. dispatchTouchEvent records
 * the press, copies the touched child into a bitmap and schedules mLongClickRunnable. Moving more
 * than 20 pixels first cancels it. When the runnable fires, the cell is hidden and the bitmap is
 * shown in a translucent floating window added through WindowManager. onTouchEvent then moves that
 * window and asks the adapter to reorder items whenever the finger enters another cell. Release or
 * cancel restores visibility and removes the window. Dragging only starts when the adapter
 * implements DragGridBaseAdapter.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.normelin.royal.chat.adapter.DragGridBaseAdapter;

/**
 * 长按后可拖动交换位置的 GridView; 适配器需实现 DragGridBaseAdapter
 */
public class DragGridView extends GridView {

	/**
	 * Milliseconds a finger must stay down before the drag begins.
	 */
	private static final long DRAG_RESPONSE_MS = 600;

	private boolean isDrag = false;
	private int mDownX;
	private int mDownY;
	private int moveX;
	private int moveY;
	private int mDragPosition = AdapterView.INVALID_POSITION;
	private View mStartDragItemView;
	private ImageView mDragImageView;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowLayoutParams;
	private Bitmap mDragBitmap;
	/**
	 * Distance from the touch point to the pressed cell's top-left corner, so the floating image
	 * keeps the same grab point under the finger.
	 */
	private int mPoint2ItemTop;
	private int mPoint2ItemLeft;
	/**
	 * Difference between screen and view coordinates at press time; it converts view-local touch
	 * positions into window positions.
	 */
	private int mOffset2Top;
	private int mOffset2Left;
	private DragGridBaseAdapter mDragAdapter;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			if (mStartDragItemView == null) {
				return;
			}
			isDrag = true;
			mStartDragItemView.setVisibility(View.INVISIBLE);
			createDragImage(mDragBitmap, mDownX, mDownY);
			// A null snapshot, or a window that could not be added, abandons the drag and shows
			// the cell again.
			if (mDragImageView == null) {
				onStopDrag();
				isDrag = false;
			}
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter clears mDragAdapter, so ACTION_DOWN skips the drag setup entirely.
		if (adapter instanceof DragGridBaseAdapter) {
			mDragAdapter = (DragGridBaseAdapter) adapter;
		} else {
			mDragAdapter = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = (int) ev.getX();
				mDownY = (int) ev.getY();
				mDragPosition = pointToPosition(mDownX, mDownY);
				if (mDragPosition == AdapterView.INVALID_POSITION || mDragAdapter == null) {
					return super.dispatchTouchEvent(ev);
				}
				// pointToPosition returns an adapter position; subtracting the first visible
				// position gives the child index. Example: position 12 with first visible 8 is
				// child 4.
				mStartDragItemView = getChildAt(mDragPosition - getFirstVisiblePosition());
				if (mStartDragItemView == null) {
					return super.dispatchTouchEvent(ev);
				}
				mPoint2ItemTop = mDownY - mStartDragItemView.getTop();
				mPoint2ItemLeft = mDownX - mStartDragItemView.getLeft();
				mOffset2Top = (int) (ev.getRawY() - mDownY);
				mOffset2Left = (int) (ev.getRawX() - mDownX);
				// The drawing cache is copied and then destroyed, so mDragBitmap stays usable
				// after the cell is redrawn or hidden.
				mStartDragItemView.setDrawingCacheEnabled(true);
				Bitmap cache = mStartDragItemView.getDrawingCache();
				mDragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
				mStartDragItemView.destroyDrawingCache();
				mHandler.postDelayed(mLongClickRunnable, DRAG_RESPONSE_MS);
				break;
			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				// Moving over 20 pixels before the delay ends counts as a scroll and cancels the
				// pending drag start. Once dragging, movement is handled in onTouchEvent.
				if (!isDrag && (Math.abs(x - mDownX) > 20 || Math.abs(y - mDownY) > 20)) {
					mHandler.removeCallbacks(mLongClickRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mHandler.removeCallbacks(mLongClickRunnable);
				break;
			default:
				break;
		}
		// Every event still goes through normal dispatch, so scrolling and clicks work when no
		// drag is active.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While dragging, events are consumed here so the grid does not scroll under the finger.
		if (isDrag && mDragImageView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					moveX = (int) ev.getX();
					moveY = (int) ev.getY();
					onDragItem(moveX, moveY);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					onStopDrag();
					isDrag = false;
					break;
				default:
					break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void createDragImage(Bitmap bitmap, int downX, int downY) {
		if (bitmap == null) {
			return;
		}
		mWindowLayoutParams = new WindowManager.LayoutParams();
		mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
		mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Window position is the touch point minus the grab offset plus the view-to-screen offset.
		// Example: touch y 150, 30 px into the cell, view starting 200 px down the screen gives y
		// = 320.
		mWindowLayoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
		mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top;
		mWindowLayoutParams.alpha = 0.55f;
		mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The floating image takes neither touches nor focus, so events keep reaching this grid.
		mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mDragImageView = new ImageView(getContext());
		mDragImageView.setImageBitmap(bitmap);
		try {
			mWindowManager.addView(mDragImageView, mWindowLayoutParams);
		} catch (Exception e) {
			mDragImageView = null;
		}
		// Tells the adapter which position to draw hidden while its image floats.
		mDragAdapter.setHideItem(mDragPosition);
	}

	private void removeDragImage() {
		if (mDragImageView != null) {
			try {
				mWindowManager.removeView(mDragImageView);
			} catch (Exception ignored) {
			}
			mDragImageView = null;
		}
	}

	private void onDragItem(int moveX, int moveY) {
		mWindowLayoutParams.x = moveX - mPoint2ItemLeft + mOffset2Left;
		mWindowLayoutParams.y = moveY - mPoint2ItemTop + mOffset2Top;
		try {
			mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
		} catch (Exception ignored) {
		}
		// Entering a different valid cell reorders the data and moves the hidden marker to the new
		// position. Gaps between cells give INVALID_POSITION and leave the order unchanged.
		int tempPosition = pointToPosition(moveX, moveY);
		if (tempPosition != mDragPosition && tempPosition != AdapterView.INVALID_POSITION) {
			mDragAdapter.reorderItems(mDragPosition, tempPosition);
			mDragAdapter.setHideItem(tempPosition);
			mDragPosition = tempPosition;
		}
	}

	private void onStopDrag() {
		// Both the child at the final position and the originally pressed view are made visible
		// again, since reordering can change which child shows the dragged item.
		View view = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		if (mStartDragItemView != null) {
			mStartDragItemView.setVisibility(View.VISIBLE);
		}
		// -1 tells the adapter that no item is hidden any more.
		mDragAdapter.setHideItem(-1);
		removeDragImage();
	}
}
