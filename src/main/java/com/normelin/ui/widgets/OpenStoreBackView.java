package com.normelin.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开店类型卡片的背景：圆角色块，底部是一道弧形。
 */
public class OpenStoreBackView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private int mColor = 0xFFFF7568;

    public OpenStoreBackView(Context context) {
        this(context, null);
    }

    public OpenStoreBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = 8 * getResources().getDisplayMetrics().density;
        float arc = h / 5f;
        mPath.reset();
        mRect.set(0, 0, w, h - arc);
        mPath.addRoundRect(mRect, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        mPath.moveTo(0, h - arc - 1);
        mPath.quadTo(w / 2f, h + arc, w, h - arc - 1);
        mPath.close();
        mPaint.setColor(mColor);
        canvas.drawPath(mPath, mPaint);
    }
}
