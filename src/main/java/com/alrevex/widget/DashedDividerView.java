/*
 * Draws one dashed line through the middle of the view, horizontally or vertically. Dash length,
 * gap, thickness, colour and orientation are read from XML attributes once in the constructor,
 * which builds the stroke paint that onDraw uses; setColor changes that paint's colour and asks
 * for a redraw.
 */
package com.alrevex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.alrevex.views.R;

public class DashedDividerView extends View {

    /**
     * Orientation value that selects a horizontal line; onDraw treats every other value as
     * vertical.
     */
    public final int ORIENTATION_HORIZONTAL = 0;

    Paint paint = new Paint();
    private Paint mPaint;
    private int orientation;

    public DashedDividerView(Context context) {
        this(context, null);
    }

    public DashedDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.DashedDividerView, 0, 0);
        try {
            // Dimensions come back in pixels; unset ones fall back to a 5 px gap, a 5 px dash and
            // a 3 px stroke, and the colour falls back to opaque red.
            int gap = a.getDimensionPixelSize(R.styleable.DashedDividerView_dashGap, 5);
            int length = a.getDimensionPixelSize(R.styleable.DashedDividerView_dashLength, 5);
            int thickness =
                    a.getDimensionPixelSize(R.styleable.DashedDividerView_dashThickness, 3);
            int color = a.getColor(R.styleable.DashedDividerView_dashColor, 0xFFFF0000);
            orientation = a.getInt(R.styleable.DashedDividerView_orientation, 0);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(thickness);
            // Intervals {length, gap} with phase 0 start the line on a dash: with the defaults, 5
            // px are drawn, then 5 px are skipped.
            PathEffect effects = new DashPathEffect(new float[]{length, gap}, 0);
            mPaint.setPathEffect(effects);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // A 10 px tall view draws its full-width line at y = 5.
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}
