/*
 * A picker wheel that draws adapter item views in rows around a centre slot, marks that slot with
 * two lines and fades the edges with gradients. Dragging goes through doScroll, which turns whole
 * rows of scrollingOffset into currentItem changes and notifies the changing listeners. Flings and
 * taps animate a Scroller whose frames a self-reposting handler message applies through the same
 * doScroll. When motion ends, justify animates to the nearest item and finishScrolling clears the
 * offset. Scroll listeners hear once when motion starts and once when it ends.
 */
package com.normelin.royal.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.normelin.royal.view.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric/text wheel (picker): shows visibleItems items of the adapter, the current one in the
 * middle; drag or fling to scroll, it settles on the nearest item.
 */
public class WheelView extends View {

    /** Top and bottom shadows colors */
    private static final int[] SHADOWS_COLORS = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    /** Left and right padding value */
    private static final int PADDING = 10;

    /** Default count of visible items */
    private static final int DEF_VISIBLE_ITEMS = 5;

    /**
     * Duration in milliseconds of the animated scrolls started by tap handling and by justify.
     */
    private static final int SCROLLING_DURATION = 400;
    /**
     * Pixel tolerance: a scroller within this distance of its target is forced to finish, and
     * justify does not animate offsets no larger than it.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /**
     * A MESSAGE_SCROLL loop marks a fling and is followed by justify when it ends. A
     * MESSAGE_JUSTIFY loop marks a settling scroll and ends in finishScrolling.
     */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    /** 年、月滚轮的标记，由使用方设置 */
    public boolean isYear;
    public boolean isMonth;

