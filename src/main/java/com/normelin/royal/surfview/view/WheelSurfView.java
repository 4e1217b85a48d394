/*
 * Draws a prize wheel and spins it to a chosen sector. The frame holds a PanView, which paints the
 * sectors from the shared Builder in mConfig, and a start button centred over it. Tapping the
 * button only calls the listener's rotateBefore; the spin itself starts when startRotate(position)
 * is called, which animates the PanView's rotation and reports each frame through rotating and the
 * result through rotateEnd. isRotating blocks both new spins and further rotateBefore calls until
 * the animation ends.
 */
package com.normelin.royal.surfview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.normelin.royal.surfview.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘: 按配置绘制扇区(颜色、文字、图标), 点击中间按钮回调 rotateBefore, startRotate 转到指定格子
 */
public class WheelSurfView extends FrameLayout {

    private final PanView mPanView;
    private final ImageView mGoBtn;
    private RotateListener mRotateListener;
    /**
     * Starts with default settings, six sectors and two alternating built-in colours, so the wheel
     * draws before any setConfig call.
     */
    private Builder mConfig = new Builder();
    /**
     * Set at spin start and cleared in onAnimationEnd; both the button and startRotate check it,
     * so taps during a spin are ignored.
     */
    private boolean isRotating = false;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPanView = new PanView(context);
        addView(mPanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGoBtn = new ImageView(context);
        mGoBtn.setImageResource(android.R.drawable.ic_media_play);
        // 56 dp converted to pixels, for example 168 px at density 3.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(mGoBtn, new LayoutParams(size, size, Gravity.CENTER));
        mGoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRotating && mRotateListener != null) {
                    mRotateListener.rotateBefore(mGoBtn);
                }
            }
        });
    }

    public void setConfig(Builder builder) {
        // A null argument restores the defaults. The builder is kept by reference, so its later
        // setter calls show only when the view next redraws.
        mConfig = builder == null ? new Builder() : builder;
        mPanView.invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        mRotateListener = listener;
    }

    /** 转到第 position 个格子(从0开始, 指针在正上方) */
    public void startRotate(final int position) {
        // A sector count of zero or below is treated as one, which keeps 360 / num finite.
        int num = Math.max(1, mConfig.mTypeNum);
        if (isRotating) {
            return;
        }
        isRotating = true;
        float angle = 360f / num;
        // Starting from the rotation modulo 360 makes the first frame land on an equivalent angle
        // and keeps values from growing across spins.
        float current = mPanView.getRotation() % 360;
        // 格子 position 的中心转到正上方
        float target = 360f * 5 + (360 - (position * angle + angle / 2)) - current;
        ValueAnimator animator = ValueAnimator.ofFloat(current, current + target);
        // Four seconds on a decelerating curve, so the five extra turns slow to a stop on the
        // target.
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an absolute rotation in degrees, applied to the wheel
                // only, so the button stays still.
                mPanView.setRotation((Float) animation.getAnimatedValue());
                if (mRotateListener != null) {
                    mRotateListener.rotating(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before calling the listener, so rotateEnd may start the next spin right
                // away.
                isRotating = false;
                if (mRotateListener != null) {
                    // An out-of-range position or a missing text array gives an empty description
                    // rather than an exception.
                    String des = mConfig.mDeses != null && position >= 0 && position < mConfig.mDeses.length
                            ? mConfig.mDeses[position] : "";
                    mRotateListener.rotateEnd(position, des);
                }
            }
        });
        animator.start();
    }

    /** 把图标按所在扇区的角度旋转, 使其在转盘上朝外显示 */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<Bitmap>();
        if (source == null || source.isEmpty()) {
            return result;
        }
        // Icon i turns by the same angle as its sector's centre measured clockwise from the top,
        // e.g. four icons turn 45, 135, 225 and 315 degrees. The count comes from the list size,
        // so it matches the sectors only when the list holds mTypeNum entries.
        float angle = 360f / source.size();
        for (int i = 0; i < source.size(); i++) {
            Bitmap bitmap = source.get(i);
            if (bitmap == null) {
                // Null entries stay as null to keep each icon at the index of its sector.
                result.add(null);
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(angle * i + angle / 2);
            result.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return result;
    }

    private class PanView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        PanView(Context context) {
            super(context);
            textPaint.setColor(Color.parseColor("#E4370E"));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int num = Math.max(1, mConfig.mTypeNum);
            // The wheel is the largest circle fitting the view, centred; on a 300 x 200 view the
            // radius is 100.
            float size = Math.min(getWidth(), getHeight());
            float radius = size / 2;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float angle = 360f / num;
            for (int i = 0; i < num; i++) {
                // Colours repeat through mColors by index, so two colours on six sectors
                // alternate; a null entry paints white; with no colours two built-in tones
                // alternate.
                Integer color = mConfig.mColors != null && mConfig.mColors.length > 0
                        ? mConfig.mColors[i % mConfig.mColors.length] : (i % 2 == 0 ? Color.parseColor("#FFDECC") : Color.parseColor("#FBC6A9"));
                paint.setColor(color == null ? Color.WHITE : color);
                // Angles start at -90, the top, and grow clockwise, so sector 0 spans one sector
                // width clockwise from the top, matching the centre formula in startRotate.
                float start = -90 + angle * i;
                canvas.drawArc(rect, start, angle, true, paint);
                double mid = Math.toRadians(start + angle / 2);
                if (mConfig.mDeses != null && i < mConfig.mDeses.length && mConfig.mDeses[i] != null) {
                    // The text sits at three quarters of the radius along the sector's middle
                    // line; it is drawn upright, not turned with the sector, and ty is its
                    // baseline.
                    float tx = (float) (cx + radius * 0.75 * Math.cos(mid));
                    float ty = (float) (cy + radius * 0.75 * Math.sin(mid));
                    canvas.drawText(mConfig.mDeses[i], tx, ty, textPaint);
                }
                if (mConfig.mIcons != null && i < mConfig.mIcons.size() && mConfig.mIcons.get(i) != null) {
                    Bitmap icon = mConfig.mIcons.get(i);
                    // Icons are drawn a quarter of the radius wide, centred halfway out: a radius
                    // of 150 gives a 37.5 px box 75 px from the centre. Each bitmap is scaled into
                    // this box whatever its size.
                    float iconSize = radius / 4;
                    float ix = (float) (cx + radius * 0.5 * Math.cos(mid));
                    float iy = (float) (cy + radius * 0.5 * Math.sin(mid));
                    canvas.drawBitmap(icon, null, new RectF(ix - iconSize / 2, iy - iconSize / 2, ix + iconSize / 2, iy + iconSize / 2), null);
                }
            }
        }
    }

    /**
     * 转盘配置
     */
    public static class Builder {
        /**
         * Read directly by the outer view and PanView; indices in mColors, mDeses and mIcons
         * correspond to sector numbers.
         */
        Integer[] mColors;
        String[] mDeses;
        List<Bitmap> mIcons;
        int mType = 1;
        int mTypeNum = 6;

        public Builder setmColors(Integer[] colors) {
            this.mColors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            this.mDeses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            this.mIcons = icons;
            return this;
        }

        public Builder setmType(int type) {
            this.mType = type;
            return this;
        }

        public Builder setmTypeNum(int typeNum) {
            this.mTypeNum = typeNum;
            return this;
        }

        /**
         * Returns the same instance, not a copy, so later setters still affect a view that holds
         * it.
         */
        public Builder build() {
            return this;
        }
    }
}
