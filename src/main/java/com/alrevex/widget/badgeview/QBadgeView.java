/*
 * Draws a badge, either a rounded count pill or a dot, at the top-right corner of another view.
 * bindTarget replaces the target in its parent with a BadgeContainer that holds the target and
 * this view, so the badge is measured to the target's size and drawn over it. The setters change
 * text, colours and sizes and then invalidate. onDraw uses getShowText to decide what to show.
 */
package com.alrevex.widget.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 角标：bindTarget 后画在目标 View 的右上角。
 * 数字为 0 时隐藏，大于 99 显示 "99+"，小于 0 显示一个小圆点；setBadgeText 设置的文字优先。
 */
public class QBadgeView extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();

    private int mBadgeNumber;
    /**
     * When non-null this wins over mBadgeNumber; setBadgeNumber resets it to null.
     */
    private String mBadgeText;
    /**
     * Space added around the text; it is also the dot's radius.
     */
    private float mBadgePadding;
    /**
     * Distance of the badge from the right edge; mGravityOffsetY is the distance from the top
     * edge.
     */
    private float mGravityOffsetX;
    private float mGravityOffsetY;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mBadgePadding = dp2px(5);
        mGravityOffsetX = dp2px(1);
        mGravityOffsetY = dp2px(1);
        // BadgeContainer's onMeasure replaces these with the target's exact size.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 把角标放到目标 View 上：目标被放进一个 FrameLayout（占原来的位置），角标盖在上面
     */
    public QBadgeView bindTarget(View targetView) {
        // Detaches from any previous target first, so a badge sits on at most one target at a
        // time.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Passing null just unbinds the badge.
        if (targetView == null) {
            return this;
        }
        ViewParent parent = targetView.getParent();
        // If the target is already wrapped by an earlier badge, this badge joins the existing
        // container instead of nesting another one.
        if (parent instanceof BadgeContainer) {
            ((BadgeContainer) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup targetParent = (ViewGroup) parent;
            // The index and layout params are captured before removal, so the container takes over
            // the target's exact slot and sizing in the parent.
            int index = targetParent.indexOfChild(targetView);
            ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
            targetParent.removeView(targetView);
            BadgeContainer container = new BadgeContainer(getContext());
            if (targetParent instanceof RelativeLayout) {
                // 相对布局中其它 View 按 id 对齐，容器沿用目标的 id
                container.setId(targetView.getId());
            }
            targetParent.addView(container, index, targetParams);
            // The target is added first, at index 0, because BadgeContainer.onMeasure treats child
            // 0 as the target.
            container.addView(targetView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
        // A target with no parent gets no container, so the badge is not shown anywhere.
        return this;
    }

    public QBadgeView setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        // Clearing the text makes the number the active source again.
        mBadgeText = null;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeText(String badgeText) {
        mBadgeText = badgeText;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        mBadgePadding = isDpValue ? dp2px(padding) : padding;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mGravityOffsetX = isDpValue ? dp2px(offsetX) : offsetX;
        mGravityOffsetY = isDpValue ? dp2px(offsetY) : offsetY;
        invalidate();
        return this;
    }

    /**
     * Example: 150 gives "99+", 7 gives "7", and 0 or any negative number gives null. Explicit
     * text, even an empty string, is returned as is.
     */
    private String getShowText() {
        if (mBadgeText != null) {
            return mBadgeText;
        }
        if (mBadgeNumber > 99) {
            return "99+";
        }
        if (mBadgeNumber > 0) {
            return String.valueOf(mBadgeNumber);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getShowText();
        // A negative number with no text draws a dot; 0 with no text draws nothing.
        boolean dot = mBadgeText == null && mBadgeNumber < 0;
        if (!dot && text == null) {
            return;
        }
        float right = getWidth() - mGravityOffsetX;
        float top = mGravityOffsetY;
        // Empty explicit text is also drawn as a dot.
        if (dot || TextUtils.isEmpty(text)) {
            float radius = mBadgePadding;
            // The circle has radius mBadgePadding and touches the offset top and right edges.
            canvas.drawCircle(right - radius, top + radius, radius, mBackgroundPaint);
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float textWidth = mTextPaint.measureText(text);
        float height = textHeight + mBadgePadding;
        // Width never drops below height, so very short text gives a circle. Example: text 15px
        // tall and 6px wide with 10px padding gives height 25 and width 6 + 20 = 26, a 26x25 pill.
        // With 4px of text, 24 is raised to 25, giving a circle.
        float width = Math.max(height, textWidth + mBadgePadding * 2);
        mBadgeRect.set(right - width, top, right, top + height);
        // A corner radius of half the height rounds both ends fully.
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBackgroundPaint);
        // Offsetting the baseline by the midpoint of ascent and descent centres the glyphs
        // vertically in the rect.
        float baseline = mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, mBadgeRect.centerX(), baseline, mTextPaint);
    }

    /**
     * 包住目标 View 和角标的容器
     */
    private static class BadgeContainer extends FrameLayout {

        BadgeContainer(Context context) {
            super(context);
            // Lets a badge pushed past the container's edge, for example by a negative offset,
            // still be drawn.
            setClipChildren(false);
        }

        /**
         * 容器跟目标 View 一样大，角标只盖在目标上
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The container sizes itself from the target alone and ignores the badge's own wishes.
            View target = getChildAt(0);
            target.measure(widthMeasureSpec, heightMeasureSpec);
            int width = target.getMeasuredWidth();
            int height = target.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                // Each badge gets exactly the target's size, so getWidth() in its onDraw equals
                // the target's width and the badge lands on the target's right edge.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }
    }
}
