/*
 * A MediaController that feeds every touch to a gesture detector and reports confirmed single taps
 * and long presses to one registered listener; without a listener these gestures are ignored.
 */
package com.normelin.royal.videoplayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.MediaController;

/**
 * 播放控制条: 控制条显示时, 单击/长按视频区域回调给页面
 */
public class YunMediaController extends MediaController {

    private onGestureTapListener mGestureListener;
    private final GestureDetector mGestureDetector;

    public YunMediaController(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                    // True marks the tap as handled only when a listener took it.
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onLongPress();
                }
            }
        });
    }

    public void setOnGestureListener(onGestureTapListener listener) {
        mGestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector and the view claims all of them, so the base
        // controller's own touch handling is not used.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public interface onGestureTapListener {
        void onSingleTap();

        void onLongPress();
    }
}
