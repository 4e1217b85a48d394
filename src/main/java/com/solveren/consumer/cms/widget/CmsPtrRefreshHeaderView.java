/*
 * Draws a pull-to-refresh header for PtrFrameLayout with three parts: a box image that rises as
 * the user pulls, a text image that fades in while refreshing and out after completion, and nine
 * icons that fall in a loop into the box. The PtrUIHandler callbacks only set mStatus, timestamps
 * and the pull percent, then request a redraw. onDraw reads that state and does all the
 * positioning. While loading, onDraw keeps calling postInvalidate, and each frame moves the icons
 * by the time since the previous frame, so their positions live in mIconTops between frames.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.solveren.consumer.R;
import com.solveren.utils.SizeUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * PtrFrameLayout刷新头部View
 */
public class CmsPtrRefreshHeaderView extends View implements PtrUIHandler {

    /**
     * 初始化
     */
    private static final byte STATUS_INIT = 1;

    /**
     * 准备中
     */
    private static final byte STATUS_PREPARE = 2;

    /**
     * 加载中
     */
    private static final byte STATUS_LOADING = 3;

    /**
     * 完成
     */
    private static final byte STATUS_COMPLETE = 4;

    /**
     * 头部View的高
     */
    private int mHeight;

    /**
     * 盒子最大距离底边的高度
     */
    private int mMaxBottomHeight;

    /**
     * 文本宽
     */
    private int mTextWidth;

    /**
     * 文本高
     */
    private int mTextHeight;

    /**
     * mBox1Bitmap is drawn only in STATUS_PREPARE, and mBox2Bitmap in every other state.
     * mTextBitmap is the image faded in and out through mTextPaint's alpha.
     */
    private Bitmap mBox1Bitmap;
    private Bitmap mBox2Bitmap;
    private Bitmap mTextBitmap;

    /**
     * 盒子高
     */
    private int mBoxHeight;

    /**
     * 盒子宽
     */
    private int mBoxWidth;

    /**
     * 图标在动画时，左右时可以偏移的最大值
     */
    private int mMaxOffset;

    /**
     * 保证图标在左右7 个点时，距离中轴线处的最小值
     */
    private int mMinOffset;

    /**
     * 插值器
     */
    private Interpolator mInterpolator;

    /**
     * 文本画笔
     */
    private Paint mTextPaint;

    /**
     * 当前状态
     */
    private byte mStatus = STATUS_INIT;

    /**
     * 当前的下拉百分比
     */
    private float mCurrentPercent;

    /**
     * Per-icon sizes in pixels. Index i here matches mIconBitmaps[i] and mIconTops[i], and all
     * four arrays have nine entries.
     */
    private int[] mIconWidths;
    private int[] mIconHeights;
    // 底部连续的图标高度之和
    private int mIconTotalHeight;
    // 图标展示区域的高度
    private int mIconShowHeight;
    /**
     * The current top of each icon in pixels, kept between frames so the fall continues. It starts
     * negative, so the icons begin stacked above the visible area.
     */
    private int[] mIconTops;

    private Bitmap[] mIconBitmaps;

    /**
     * A value of 0 means the animation has not started; onDraw then stamps the current time on its
     * first frame.
     */
    private long mTextAnimationStartTime;
    private long mIconAnimationStartTime;
    // 图标动画一个循环的时间
    private final long mIconCycleTime = 1000;
    // 文字透明度渐变动画的时间
    private final int mTextAnimationDuration = 200;
    // 图标运动时每毫秒移动多少像素
    private float mHeightPerMilli;

