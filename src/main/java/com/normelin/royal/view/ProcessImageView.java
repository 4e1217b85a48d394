/*
 * Draws an upload-progress overlay on top of an image. setProgress stores the value and requests a
 * redraw from any thread. Below 100, onDraw paints the image and then a translucent dark band over
 * the unfinished part. It adds centred white text showing the percentage or a failure message.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示上传进度的图片：未完成的部分盖半透明遮罩并显示百分比，-1 表示上传失败
 */
public class ProcessImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 100, so a new view shows the plain image with no overlay.
     */
    private int progress = 100;

    public ProcessImageView(Context context) {
        super(context);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProcessImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getProgress() {
        return progress;
    }

    /** 0-100 为上传进度，-1 为失败 */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 100) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#70000000"));
        if (progress < 0) {
            canvas.drawRect(0, 0, width, height, mPaint);
        } else {
            // The band covers the top and shrinks upward as progress grows. Example: height 200 at
            // 30% gives a band from 0 to 140, leaving the bottom 60 clear.
            canvas.drawRect(0, 0, width, height - height * progress / 100f, mPaint);
        }
        String text = progress < 0 ? "上传失败" : progress + "%";
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(getResources().getDisplayMetrics().density * 14);
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        // drawText takes a baseline, so placing it half the text height below the centre roughly
        // centres the text vertically.
        canvas.drawText(text, (width - bounds.width()) / 2f, (height + bounds.height()) / 2f, mPaint);
    }
}
