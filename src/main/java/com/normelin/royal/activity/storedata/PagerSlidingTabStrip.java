/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager requires an adapter,
 * registers an inner PageListener and builds one equal-width TextView tab per page title; clicking
 * a tab moves the pager to that page. While pages scroll, the listener stores the position and
 * fraction, scrolls the strip and requests a redraw. onDraw then slides an indicator bar between
 * the current tab and the next one, and selecting a page recolours the tab text. Each page event
 * is also passed on to the listener set with setOnPageChangeListener.
 */
package com.normelin.royal.activity.storedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：标题取自 PagerAdapter.getPageTitle，选中的标签变色并在下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds one TextView per page in page order, so child i matches pager position i.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint;
    private ViewPager pager;
    /**
     * An optional listener that receives every page event after this strip has handled it.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount;
    /**
     * The page on the left of the current scroll, as reported by onPageScrolled; together with
     * currentPositionOffset it places the indicator.
     */
    private int currentPosition = 0;
    /**
     * The fraction, from 0 up to 1, of the way from currentPosition towards the next page.
     */
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;

    private int indicatorColor = Color.parseColor("#ff4e3d");
    private int textColor = Color.parseColor("#333333");
    private int selectedTextColor = Color.parseColor("#ff4e3d");
    /**
     * Pixel height converted from 2dp in the constructor; a display density of 3 gives 6 px.
     */
    private int indicatorHeight;
    private int tabPadding;
    /**
     * Text size in sp, applied to each tab in addTab.
     */
    private int tabTextSize = 14;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to the strip's width, so the weighted tabs share
        // the whole width when they would otherwise be narrower.
        setFillViewport(true);
        // Without this, a view group with no background may skip onDraw, and the indicator would
        // never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // An adapter is required because the tabs are built from its count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Old tabs are removed first, so the strip always matches the adapter's current count; a
        // null title becomes an empty tab.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Aligns the indicator and the text colour with the page that is already showing.
        currentPosition = pager.getCurrentItem();
        updateSelectedPosition(currentPosition);
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the container evenly; three tabs in a 1080 px strip get 360
        // px each.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /** 设置选中的标签（文字颜色） */
    public void updateSelectedPosition(int position) {
        selectedPosition = position;
        // Only TextView children are recoloured; a position outside the range leaves every tab in
        // the normal colour.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == position ? selectedTextColor : textColor);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        // Ignores scroll requests that arrive before the tabs exist or name a position with no
        // tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // Puts the tab's left edge at the strip's left, shifted by the offset; a tab at 360 with
        // an offset of 180 scrolls to 540, and HorizontalScrollView clamps the value to its scroll
        // range.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing in the layout editor and whenever currentPosition has no tab.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // With tab 0 at 0–360, tab 1 at 360–720 and an offset of 0.25, left becomes
        // 0.25*360+0.75*0=90 and right 0.25*720+0.75*360=450. The bar stays one tab wide and sits
        // a quarter of the way across.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // The bar covers the bottom indicatorHeight pixels of the view.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The strip scrolls in step with the page. The offset is the same fraction of the
                // current tab's width, so 0.5 on a 360 px tab adds 180 px.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling settles, snaps the strip so the current page's tab sits at its
                // left, with no partial offset left over.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The text colour changes only here, on selection, while the indicator follows
            // onPageScrolled continuously.
            updateSelectedPosition(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