    public CmsPtrRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CmsPtrRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsPtrRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeight = SizeUtils.dp2px(80f);
        mMaxBottomHeight = SizeUtils.dp2px(8);
        mMaxOffset = SizeUtils.dp2px(16);
        mMinOffset = SizeUtils.dp2px(14);
        mIconWidths = new int[9];
        mIconHeights = new int[9];
        mIconTotalHeight = 0;
        mIconAnimationStartTime = 0;
        mIconTops = new int[9];
        mIconBitmaps = new Bitmap[9];
        mTextAnimationStartTime = 0;
        mInterpolator = new LinearInterpolator();
        init();
    }

    private void init() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAlpha(0);

        mBoxWidth = SizeUtils.dp2px(46);
        mBoxHeight = SizeUtils.dp2px(32);
        mTextWidth = SizeUtils.dp2px(138);
        mTextHeight = SizeUtils.dp2px(14);
        // The icon area ends a quarter of the box height below the top of the fully raised box, so
        // the icons disappear into the box. At a density of 1 this is 80 - 8 - 32 * 3 / 4 = 48
        // pixels.
        mIconShowHeight = mHeight - mMaxBottomHeight - mBoxHeight * 3 / 4;

        mIconWidths[0] = SizeUtils.dp2px(7);
        mIconWidths[1] = SizeUtils.dp2px(12);
        mIconWidths[2] = SizeUtils.dp2px(11);
        mIconWidths[3] = SizeUtils.dp2px(22);
        mIconWidths[4] = SizeUtils.dp2px(12);
        mIconWidths[5] = SizeUtils.dp2px(14);
        mIconWidths[6] = SizeUtils.dp2px(14);
        mIconWidths[7] = SizeUtils.dp2px(11);
        mIconWidths[8] = SizeUtils.dp2px(14);

        mIconHeights[0] = SizeUtils.dp2px(15);
        mIconHeights[1] = SizeUtils.dp2px(14);
        mIconHeights[2] = SizeUtils.dp2px(12);
        mIconHeights[3] = SizeUtils.dp2px(16);
        mIconHeights[4] = SizeUtils.dp2px(11);
        mIconHeights[5] = SizeUtils.dp2px(12);
        mIconHeights[6] = SizeUtils.dp2px(16);
        mIconHeights[7] = SizeUtils.dp2px(13);
        mIconHeights[8] = SizeUtils.dp2px(8);
        // Stacks the icons upward from y = 0 with icon 8 lowest. At a density of 1 the tops are
        // -8, -21, -37 and so on up to -117 for icon 0, and the total height is 117.
        for (int i = mIconTops.length - 1; i >= 0; i--) {
            mIconTotalHeight += mIconHeights[i];
            mIconTops[i] = -mIconTotalHeight;
        }
        // One 1000 ms cycle covers the visible area plus the whole stack. At a density of 1 that
        // is (48 + 117) / 1000 = 0.165 pixels per millisecond.
        mHeightPerMilli = (mIconShowHeight + mIconTotalHeight) * 1.0f / mIconCycleTime;

        mIconBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon1);
        mIconBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon2);
        mIconBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon3);
        mIconBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon4);
        mIconBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon5);
        mIconBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon6);
        mIconBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon7);
        mIconBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon8);
        mIconBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_icon9);

        mBox1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_box1);
        mBox2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_box2);
        mTextBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_refresh_loading_text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The text rectangle is centred horizontally. Its vertical centre matches the centre of
        // the box when the box is fully raised by mMaxBottomHeight.
        int textLeft = (width - mTextWidth) / 2;
        int textTop = height - mMaxBottomHeight - mBoxHeight / 2 - mTextHeight / 2;
        int textRight = (width + mTextWidth) / 2;
        int textBottom = mTextHeight + textTop;

        if (mStatus == STATUS_LOADING) {
            // The fade-in starts on the first loading frame. onUIReset sets this back to 0 so each
            // refresh fades in again.
            if (mTextAnimationStartTime == 0) {
                mTextAnimationStartTime = System.currentTimeMillis();
            }

            // Alpha rises linearly over 200 ms; for example, 50 ms in gives 0.25 and alpha 63. The
            // percent is clamped to exactly 1.0, so the redraws for the fade stop once it
            // finishes.
            float percent = getTextAnimationPercent(mTextAnimationStartTime);
            mTextPaint.setAlpha((int) (255 * percent));
            canvas.drawBitmap(mTextBitmap, new Rect(0, 0, mTextBitmap.getWidth(), mTextBitmap.getHeight()),
                    new RectF(textLeft, textTop, textRight, textBottom), mTextPaint);

            if (percent != 1.0f) {
                postInvalidate();
            }
        } else if (mStatus == STATUS_COMPLETE && mTextPaint.getAlpha() != 0) {
            float percent = 1.0f - getTextAnimationPercent(mTextAnimationStartTime);
            mTextPaint.setAlpha((int) (255 * percent));
            canvas.drawBitmap(mTextBitmap, new Rect(0, 0, mTextBitmap.getWidth(), mTextBitmap.getHeight()),
                    new RectF(textLeft, textTop, textRight, textBottom), mTextPaint);

            if (percent != 0.0f) {
                postInvalidate();
            }
        }

        if (mStatus == STATUS_PREPARE) {
            int left = (width - mBoxWidth) / 2;
            // At percent 0 the box sits on the bottom edge, and it is raised by percent *
            // mMaxBottomHeight. Nothing clamps the percent, so a pull past 1.0 lifts it further.
            int top = (int) (height - mBoxHeight - mCurrentPercent * mMaxBottomHeight);
            int right = (width + mBoxWidth) / 2;
            int bottom = top + mBoxHeight;
            canvas.drawBitmap(mBox1Bitmap, new Rect(0, 0, mBox1Bitmap.getWidth(), mBox1Bitmap.getHeight()),
                    new RectF(left, top, right, bottom), null);
        } else {
            int left = (width - mBoxWidth) / 2;
            int top = (int) (height - mBoxHeight - mCurrentPercent * mMaxBottomHeight);
            int right = (width + mBoxWidth) / 2;
            int bottom = top + mBoxHeight;
            canvas.drawBitmap(mBox2Bitmap, new Rect(0, 0, mBox2Bitmap.getWidth(), mBox2Bitmap.getHeight()),
                    new RectF(left, top, right, bottom), null);
        }

        // While loading, icons are drawn inside a clip of the top mIconShowHeight rows. save and
        // restore keep that clip from outliving this frame.
        if (mStatus == STATUS_LOADING) {
            // 图标动画实现策略：
            // 1.为了图标动画的连贯性，需要记录每个图标当前的top值。
            // 2.图标由上往下运动，超出显示区域后，接着下一个图标的坐标，来设置自身的top值

            // 每次onDraw是，都要调用restore方法
            canvas.save();
            // 设置裁减区域
            canvas.clipRect(0, 0, width, mIconShowHeight);
            if (mIconAnimationStartTime == 0) {
                mIconAnimationStartTime = System.currentTimeMillis();
            }
            // The start time is reset to now at the end of each frame, so this is the gap since
            // the previous frame. The modulo keeps any single step under one cycle.
            long duration = (System.currentTimeMillis() - mIconAnimationStartTime) % mIconCycleTime;

            // 先计算图标位置
            for (int i = mIconTops.length - 1; i >= 0; i--) {
                mIconTops[i] += duration * mHeightPerMilli;
                // Once an icon's top passes the bottom of the visible area, it is placed directly
                // above icon i + 1, with icon 8 wrapping to icon 0, which keeps the stack
                // unbroken. Because the loop runs from the highest index down, icon i + 1 has
                // already moved in this frame for every i below 8.
                if (mIconTops[i] >= mIconShowHeight) {
                    int nextId = i + 1 > mIconBitmaps.length - 1 ? 0 : i + 1;
                    mIconTops[i] = mIconTops[nextId] - mIconHeights[i];
                }
            }

            for (int i = mIconBitmaps.length - 1; i >= 0; i--) {
                int offset;

                // These branches keep each icon's outer edge between mMinOffset and mMaxOffset
                // from the centre line. A 22dp icon gets offset 6 and reaches 16dp out, a 14dp
                // icon gets 0 and reaches 14dp, and a 7dp icon gets -7 with its outer edge still
                // 14dp out.
                if (mIconWidths[i] > mMaxOffset) {
                    offset = mIconWidths[i] - mMaxOffset;
                } else if (mIconWidths[i] >= mMinOffset) {
                    offset = 0;
                } else {
                    offset = mIconWidths[i] - mMinOffset;
                }

                int left;
                int right;

                // 偶数向左偏移， 奇数向右偏移
                if (i % 2 == 0) {
                    // Even indexes measure their left edge from the centre and odd ones their
                    // right edge. With offset 0 they sit on opposite sides of the centre line.
                    left = width / 2 - offset;
                    right = left + mIconWidths[i];
                } else {
                    right = width / 2 + offset;
                    left = right - mIconWidths[i];
                }

                int top = mIconTops[i];
                int bottom = top + mIconHeights[i];
                canvas.drawBitmap(mIconBitmaps[i],
                        new Rect(0, 0, mIconBitmaps[i].getWidth(), mIconBitmaps[i].getHeight()),
                        new Rect(left, top, right, bottom), null);
            }

            canvas.restore();

            // 重置动画开始的时间
            mIconAnimationStartTime = System.currentTimeMillis();
            // Redraws every frame for as long as the status stays STATUS_LOADING.
            postInvalidate();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Returns to the initial state: the text fade timer is cleared and the icons are stacked
        // again above the visible area, as in init.
        mStatus = STATUS_INIT;

        mTextAnimationStartTime = 0;

        // The total must be zeroed before the loop below adds the heights again, or it would grow
        // on each reset.
        mIconTotalHeight = 0;
        mIconAnimationStartTime = 0;

        for (int i = mIconTops.length - 1; i >= 0; i--) {
            mIconTotalHeight += mIconHeights[i];
            mIconTops[i] = -mIconTotalHeight;
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mStatus = STATUS_PREPARE;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mStatus = STATUS_LOADING;
        // A value of zero makes the first loading frame stamp the time and move the icons by 0.
        mIconAnimationStartTime = 0;
        postInvalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mStatus = STATUS_COMPLETE;
        // Stamped here rather than in onDraw, so the fade-out measures from completion.
        mTextAnimationStartTime = System.currentTimeMillis();
        postInvalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Stores the pull percent that raises the box, and redraws on every position change.
        mCurrentPercent = ptrIndicator.getCurrentPercent();
        postInvalidate();
    }

    /**
     * 获取文本视图的动画百分比
     *
     * @param startTime 动画开始时间
     * @return 经插值器处理后的百分比
     */
    private float getTextAnimationPercent(long startTime) {
        // Elapsed time over 200 ms, clamped at 1.0 so a finished fade reports exactly 1. The
        // linear interpolator returns the value unchanged.
        float percent = (System.currentTimeMillis() - startTime) * 1.0f / mTextAnimationDuration;
        if (percent > 1.0f) {
            percent = 1.0f;
        }
        return mInterpolator.getInterpolation(percent);
    }
}
