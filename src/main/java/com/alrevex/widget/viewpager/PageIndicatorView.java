/*
 * Draws one dot per page of a bound ViewPager and animates the selection when the pager reports a
 * new page. setViewPager registers this view as a page-change listener. notifyDataSetChanged
 * registers a DataSetObserver on the current adapter, so adapter changes re-read the count and
 * selected index, with LooperPagerAdapter positions unwrapped by realCount and realPosition.
 * onPageSelected records the previous and new index and runs a ValueAnimator that moves mProgress
 * from 0 to 1. onDraw derives colors, radii or a moving dot's position from those three values.
 * The observer is removed on detach and added again on attach if the pager still has an adapter.
 */
package com.alrevex.widget.viewpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alrevex.widget.viewpager.indicator.animation.AnimationType;

/**
 * 圆点页码指示器。绑定的 ViewPager 的 Adapter 是 LooperPagerAdapter 时按真实条数显示。
 * 动画：NONE 直接切换；COLOR 颜色渐变；SCALE 未选中的点按 scaleFactor 缩小；
 * WORM / SLIDE / THIN_WORM 选中的点滑向新位置（THIN_WORM 用 lineHeight 画细线）；其它同 COLOR。
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private static final long ANIMATION_DURATION = 250;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private int mRadius;
    private int mPadding;
    private float mLineHeight;
    private float mScaleFactor = 0.7f;
    private int mUnselectedColor = Color.parseColor("#33ffffff");
    private int mSelectedColor = Color.WHITE;
    private AnimationType mAnimationType = AnimationType.NONE;

    private ViewPager mViewPager;
    /**
     * The adapter that mObserver is registered on. It is kept so the observer can be removed from
     * it when the adapter found on the pager differs, or when the view detaches.
     */
    private PagerAdapter mObservedAdapter;
    private int mCount;
    private int mSelectedPosition;
    private int mLastSelectedPosition;
    /**
     * mProgress runs from 0 to 1 between mLastSelectedPosition and mSelectedPosition. The value 1
     * means the transition has finished and is also the idle state.
     */
    private float mProgress = 1f;
    private ValueAnimator mAnimator;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp2px(6);
        mPadding = dp2px(8);
        mLineHeight = dp2px(3);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    /**
     * 重新读取条数和当前位置
     */
    public void notifyDataSetChanged() {
        int count = 0;
        int selected = 0;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            PagerAdapter adapter = mViewPager.getAdapter();
            // The observer is registered again only when the adapter object changed. This matters
            // because this method also runs from the observer's own onChanged, and it keeps one
            // registration per adapter.
            if (adapter != mObservedAdapter) {
                if (mObservedAdapter != null) {
                    mObservedAdapter.unregisterDataSetObserver(mObserver);
                }
                adapter.registerDataSetObserver(mObserver);
                mObservedAdapter = adapter;
            }
            count = realCount(adapter);
            selected = realPosition(mViewPager.getCurrentItem());
        } else if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mObserver);
            mObservedAdapter = null;
        }
        boolean sizeChanged = count != mCount;
        mCount = count;
        // Both indexes are set equal and progress is set to 1, so the dots show the current page
        // with no transition. Math.max turns a negative real position into 0.
        mSelectedPosition = mLastSelectedPosition = Math.max(0, selected);
        mProgress = 1f;
        // Only a count change requests layout, since onMeasure's width depends on mCount. A
        // position change needs only a redraw.
        if (sizeChanged) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This re-registers after a detach, which dropped the observer, provided the pager still
        // has an adapter.
        if (mObservedAdapter == null && mViewPager != null && mViewPager.getAdapter() != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mObserver);
            mObservedAdapter = null;
        }
        super.onDetachedFromWindow();
    }

    private int realCount(PagerAdapter adapter) {
        if (adapter instanceof LooperPagerAdapter) {
            return ((LooperPagerAdapter<?>) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    private int realPosition(int position) {
        if (mViewPager != null && mViewPager.getAdapter() instanceof LooperPagerAdapter) {
            return ((LooperPagerAdapter<?>) mViewPager.getAdapter()).getRealPosition(position);
        }
        return position;
    }

    /**
     * 属性中保存的 ordinal 转成 AnimationType，超出范围时为 NONE
     */
    public AnimationType getAnimationType(int index) {
        AnimationType[] values = AnimationType.values();
        // Out-of-range ordinals, such as -1 or 9, return NONE instead of throwing.
        return index >= 0 && index < values.length ? values[index] : AnimationType.NONE;
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }

    public void setAnimationType(AnimationType animationType) {
        // Null is stored as NONE, so the comparisons in onDraw and onPageSelected always see a
        // real constant.
        mAnimationType = animationType == null ? AnimationType.NONE : animationType;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        // The radius is truncated to whole pixels. It changes the measured size, hence
        // requestLayout rather than just a redraw.
        mRadius = (int) radius;
        requestLayout();
    }

    public int getPadding() {
        return mPadding;
    }

    /**
     * 点与点之间的距离
     */
    public void setPadding(float padding) {
        mPadding = (int) padding;
        requestLayout();
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        mScaleFactor = scaleFactor;
        invalidate();
    }

    public int getUnselectedColor() {
        return mUnselectedColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        mUnselectedColor = unselectedColor;
        invalidate();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = mRadius * 2;
        // Example: radius 6 px, padding 8 px and 4 dots give 4*12 + 3*8 = 72 px, plus the view's
        // own padding. resolveSize then fits that to the parent's spec.
        int width = mCount > 0 ? diameter * mCount + mPadding * (mCount - 1) : 0;
        width += getPaddingLeft() + getPaddingRight();
        int height = diameter + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerX(int position) {
        // Centers are one diameter plus mPadding apart. With radius 6 and padding 8, dot 2 sits at
        // paddingLeft + 6 + 2*20 = paddingLeft + 46.
        return getPaddingLeft() + mRadius + position * (mRadius * 2 + mPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A single page, or none, draws nothing.
        if (mCount <= 1) {
            return;
        }
        float cy = getPaddingTop() + mRadius;
        // WORM, SLIDE and THIN_WORM draw every dot in the unselected color and then overlay one
        // moving dot. All other types, including FILL, DROP and SWAP, recolor dots in place.
        boolean moving = mAnimationType == AnimationType.WORM || mAnimationType == AnimationType.SLIDE
                || mAnimationType == AnimationType.THIN_WORM;
        for (int i = 0; i < mCount; i++) {
            float radius = mRadius;
            int color = mUnselectedColor;
            if (!moving) {
                if (i == mSelectedPosition) {
                    // The new dot fades toward the selected color while the previous one fades
                    // back. At mProgress 1, which holds when idle and always for NONE, this is a
                    // plain switch.
                    color = blend(mUnselectedColor, mSelectedColor, mProgress);
                } else if (i == mLastSelectedPosition) {
                    color = blend(mSelectedColor, mUnselectedColor, mProgress);
                }
                if (mAnimationType == AnimationType.SCALE) {
                    float selectedRatio = i == mSelectedPosition ? mProgress
                            : (i == mLastSelectedPosition ? 1 - mProgress : 0);
                    // Example with scaleFactor 0.7 and radius 10: unselected dots draw at 7 and
                    // the selected one at 10. At mProgress 0.5, both the new and the previous dot
                    // draw at 8.5.
                    radius = mRadius * (mScaleFactor + (1 - mScaleFactor) * selectedRatio);
                }
            }
            mPaint.setColor(color);
            if (mAnimationType == AnimationType.THIN_WORM) {
                // Each dot becomes a bar one diameter wide and mLineHeight tall, with corner
                // radius half the height, so the ends are fully round.
                mRect.set(centerX(i) - mRadius, cy - mLineHeight / 2, centerX(i) + mRadius, cy + mLineHeight / 2);
                canvas.drawRoundRect(mRect, mLineHeight / 2, mLineHeight / 2, mPaint);
            } else {
                canvas.drawCircle(centerX(i), cy, radius, mPaint);
            }
        }
        if (moving) {
            float from = centerX(mLastSelectedPosition);
            float to = centerX(mSelectedPosition);
            // Linear move between centers. Going from dot 0 to dot 3 at progress 0.5 puts the dot
            // halfway between their centers.
            float cx = from + (to - from) * mProgress;
            mPaint.setColor(mSelectedColor);
            if (mAnimationType == AnimationType.THIN_WORM) {
                mRect.set(cx - mRadius, cy - mLineHeight / 2, cx + mRadius, cy + mLineHeight / 2);
                canvas.drawRoundRect(mRect, mLineHeight / 2, mLineHeight / 2, mPaint);
            } else {
                canvas.drawCircle(cx, cy, mRadius, mPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mCount <= 0) {
            return;
        }
        int selected = realPosition(position);
        // A negative or unchanged real position returns early, so no transition restarts.
        if (selected < 0 || selected == mSelectedPosition) {
            return;
        }
        mLastSelectedPosition = mSelectedPosition;
        mSelectedPosition = selected;
        if (mAnimator != null) {
            // A running transition is cancelled so two animators never write mProgress at once.
            mAnimator.cancel();
        }
        if (mAnimationType == AnimationType.NONE) {
            mProgress = 1f;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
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

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private static int blend(int from, int to, float ratio) {
        // Each channel is mixed linearly: ratio 0 returns from, ratio 1 returns to. Half of black
        // and white gives 127 per channel after truncating 127.5.
        float inverse = 1 - ratio;
        return Color.argb((int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                (int) (Color.red(from) * inverse + Color.red(to) * ratio),
                (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
    }
}
