/*
 * Draws a circular progress ring: a full circle in the track color, then an arc in the progress
 * color whose sweep is the progress fraction of 360 degrees, and optionally a bitmap centered
 * inside that turns as progress changes. The setters return the view for chaining, but only
 * setProgress triggers a redraw, so other settings show on the next draw.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

@SuppressWarnings("unused")
public class CmsCircleProgressView extends View {

    /**
     * Stroke width in pixels, defaulting to 2dp through dp2px, which can read resources here
     * because field initializers run after the View constructor.
     */
    private int strokeWidth = dp2px(2);
    private Paint paint = new Paint();
    //当前进度
    private float progress = 0.0f;
    // 圆环进度之前颜色
    private int preColor = Color.parseColor("#dddddd");
    // 圆环进度颜色
    private int progressColor = Color.parseColor("#ff3c29");
    //默认开始角度
    private int startAngle = 90;
    private Bitmap mCenterBitmap;
    private float mCenterScale = 0.7f;

    public CmsCircleProgressView(Context context) {
        this(context, null);
    }

    public CmsCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Leaves room for half the stroke plus a 2dp margin on each side of the shorter dimension;
        // at density 2 in a 100x80 px view: (80 - 4 - 4) / 2 = 36 px.
        int radius = (int) ((Math.min(viewWidth, viewHeight) - strokeWidth - dp2px(2)) / 2f);
        paint.setAntiAlias(true);
        paint.setColor(preColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        int cx = viewWidth / 2;
        int cy = viewHeight / 2;
        canvas.drawCircle(cx, cy, radius, paint);
        RectF rf = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(progressColor);
        // The arc always ends at startAngle + 360 and grows backwards from there; with the default
        // 90 and progress 0.25 it starts at 360 and sweeps 90 degrees.
        canvas.drawArc(rf, startAngle + 360 * (1.0f - progress), 360 * progress, false, paint);
        if (null != mCenterBitmap) {
            int srcWidth = mCenterBitmap.getWidth();
            int srcHeight = mCenterBitmap.getHeight();
            int min = Math.min(srcWidth, srcHeight);
            // Makes the bitmap's shorter side equal radius times mCenterScale; radius 36, scale
            // 0.7 and a 50 px side give 0.504.
            float bitmapScale = (radius * mCenterScale * 1.0f) / min;
            Matrix matrix = new Matrix();
            matrix.postScale(bitmapScale, bitmapScale);
            // Rotation is 180 degrees at progress 0 and 0 at progress 1, and centering below uses
            // the rotated bitmap's size, which grows for angles in between.
            matrix.postRotate(180 * (1.0f - progress));
            Bitmap b = Bitmap.createBitmap(mCenterBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
            canvas.drawBitmap(b, (viewWidth - b.getWidth()) / 2, (viewHeight - b.getHeight()) / 2, null);
        }
        super.onDraw(canvas);
    }

    public CmsCircleProgressView setProgressWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CmsCircleProgressView setCenterBitmap(Bitmap centerBitmap) {
        mCenterBitmap = centerBitmap;
        return this;
    }

    public CmsCircleProgressView setCenterBitmapScale(float scale) {
        mCenterScale = scale;
        return this;
    }

    public CmsCircleProgressView setPreProgressColor(int preColor) {
        this.preColor = preColor;
        return this;
    }

    public CmsCircleProgressView setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    /**
     * 设置从哪个角度开始绘制 默认90度
     */
    public CmsCircleProgressView setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    /**
     * 设置进度[0.0f - 1.0f]
     */
    public CmsCircleProgressView setProgress(float progress) {
        // Only the upper bound is clamped, so 1.5 becomes 1.0.
        this.progress = Math.min(1.0f, progress);
        invalidate();
        return this;
    }

    /**
     * dp转换px
     */
    public int dp2px(int value) {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 2dp at density 2.625
        // gives 5.25 + 0.5 = 5.
        return (int) (value * density + 0.5);
    }
}
