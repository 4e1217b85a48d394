/*
 * Consumes touch events, reports scaling or dragging state, and passes recognized gestures to an
 * OnGestureListener.
 */
package com.normelin.royal.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势监测器接口，手势分为双指缩放和拖动
 * 
 *
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
