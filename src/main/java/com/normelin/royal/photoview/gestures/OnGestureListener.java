package com.normelin.royal.photoview.gestures;

/**
 * Receives the three gestures a GestureDetector recognizes: scale, drag and fling.
 */
public interface OnGestureListener {

	/**
	 * 双指缩放回调
	 * @param scaleFactor
	 * @param focusX
	 * @param focusY
	 */
	void onScale(float scaleFactor, float focusX, float focusY);

	/**
	 * 拖拽手势回调
	 * @param dx
	 * @param dy
	 */
	void onDrag(float dx, float dy);

	/**
	 * 快速滑动手势回调
	 * @param startX
	 * @param startY
	 * @param velocityX
	 * @param velocityY
	 */
	void onFling(float startX, float startY, float velocityX, float velocityY);
}
