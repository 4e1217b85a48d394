package com.normelin.ui.widgets.horizontalrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 横向拉动刷新：内容已滑到左/右边缘时继续拖动，露出对应一侧的刷新头，超过刷新距离松手即回调刷新。
 */
public class HorizontalRefreshLayout extends FrameLayout {

	public static final int START = 0;
	public static final int END = 1;

	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAGGING = 1;
	private static final int STATE_READY = 2;
	private static final int STATE_REFRESHING = 3;

	private View mContentView;
	private RefreshHeader mLeftHeader;
	private RefreshHeader mRightHeader;
	private View mLeftHeaderView;
	private View mRightHeaderView;
	private RefreshCallBack mRefreshCallback;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private int mState = STATE_IDLE;
	/** 正数为向右拖（露出左侧头），负数为向左拖（露出右侧头） */
	private float mOffset;
	private int mDragSide = START;

	public HorizontalRefreshLayout(Context context) {
		this(context, null);
	}

	public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshCallback(RefreshCallBack callback) {
		mRefreshCallback = callback;
	}

	/**
	 * @param startOrEnd START 左侧，END 右侧
	 */
	public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
		if (startOrEnd == START) {
			if (mLeftHeaderView != null) removeView(mLeftHeaderView);
			mLeftHeader = header;
			mLeftHeaderView = header.getView(this);
			addView(mLeftHeaderView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, android.view.Gravity.START));
		} else {
			if (mRightHeaderView != null) removeView(mRightHeaderView);
			mRightHeader = header;
			mRightHeaderView = header.getView(this);
			addView(mRightHeaderView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, android.view.Gravity.END));
		}
		layoutHeaders();
	}

	private View getContentView() {
		if (mContentView == null || mContentView.getParent() != this) {
			for (int i = getChildCount() - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child != mLeftHeaderView && child != mRightHeaderView) {
					mContentView = child;
					break;
				}
			}
		}
		return mContentView;
	}

	private int headerWidth(View header) {
		if (header == null) return 0;
		int w = header.getMeasuredWidth();
		return w > 0 ? w : (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutHeaders();
	}

	private void layoutHeaders() {
		if (mLeftHeaderView != null) mLeftHeaderView.setTranslationX(mOffset - headerWidth(mLeftHeaderView));
		if (mRightHeaderView != null) mRightHeaderView.setTranslationX(mOffset + headerWidth(mRightHeaderView));
		View content = getContentView();
		if (content != null) content.setTranslationX(mOffset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mState == STATE_REFRESHING) {
			return true;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				View content = getContentView();
				if (content != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					if (dx > 0 && mLeftHeader != null && !content.canScrollHorizontally(-1)) {
						startDrag(START);
						mLastX = ev.getX();
						return true;
					}
					if (dx < 0 && mRightHeader != null && !content.canScrollHorizontally(1)) {
						startDrag(END);
						mLastX = ev.getX();
						return true;
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startDrag(int side) {
		mState = STATE_DRAGGING;
		mDragSide = side;
		getParent().requestDisallowInterceptTouchEvent(true);
		if (side == START && mLeftHeader != null) {
			mLeftHeader.onStart(headerWidth(mLeftHeaderView), mLeftHeaderView);
		} else if (side == END && mRightHeader != null) {
			mRightHeader.onStart(headerWidth(mRightHeaderView), mRightHeaderView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == STATE_IDLE || mState == STATE_REFRESHING) {
			return mState == STATE_REFRESHING || super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float delta = (ev.getX() - mLastX) / 2f;
				mLastX = ev.getX();
				moveTo(mOffset + delta);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				release();
				return true;
		}
		return true;
	}

	private void moveTo(float offset) {
		if (mDragSide == END) {
			offset = Math.max(-headerWidth(mRightHeaderView) * 2, Math.min(0, offset));
		} else {
			offset = Math.min(headerWidth(mLeftHeaderView) * 2, Math.max(0, offset));
		}
		mOffset = offset;
		layoutHeaders();
		if (mOffset > 0 && mLeftHeader != null) {
			float refreshDistance = headerWidth(mLeftHeaderView);
			mLeftHeader.onDragging(mOffset, refreshDistance, mLeftHeaderView);
			updateReady(mOffset >= refreshDistance, mLeftHeader, mLeftHeaderView);
		} else if (mOffset < 0 && mRightHeader != null) {
			float refreshDistance = headerWidth(mRightHeaderView);
			mRightHeader.onDragging(-mOffset, refreshDistance, mRightHeaderView);
			updateReady(-mOffset >= refreshDistance, mRightHeader, mRightHeaderView);
		}
	}

	private void updateReady(boolean ready, RefreshHeader header, View headerView) {
		if (ready && mState != STATE_READY) {
			mState = STATE_READY;
			header.onReadyToRelease(headerView);
		} else if (!ready && mState == STATE_READY) {
			mState = STATE_DRAGGING;
		}
	}

	private void release() {
		if (mState == STATE_READY) {
			mState = STATE_REFRESHING;
			if (mOffset > 0) {
				mLeftHeader.onRefreshing(mLeftHeaderView);
				animateTo(headerWidth(mLeftHeaderView));
				if (mRefreshCallback != null) mRefreshCallback.onLeftRefreshing();
			} else {
				mRightHeader.onRefreshing(mRightHeaderView);
				animateTo(-headerWidth(mRightHeaderView));
				if (mRefreshCallback != null) mRefreshCallback.onRightRefreshing();
			}
		} else {
			mState = STATE_IDLE;
			animateTo(0);
		}
	}

	/**
	 * 刷新结束，收回刷新头。
	 */
	public void onRefreshComplete() {
		mState = STATE_IDLE;
		animateTo(0);
	}

	private void animateTo(float target) {
		ValueAnimator animator = ValueAnimator.ofFloat(mOffset, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffset = (Float) animation.getAnimatedValue();
				layoutHeaders();
			}
		});
		animator.start();
	}
}
