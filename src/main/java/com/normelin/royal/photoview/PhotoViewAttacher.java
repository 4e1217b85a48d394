/*
 * Adds pinch zoom, drag, double-tap zoom, and tap and long-press callbacks to an ImageView shown
 * with the MATRIX scale type. The drawn matrix is mBaseMatrix, which fits the drawable centered in
 * the view, followed by mSuppMatrix, which collects the user's scaling and translation. Every
 * gesture changes mSuppMatrix and then calls checkAndDisplayMatrix, which adjusts it so the image
 * stays centered or edge-aligned and then applies the product to the view. update rebuilds the
 * base matrix and clears user changes. It runs at construction, when a layout pass changes the
 * view's size, and when PhotoView swaps its image.
 */
package com.normelin.royal.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、拖动、双击放大和单击/长按回调。图片以 MATRIX 方式显示, 初始为居中适应。
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The scale limits are relative to the fitted size: 1 is the fitted image and 3 is three times
     * that.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * A scratch array reused by getScale, so reading the scale allocates nothing.
     */
    private final float[] mMatrixValues = new float[9];

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private OnPhotoTapListener mPhotoTapListener;
    private View.OnLongClickListener mLongClickListener;
    private int mLastWidth;
    private int mLastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // This replaces any touch listener set on the view before.
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first keeps the listener from being registered twice after the view is
                // attached again.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(PhotoViewAttacher.this);
                v.getViewTreeObserver().addOnGlobalLayoutListener(PhotoViewAttacher.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(PhotoViewAttacher.this);
            }
        });
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scaling is allowed only away from a limit: at the maximum only shrinking works,
                // and at the minimum only growing.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // The factor is clamped to the limits; for example, scale 2.8 and factor 1.2
                    // would give 3.36, so the target becomes 3 and the factor 3/2.8, about 1.071.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    factor = target / scale;
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch is in progress.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the old position minus the new one, so they are negated to
                // move the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                if (mImageView.getParent() != null) {
                    // When zoomed in, the scrolling parent is asked not to intercept, so drags pan
                    // the image. At fitted scale the parent may take the swipe.
                    mImageView.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // The tap position is given as a fraction of the displayed image; for
                        // example, a rect with left 100 and width 400 tapped at x 300 gives 0.5. A
                        // tap outside the image reports -1, -1.
                        float xResult = (e.getX() - rect.left) / rect.width();
                        float yResult = (e.getY() - rect.top) / rect.height();
                        mPhotoTapListener.onPhotoTap(mImageView, xResult, yResult);
                    } else {
                        mPhotoTapListener.onPhotoTap(mImageView, -1, -1);
                    }
                    return true;
                }
                // With no tap listener, performClick runs instead, so an ordinary OnClickListener
                // still fires.
                return mImageView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double taps cycle the zoom: below 2 goes to 2, from 2 up to below 3 goes to 3,
                // and 3 goes back to 1. So 1 becomes 2, then 3, then 1.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }
        });
        // At construction the view may have no size yet. The base matrix then stays identity until
        // onGlobalLayout sees a real size.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /** 图片变化后调用: 重新计算居中适应的基准矩阵并清除缩放 */
    public void update() {
        // User zoom and pan are cleared before the base matrix is rebuilt, so a new image always
        // starts at the fitted scale.
        mSuppMatrix.reset();
        updateBaseMatrix(mImageView.getDrawable());
        checkAndDisplayMatrix();
    }

    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // The scale is the length of the x axis, sqrt(scaleX² + skewY²), which equals scaleX when
        // there is no rotation. Only mSuppMatrix is measured, so the result is relative to the
        // fitted size.
        return (float) Math.sqrt(Math.pow(mMatrixValues[Matrix.MSCALE_X], 2) + Math.pow(mMatrixValues[Matrix.MSKEW_Y], 2));
    }

    /**
     * The same RectF is returned on every call and overwritten by the next one; it is null when
     * there is no drawable.
     */
    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // Post-concatenation applies the user matrix after the base fit, in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewW = mImageView.getWidth();
            float viewH = mImageView.getHeight();
            float dx = 0;
            float dy = 0;
            // Each axis is handled the same way. An image no taller than the view is centered; for
            // example, view height 800, rect height 600 and top 50 give dy = 100 − 50 = 50. A
            // taller image has any gap at an edge pulled shut, so top 30 gives dy −30.
            if (rect.height() <= viewH) {
                dy = (viewH - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewH) {
                dy = viewH - rect.bottom;
            }
            if (rect.width() <= viewW) {
                dx = (viewW - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewW) {
                dx = viewW - rect.right;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        // The matrix is applied even when there is no drawable, and a reset base matrix then
        // leaves just the user matrix.
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private void updateBaseMatrix(Drawable d) {
        mBaseMatrix.reset();
        if (d == null) {
            return;
        }
        float viewW = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewH = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Before layout, or for a drawable without an intrinsic size (reported as -1), the base
        // matrix stays identity.
        if (viewW <= 0 || viewH <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, viewW, viewH);
        // CENTER scales evenly to fit inside and centers the result; for example, 2000×1000 in a
        // 1000×1000 view scales by 0.5 to 1000×500, with its top at 250.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable the event is not consumed, so the view's normal touch handling applies.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        // The gesture detector is the left operand of ||, so it is always called and both
        // detectors see every event.
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    @Override
    public void onGlobalLayout() {
        // Only a change in size resets the zoom, so layout passes that keep the size leave the
        // user's zoom alone.
        if (mImageView.getWidth() != mLastWidth || mImageView.getHeight() != mLastHeight) {
            mLastWidth = mImageView.getWidth();
            mLastHeight = mImageView.getHeight();
            update();
        }
    }

    /** 单击图片的回调, x/y 为点击点在图片上的相对位置(0~1) */
    public interface OnPhotoTapListener {
        /**
         * x and y run from 0 to 1 across the displayed image, or are -1 when the tap falls outside
         * it.
         */
        void onPhotoTap(View view, float x, float y);
    }
}
