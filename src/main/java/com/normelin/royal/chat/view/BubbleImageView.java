package com.normelin.royal.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.normelin.royal_home.R;

/**
 * 聊天气泡形状的图片: 圆角矩形加一侧的小箭头(默认在右侧, 发送方; arrowLeft 为接收方)
 */
public class BubbleImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;
    private float arrowWidth;
    private float arrowTop;
    private float arrowHeight;
    private boolean arrowLeft;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 6 * density;
        arrowWidth = 6 * density;
        arrowTop = 12 * density;
        arrowHeight = 10 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleImageView);
            arrowLeft = a.getBoolean(R.styleable.BubbleImageView_bubble_arrowLeft, false);
            a.recycle();
        }
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= arrowWidth || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        path.reset();
        float arrowY = Math.min(arrowTop, Math.max(0, height - arrowHeight));
        if (arrowLeft) {
            rect.set(arrowWidth, 0, width, height);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(arrowWidth, arrowY);
            path.lineTo(0, arrowY + arrowHeight / 2);
            path.lineTo(arrowWidth, arrowY + arrowHeight);
            path.close();
        } else {
            rect.set(0, 0, width - arrowWidth, height);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(width - arrowWidth, arrowY);
            path.lineTo(width, arrowY + arrowHeight / 2);
            path.lineTo(width - arrowWidth, arrowY + arrowHeight);
            path.close();
        }
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