    /**
     * Index of the item drawn in the centre slot; setCurrentItem keeps it between 0 and count - 1.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached row height in pixels. 0 means not yet known, and setViewAdapter resets it so a new
     * adapter is measured again.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;

    private int[] shadowColors = SHADOWS_COLORS;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Paint centerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelViewAdapter viewAdapter;
    /**
     * Item views keyed by wrapped adapter index. They are cleared on data changes, on size changes
     * and after the measuring passes, which measure them at a different width.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();

    // Scrolling
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    private float lastTouchedY;
    private boolean isScrollingPerformed;
    /**
     * Pixel shift of the rows from their resting place; a positive value moves rows down, towards
     * earlier items.
     */
    private int scrollingOffset;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    /**
     * onChanged keeps the scroll offset while onInvalidated resets it; both drop the cached item
     * views.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    /**
     * Runs one animation step per message and reposts the same message with no delay until the
     * scroller finishes.
     */
    private final Handler animationHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // delta is the negated scroller movement since the previous step. A scroller running
            // from 0 to +80 delivers -80 in total, which moves the rows up by two 40 px rows.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // scrolling is not finished when it comes to final Y so, finish it manually
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                animationHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
            return true;
        }
    });

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at Y 0 with near-unbounded limits, so only friction stops it.
                // The velocity is negated to fit the lastScrollY - currY sign used by the handler.
                lastScrollY = 0;
                final int maxY = 0x7FFFFFFF;
                final int minY = -maxY;
                scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY, maxY);
                setNextMessage(MESSAGE_SCROLL);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // This is a quintic ease-out, (t - 1)^5 + 1. Halfway through the time, it has
                // covered 0.96875 of the distance.
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        });
        centerLinePaint.setColor(0xFFDDDDDD);
        // Keeps the centre lines at least 1 px wide on low-density screens.
        centerLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        buildShadows();
    }

    /**
     * Sets the desired count of visible items.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /**
     * Sets view adapter. Usually new adapters contain different views, so it needs to rebuild
     * view by calling measure().
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so only the adapter in use
        // redraws the wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemHeight = 0;
        invalidateWheel(true);
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Notifies changing listeners
     */
    public void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item w/o animation. Does nothing when index is wrong.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        // Cyclic wheels wrap out-of-range indexes: with 5 items, -1 becomes 4 and 7 becomes 2.
        // Non-cyclic wheels ignore such indexes.
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        // Listeners are notified only on an actual change. The offset is zeroed so the new item is
        // drawn at rest.
        if (index != currentItem) {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /**
     * Set wheel cyclic flag
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    /**
     * Sets the shadow colors (top of the gradient, middle, towards the centre).
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        buildShadows();
        invalidate();
    }

    /**
     * Invalidates wheel
     *
     * @param clearCaches if true then cached views will be cleared
     */
    public void invalidateWheel(boolean clearCaches) {
        itemViews.clear();
        if (clearCaches) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    private void buildShadows() {
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private boolean isValidItemIndex(int index) {
        int count = getItemsCount();
        // On a cyclic wheel, every index is valid as long as there is at least one item.
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }

    /** The view of the item, measured to the item width; null for an index outside a non-cyclic wheel */
    private View getItemView(int index, int width) {
        if (!isValidItemIndex(index)) {
            return null;
        }
        int count = getItemsCount();
        // Wraps indexes for cyclic wheels; for example, -2 with 5 items becomes 3.
        while (index < 0) {
            index += count;
        }
        index %= count;
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, null);
            if (view == null) {
                return null;
            }
            itemViews.put(index, view);
        }
        // Once known, the cached row height is forced on the view. A width of 0 means the view is
        // measured at its natural width, as the measuring passes do.
        int heightSpec = itemHeight > 0
                ? MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = width > 0
                ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        // Measures the current item, clamped to the last index, at natural size to learn the row
        // height.
        View view = getItemView(Math.min(currentItem, Math.max(getItemsCount() - 1, 0)), 0);
        if (view != null && view.getMeasuredHeight() > 0) {
            itemHeight = view.getMeasuredHeight();
            // Drops the views just measured at width 0, so drawing remeasures them at the real
            // width.
            itemViews.clear();
            return itemHeight;
        }
        // The fallback splits the view height among the visible rows and is not cached, so the
        // next call measures an item again.
        return getHeight() > 0 && visibleItems > 0 ? getHeight() / visibleItems : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int itemH = getItemHeight();
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            int maxWidth = 0;
            // Without an exact width, the widest of the first 100 items plus padding on both sides
            // sets the width, capped by any AT_MOST limit.
            int count = Math.min(getItemsCount(), 100);
            for (int i = 0; i < count; i++) {
                View view = getItemView(i, 0);
                if (view != null) {
                    maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
                }
            }
            itemViews.clear();
            width = Math.max(maxWidth + 2 * PADDING, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The natural height is visibleItems rows; for example, 5 rows of 40 px give 200 px.
            height = Math.max(itemH * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemViews.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemH = getItemHeight();
        if (getItemsCount() > 0 && itemH > 0) {
            drawItems(canvas, itemH);
            drawCenterLines(canvas, itemH);
        }
        // Shadows are drawn last, over the items, even when there are no items.
        drawShadows(canvas, itemH);
    }

    private void drawItems(Canvas canvas, int itemH) {
        int width = getWidth() - 2 * PADDING;
        int centerTop = (getHeight() - itemH) / 2;
        // Two extra rows beyond half the visible count are drawn on each side, so rows sliding in
        // during a scroll are covered. With 5 visible items, that is currentItem - 4 to
        // currentItem + 4.
        int range = visibleItems / 2 + 2;
        for (int i = currentItem - range; i <= currentItem + range; i++) {
            // Row i sits (i - currentItem) rows from the centre slot, shifted by scrollingOffset;
            // rows entirely outside the view are skipped.
            int top = centerTop + (i - currentItem) * itemH + scrollingOffset;
            if (top + itemH < 0 || top > getHeight()) {
                continue;
            }
            View view = getItemView(i, width);
            if (view == null) {
                continue;
            }
            canvas.save();
            canvas.translate(PADDING, top);
            view.draw(canvas);
            canvas.restore();
        }
    }

    private void drawCenterLines(Canvas canvas, int itemH) {
        float top = (getHeight() - itemH) / 2f;
        float bottom = top + itemH;
        canvas.drawLine(0, top, getWidth(), top, centerLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, centerLinePaint);
    }

    private void drawShadows(Canvas canvas, int itemH) {
        // Each shadow covers one and a half rows; for example, 60 px for 40 px rows.
        int height = (int) (1.5 * (itemH > 0 ? itemH : getHeight() / Math.max(visibleItems, 1)));
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed even when there is nothing to scroll.
        if (!isEnabled() || viewAdapter == null || getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A new press stops any running fling or settle, so the finger takes over.
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    doScroll(distanceY);
                    // lastTouchedY advances only after a whole-pixel move, so sub-pixel movements
                    // add up.
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        // Up events the detector did not consume, which include every release that is not a fling,
        // end here in either tap handling or justify.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            if (!isScrollingPerformed) {
                // a tap above or below the centre moves to the tapped item
                int itemH = getItemHeight();
                if (itemH > 0) {
                    int distance = (int) event.getY() - getHeight() / 2;
                    // Rounds the distance from the centre to whole rows. With 40 px rows, 50 px
                    // below gives (50 + 20) / 40 = 1 row, while 15 px gives 0 and falls through to
                    // justify.
                    int items = (distance > 0 ? distance + itemH / 2 : distance - itemH / 2) / itemH;
                    if (items != 0 && isValidItemIndex(currentItem + items)) {
                        startScrolling();
                        scroll(items * itemH);
                        return true;
                    }
                }
            }
            justify();
        }
        return true;
    }

    /** Scrolls the wheel by delta pixels; positive moves the items down (towards earlier items). */
    private void doScroll(int delta) {
        int itemH = getItemHeight();
        if (itemH <= 0) {
            return;
        }
        // Example: 40 px rows, currentItem 5 of 10, offset 0 and delta 30 give count 0. Because
        // fixPos 30 is over half a row, pos becomes 4 and count 1, and the offset ends as 30 - 40
        // = -10 with item 4 centred.
        scrollingOffset += delta;
        int count = scrollingOffset / itemH;
        int pos = currentItem - count;
        int itemCount = getItemsCount();

        int fixPos = scrollingOffset % itemH;
        // A remainder of more than half a row counts as one more row in its direction.
        if (Math.abs(fixPos) <= itemH / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            // fix position by rotating
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // At the ends of a non-cyclic wheel, the position is clamped and the excess stays in
            // the offset. The wheel can be dragged past its end, and justify pulls it back.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // setCurrentItem zeroes scrollingOffset, so the value is saved to compute the leftover
        // afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        // update offset
        scrollingOffset = offset - count * itemH;
        // An offset beyond the view height is folded back to between one and two view heights; for
        // example, 450 px in a 200 px view becomes 250.
        if (getHeight() > 0 && scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
        invalidate();
    }

    /** Scrolls by distance pixels with animation, then settles. */
    private void scroll(int distance) {
        scroller.forceFinished(true);
        // The animation starts at Y 0, which matches the handler's delta arithmetic.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLLING_DURATION);
        setNextMessage(MESSAGE_JUSTIFY);
    }

    /** Moves the wheel to the nearest item. */
    private void justify() {
        if (viewAdapter == null) {
            return;
        }
        int itemH = getItemHeight();
        int offset = scrollingOffset;
        if (itemH > 0) {
            // Moving to a neighbour is allowed only if one exists in that direction: a positive
            // offset needs an earlier item, and a negative one needs a later item.
            boolean needToIncrease = offset > 0 ? currentItem > 0 : currentItem < getItemsCount() - 1;
            if ((isCyclic || needToIncrease) && Math.abs((float) offset) > (float) itemH / 2) {
                if (offset < 0) {
                    // Past the half-row mark, the wheel settles on the neighbour. With 40 px rows
                    // and offset 25, the target becomes 25 - 41 = -16. The animation then pushes
                    // the offset to 41, which doScroll turns into one row back with 1 px left
                    // over.
                    offset += itemH + 1;
                } else {
                    offset -= itemH + 1;
                }
            }
        }
        // Offsets of 1 px or less are not animated; finishScrolling simply clears them.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        // The flag lets scroll listeners hear one start per motion, however many moves or
        // animations it takes.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // The offset is cleared even when no scroll was in progress, so the wheel is drawn at rest
        // on currentItem.
        scrollingOffset = 0;
        invalidate();
    }

    private void setNextMessage(int message) {
        // Pending steps are removed first, so only one animation loop runs at a time.
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }
}
