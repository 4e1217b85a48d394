/*
 * Draws one dot per real page of a bound ViewPager and moves the highlight as that pager scrolls.
 * setViewPager makes this view the pager's page listener and calls notifyDataSetChanged, which the
 * adapter observer also calls on every data change; it recomputes count and the selected dot,
 * using a looping adapter's real count and wrapping positions onto it. Scroll callbacks set
 * selectedPosition and positionOffset, and onDraw turns them into colours, sizes or a moving shape
 * according to animationType. onMeasure sizes the view from count, radius, padding and lineHeight,
 * so the setters for those request a layout, while colour and animation setters only redraw.
 */
package com.solveren.views.viewpager;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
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

import com.solveren.views.viewpager.indicator.animation.AnimationType;

/**
 * 页面指示器：按 ViewPager 的真实页数画圆点，跟随页面滑动变化选中点
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private static final float DEFAULT_SCALE_FACTOR = 0.7f;

    /**
     * Sizes are whole pixels converted from dp when the view is created; at density 2 the defaults
     * become radius 12, gap 16 and line height 6.
     */
    private int radius = dpToPx(6);
    private int padding = dpToPx(8);
    private float lineHeight = dpToPx(3);
    private float scaleFactor = DEFAULT_SCALE_FACTOR;
    private int unselectedColor = Color.parseColor("#33ffffff");
    private int selectedColor = Color.parseColor("#ffffff");
    private AnimationType animationType = AnimationType.NONE;

    /**
     * count is the real page count, selectedPosition a real index from 0 to count-1 (0 when count
     * is 0), and positionOffset the scroll fraction toward the next dot, kept at 0 for NONE.
     */
    private int count;
    private int selectedPosition;
    private float positionOffset;

    private ViewPager viewPager;
    /**
     * Remembers which adapter holds dataSetObserver, so the observer can be detached when the
     * pager's adapter is swapped or the pager is unbound.
     */
    private PagerAdapter observedAdapter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Calls to the adapter's notifyDataSetChanged arrive here, so added or removed pages refresh
     * the dots with no outside call.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public PageIndicatorView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /** 绑定ViewPager，页数与选中页跟随它变化 */
    public void setViewPager(ViewPager pager) {
        // The old pager loses this listener first, so its scrolling stops moving these dots;
        // passing null unbinds and leaves zero dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    /** 重新读取适配器的页数 */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // The observer moves only when the adapter is a different instance; errors from
        // unregistering are swallowed so the switch to the new adapter still happens.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                try {
                    observedAdapter.unregisterDataSetObserver(dataSetObserver);
                } catch (Exception ignored) {
                }
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(dataSetObserver);
            }
        }
        // The selection is rebuilt from the pager's current item wrapped into the real range, and
        // any partial scroll is dropped; a layout is requested because the width depends on count.
        count = realCount(adapter);
        selectedPosition = count > 0 && viewPager != null ? realPosition(viewPager.getCurrentItem()) : 0;
        positionOffset = 0f;
        requestLayout();
        invalidate();
    }

    private int realCount(PagerAdapter adapter) {
        if (adapter == null) {
            return 0;
        }
        // For a LooperPagerAdapter, getRealCount is used instead of getCount, and realPosition
        // then folds pager positions onto that count.
        if (adapter instanceof LooperPagerAdapter) {
            return ((LooperPagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    private int realPosition(int position) {
        // Example: with 3 real pages, pager position 7 maps to dot 1; with no pages the answer is
        // 0, which avoids a modulo by zero.
        return count > 0 ? position % count : 0;
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selectedPosition;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (count <= 0) {
            return;
        }
        // position is the left page of the visible pair, so during a swipe from dot 1 to dot 2 the
        // selection stays 1 while the offset grows toward 1; NONE ignores the offset, so its
        // highlight jumps without blending.
        selectedPosition = realPosition(position);
        positionOffset = animationType == AnimationType.NONE ? 0f : offset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (count <= 0) {
            return;
        }
        // The offset is reset as well, so the next draw shows a settled dot.
        selectedPosition = realPosition(position);
        positionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = radius * 2;
        // Example: radius 12, gap 16 and 3 pages give width 3*24 + 2*16 = 104 and height max(24,
        // 6) = 24, plus the view's padding; zero pages measure only the padding, and resolveSize
        // then fits both to the parent's spec.
        int desiredWidth = count > 0 ? diameter * count + padding * (count - 1) : 0;
        int desiredHeight = count > 0 ? Math.max(diameter, (int) lineHeight) : 0;
        desiredWidth += getPaddingLeft() + getPaddingRight();
        desiredHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With one page or none nothing is drawn, although one page still reserves a dot's width
        // in onMeasure.
        if (count <= 1) {
            return;
        }
        // All dots share one centre line, placed below the top padding far enough to fit the
        // larger of a dot and the thin line.
        float cy = getPaddingTop() + Math.max(radius, lineHeight / 2f);
        // next wraps to 0 after the last dot.
        int next = (selectedPosition + 1) % count;
        for (int i = 0; i < count; i++) {
            float cx = xOf(i);
            int color = unselectedColor;
            float r = radius;
            if (animationType == AnimationType.COLOR || animationType == AnimationType.SCALE
                    || animationType == AnimationType.FILL) {
                // fraction says how selected a dot looks: the current dot loses it as the offset
                // grows and the next dot gains it, so at offset 0.25 they sit 75% and 25% of the
                // way from the unselected to the selected colour; FILL is drawn the same way as
                // COLOR here.
                float fraction = i == selectedPosition ? 1f - positionOffset : (i == next ? positionOffset : 0f);
                color = (Integer) argbEvaluator.evaluate(fraction, unselectedColor, selectedColor);
                if (animationType == AnimationType.SCALE) {
                    // The radius grows linearly from radius*scaleFactor to the full radius; with
                    // factor 0.7 and radius 12, fraction 0 gives 8.4 and fraction 0.5 gives 10.2.
                    r = radius * scaleFactor + radius * (1f - scaleFactor) * fraction;
                }
            } else if (animationType == AnimationType.NONE && i == selectedPosition) {
                color = selectedColor;
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, r, paint);
        }
        // Only WORM, SLIDE, THIN_WORM, DROP and SWAP go on from here; their dots above all kept
        // the unselected colour, and the highlight is drawn as one extra moving shape.
        if (animationType == AnimationType.NONE || animationType == AnimationType.COLOR
                || animationType == AnimationType.SCALE || animationType == AnimationType.FILL) {
            return;
        }
        // 其余效果：选中点沿着两点之间移动
        float from = xOf(selectedPosition);
        // At the last dot next is 0, so to equals from and the highlight does not slide back
        // toward the first dot.
        float to = next == 0 ? from : xOf(next);
        paint.setColor(selectedColor);
        if (animationType == AnimationType.WORM || animationType == AnimationType.THIN_WORM) {
            // The right edge travels during the first half of the offset and the left edge during
            // the second, so the shape stretches and then shrinks: at 0.25 only the right edge has
            // covered half the gap, and at 0.75 the right edge sits at the next dot while the left
            // edge has covered half.
            float left = from - radius + (to - from) * Math.max(0f, positionOffset * 2f - 1f);
            float right = from + radius + (to - from) * Math.min(1f, positionOffset * 2f);
            // THIN_WORM draws a bar lineHeight tall, while WORM uses the full dot height.
            float half = animationType == AnimationType.THIN_WORM ? lineHeight / 2f : radius;
            rect.set(left, cy - half, right, cy + half);
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            // SLIDE, DROP and SWAP all draw a full-size circle moved linearly along the gap by the
            // offset.
            canvas.drawCircle(from + (to - from) * positionOffset, cy, radius, paint);
        }
    }

    private float xOf(int index) {
        // Example: radius 12 and gap 16 put the centre of dot 2 at paddingLeft + 12 + 2*40 =
        // paddingLeft + 92.
        return getPaddingLeft() + radius + index * (radius * 2 + padding);
    }

    /** 由序号得到动画效果（属性中保存的是序号） */
    public AnimationType getAnimationType(int index) {
        AnimationType[] values = AnimationType.values();
        // Maps a stored ordinal to a style; any value outside the enum's range falls back to NONE.
        return index >= 0 && index < values.length ? values[index] : AnimationType.NONE;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public void setAnimationType(AnimationType type) {
        // null means NONE; a redraw is enough because the measured size does not depend on the
        // animation.
        animationType = type == null ? AnimationType.NONE : type;
        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        requestLayout();
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Negative input becomes 0 and fractions are truncated, because the radius is kept in whole
     * pixels.
     */
    public void setRadius(float radiusPx) {
        this.radius = (int) Math.max(0, radiusPx);
        requestLayout();
    }

    public int getPadding() {
        return padding;
    }

    /**
     * This one-argument overload sets the gap between dots, not the view's own padding, which
     * stays with View.setPadding; negative gaps become 0.
     */
    public void setPadding(float paddingPx) {
        this.padding = (int) Math.max(0, paddingPx);
        requestLayout();
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float factor) {
        // Clamped to the range 0.3 to 1, so 0.1 becomes 0.3 and 1.5 becomes 1, and a scaled dot
        // never drops below 30% of the radius.
        scaleFactor = factor < 0.3f ? 0.3f : (factor > 1f ? 1f : factor);
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    private static int dpToPx(int dp) {
        // Uses the system display metrics rather than the view's context, so the static call works
        // from the field initialisers; the result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
