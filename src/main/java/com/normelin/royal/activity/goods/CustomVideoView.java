/*
 * A VideoView whose measured size is forced to a set width and height once both are positive;
 * otherwise it measures as a normal VideoView. Each setter stores its value and calls
 * requestLayout, so the new size applies at the next measure pass.
 */
package com.normelin.royal.activity.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定显示宽高的 VideoView: 设置了宽高后按该尺寸测量(如铺满屏幕), 否则按 VideoView 默认测量
 */
public class CustomVideoView extends VideoView {

    private int videoWidth;
    private int videoHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
        requestLayout();
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be above zero. With width 1080 and height 0 the view still measures as
        // a plain VideoView. In the forced case the parent's measure specs are ignored.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
