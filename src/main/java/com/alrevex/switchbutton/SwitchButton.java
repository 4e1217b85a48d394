/*
 * Draws a toggle as a rounded track with a circular thumb, both driven by one progress value from
 * 0 to 1 that blends the track color and slides the thumb. setChecked animates that value when the
 * state really changes on an attached, laid-out view and jumps otherwise. The Immediately and
 * NoEvent variants skip the animation or briefly detach the stored listener. Any running animator
 * is cancelled before a new animation or jump, so only one writer changes progress.
 */
package com.alrevex.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角轨道 + 圆形滑块，点击切换，切换时滑块有动画
 */
public class SwitchButton extends CompoundButton {

    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;
    private static final long ANIMATION_DURATION = 200;

    /**
     * Protected so subclasses can replace the colors before the first draw; onDraw reads them on
     * every frame.
     */
    protected int mCheckedColor = Color.parseColor("#4CD964");
    protected int mUncheckedColor = Color.parseColor("#E5E5E5");
    protected int mThumbColor = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();

    /**
     * 滑块位置：0 在左边（关），1 在右边（开）
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    /**
     * Copy of the listener given to the superclass, needed to restore it after the NoEvent methods
     * clear it.
     */
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(null);
        setButtonDrawable(null);
        setClickable(true);
        setFocusable(true);
        // Syncs the thumb with the checked state the superclass constructor left, so a switch
        // declared checked starts at the right end without animating.
        mProgress = isChecked() ? 1 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50x30 dp plus padding, e.g. 100x60 px at density 2; resolveSize still
        // lets the parent's exact size or smaller limit win.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density + 0.5f) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density + 0.5f) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float height = bottom - top;
        float radius = height / 2f;
        mTrackRect.set(left, top, right, bottom);

        mPaint.setStyle(Paint.Style.FILL);
        // At progress 0.5 the track is halfway between the two colors; a disabled view halves the
        // track's alpha.
        mPaint.setColor(blend(mUncheckedColor, mCheckedColor, mProgress));
        if (!isEnabled()) {
            mPaint.setAlpha(128);
        }
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // Thumb radius is the track radius minus a fifteenth of the height, and its center moves
        // from left+radius to right-radius; e.g. a 100x60 track without padding gives radius 30,
        // thumb radius 26, center x 30 when off and 70 when on.
        float inset = height / 15f;
        float thumbRadius = radius - inset;
        float cx = left + radius + (right - left - height) * mProgress;
        // setColor also replaces the alpha, so the thumb keeps its own opacity even when disabled.
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // Animation needs a real change on a view that is attached and has a width; before layout,
        // or with no change, progress is set directly.
        if (changed && isAttachedToWindow() && getWidth() > 0) {
            animateTo(checked ? 1 : 0);
        } else {
            setProgress(checked ? 1 : 0);
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * 切换状态，没有动画
     */
    public void setCheckedImmediately(boolean checked) {
        // Calls the superclass directly, bypassing the animating override; the listener still
        // fires here.
        super.setChecked(checked);
        setProgress(checked ? 1 : 0);
    }

    /**
     * 切换状态，不回调 OnCheckedChangeListener
     */
    public void setCheckedNoEvent(boolean checked) {
        // Clearing through super leaves mListener intact for the restore; the setChecked call here
        // can still animate.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }

    /**
     * 切换状态，没有动画也不回调
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setCheckedImmediately(checked);
        super.setOnCheckedChangeListener(mListener);
    }

    /**
     * 反转状态，不回调 OnCheckedChangeListener
     */
    public void toggleNoEvent() {
        setCheckedNoEvent(!isChecked());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current progress, so reversing mid-animation continues from where the
        // thumb is instead of jumping to an end.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void setProgress(float progress) {
        // Cancelling and dropping the animator stops its remaining updates from overwriting the
        // jump.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = progress;
        invalidate();
    }

    private static int blend(int from, int to, float ratio) {
        // Linear per-channel mix including alpha, truncated: a channel going from 200 to 100 at
        // ratio 0.25 gives 200*0.75 + 100*0.25 = 175.
        float inverse = 1 - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }
}
