/*
 * Draws three grey dots that animate by redrawing themselves for as long as the view is visible.
 * The view is 80 by 12 dp with 6 dp dots, converted to pixels once, and onMeasure forces that size
 * whatever the parent asks. Each onDraw positions the dots from a step counter, advances the
 * counter, and invalidates to schedule the next frame.
 */
package com.elsabex.view.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MBaseLoadMoreView extends View {

    private float view_w = 80;//界面大小
    private float view_h = 12;
    private float rr = 6;//圆圈半径
    private float center_x;//中心

    private float S_PATH;//移动路径长度
    private float STEP_S;//走的path

    private float third_ball_cen;//移动路径长度和球心
    private float STEP_L;

    /**
     * The step runs from 0 to 50 inclusive, so one cycle lasts 51 frames.
     */
    private final int total_step = 50;//动画一个周期50步

    private int step = 0;//循环步数

    private Paint mPaint;


    public MBaseLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MBaseLoadMoreView(Context context) {
        this(context, null);
    }

    private void initData(Context context)
    {

        // At density 2 this gives 160 by 24 px and a radius of 12, so S_PATH is 24 and L_PATH is
        // 136.
        view_w = view_w * getScreenDensity(context);
        view_h = view_h * getScreenDensity(context);
        rr = rr * getScreenDensity(context);

        center_x = view_w / 2;
        center_y = view_h / 2;

        S_PATH = rr * 2;
        L_PATH = view_w - rr * 2;

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension((int)view_w, (int)view_h);
    }

    private void initView(Context context)
    {
        mPaint = new Paint();
        mPaint.reset();
        mPaint.setColor(Color.parseColor("#cccccc"));
        mPaint.setAntiAlias(true);
        initData(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returning without invalidate stops the frame loop while the view is hidden.
        if(this.getVisibility() != View.VISIBLE)
        {
            return;
        }

        //圆1
        STEP_S = S_PATH * step / total_step;
        // The first two dots start one diameter apart, left of and at the center, and slide right
        // by up to one diameter over a cycle.
        canvas.drawCircle(center_x-rr * 2 + STEP_S, center_y, rr, mPaint);
        //圆2
        canvas.drawCircle(center_x + STEP_S, center_y, rr, mPaint);
        //圆3
        STEP_L = L_PATH * step / total_step;
        // In the first half the third dot moves right from center plus a diameter. At density 2,
        // step 25 puts it at -12, off the left edge, and step 50 puts it at 56, the first dot's
        // start position.
        if(step < total_step / 2)
        {
            third_ball_cen = center_x + rr * 2 + STEP_L;
        }
        else
        {
            third_ball_cen = -rr + STEP_L - L_PATH / 2;
        }
        canvas.drawCircle(third_ball_cen, center_y, rr, mPaint);
        if(step == total_step)
        {
            step = 0;
        }
        else
        {
            step ++;
        }
        // Invalidating from onDraw keeps frames coming until the view stops drawing.
        invalidate();
    }

    private float center_y;//中心y轴
    private float L_PATH;//移动路径长度

    /** 获取屏幕密度 */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

}
