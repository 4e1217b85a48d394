/*
 * A fixed-size view that animates three grey dots by redrawing itself. Each onDraw places the dots
 * for the current step of a cycle, advances step, and calls invalidate to ask for the next frame.
 * Sizes are in dp and are scaled to pixels once at construction.
 */
package com.solveren.views.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description:<br/>
 * 加载更多视图
 */
public class MBaseLoadMoreView extends View {

    /**
     * These three are dp values until initData multiplies them by density. At density 2 they
     * become 160 by 24 px with radius 12.
     */
    private float view_w = 80;
    private float view_h = 12;
    private float rr = 6;
    private float center_x;
    private float center_y;
    private float S_PATH;//第一个小球与第二个小球的间距
    private float L_PATH;//第三个圆点移动距离

    private float third_ball_cen;//第三个小球圆心的x坐标
    private float STEP_S;//前两个圆点的移动
    private float STEP_L;//第三个圆点的移动

    private final int total_step = 50/*每轮移动的步数*/;
    private int step = 0;
    private Paint mPaint;

    public MBaseLoadMoreView(Context context) {
        this(context, null);
    }

    public MBaseLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initData(Context context) {
        view_w *= getScreenDensity(context);
        view_h *= getScreenDensity(context);
        rr *= getScreenDensity(context);
        center_x = view_w / 2;
        center_y = view_h / 2;
        S_PATH = rr * 2;
        // The width less one dot diameter.
        L_PATH = view_w - rr * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always takes its own pixel size.
        setMeasuredDimension((int) view_w, (int) view_h);
    }

    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.reset();
        mPaint.setColor(Color.parseColor("#cccccc"));
        mPaint.setAntiAlias(true);
        initData(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also skips invalidate, so the frame loop stops while the view is hidden.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        /**绘制第一个小球*/
        STEP_S = (S_PATH * step / total_step);
        // The first two dots shift by one diameter per cycle. At step 25, STEP_S equals rr.
        canvas.drawCircle(center_x - 2 * rr + STEP_S, center_y, rr, mPaint);

        canvas.drawCircle(center_x + STEP_S, center_y, rr, mPaint);

        STEP_L = L_PATH * step / total_step;
        // total_step / 2 is 25. Before step 25 the third dot moves right from center_x + 2rr. From
        // step 25 on, it restarts near the left edge: at step 25 STEP_L is L_PATH/2, so x = -rr.
        // At step 50 x = center_x - 2rr, where the first dot starts.
        if (step < total_step / 2) {
            /**绘制第三个小球*/
            third_ball_cen = center_x + 2 * rr + STEP_L;
        } else {
            /**绘制第三个小球*/
            third_ball_cen = -rr + STEP_L - L_PATH / 2;
        }
        canvas.drawCircle(third_ball_cen, center_y, rr, mPaint);
        // step runs from 0 to 50 inclusive, so a cycle lasts 51 frames.
        if (step == total_step) {
            step = 0;
        } else {
            step ++;
        }
        invalidate();
    }



    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }



}
