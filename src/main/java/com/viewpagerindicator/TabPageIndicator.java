/*
 * Builds a horizontally scrollable row of text tabs from a ViewPager adapter's page titles and
 * keeps it in step with the pager in both directions. setViewPager must come first: it makes this
 * view the pager's page listener and calls notifyDataSetChanged, which rebuilds every tab. Tab
 * clicks, onPageSelected and outside calls all meet in setCurrentItem, which updates
 * mSelectedTabIndex, the pager, the tab colours and a posted scroll that centres the selected tab.
 * The inner LinearLayout reads mSelectedTabIndex when it draws, to place the underline. Page
 * events received from the pager are passed on to the single listener set by
 * setOnPageChangeListener.
 */
package com.viewpagerindicator;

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
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs titled by the ViewPager adapter's page titles. A tap selects the page; the selected
 * tab is coloured and underlined. Page change events are forwarded to the listener set with
 * setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final CharSequence EMPTY_TITLE = "";
    private static final int COLOR_SELECTED = Color.parseColor("#FF3C29");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * Single child of the scroll view, holding one TabView per page in adapter order, so a child's
     * index equals its page index.
     */
    private final LinearLayout mTabLayout;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedTabIndex;
    /**
     * The pending centring scroll, if any; it is kept so that a newer request, or detaching, can
     * cancel it.
     */
    private Runnable mTabSelector;

    /**
     * Tapping the tab already shown gets no page-selected event from the pager because the item
     * does not change, so setCurrentItem is called directly to refresh colours and re-centre the
     * tab.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected) {
                setCurrentItem(newSelected);
            }
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // The underline is painted after the children so it sits on top of them, spanning
                // the selected tab's left and right edges across the bottom mLineHeight pixels; an
                // index with no child, as when there are no tabs, draws no line.
                super.dispatchDraw(canvas);
                View selected = getChildAt(mSelectedTabIndex);
                if (selected != null) {
                    canvas.drawRect(selected.getLeft(), getHeight() - mLineHeight, selected.getRight(), getHeight(), mLinePaint);
                }
            }
        };
        mTabLayout.setWillNotDraw(false);
        // A 2dp underline, for example 4 pixels at density 2, truncated to whole pixels.
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mLinePaint.setColor(COLOR_SELECTED);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 宽度确定时各标签平分宽度，否则按内容排开、可横向滚动
        setFillViewport(widthMode == MeasureSpec.EXACTLY);
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        // A width change moves the tabs, so the selected one is centred again; setCurrentItem also
        // sets the pager item again.
        if (oldWidth != newWidth) {
            setCurrentItem(mSelectedTabIndex);
        }
    }

    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        // Only the latest request survives: an earlier pending scroll is cancelled, and posting
        // defers the scroll to a later turn of the UI thread, when the tab's position is read.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                if (tabView != null) {
                    // Brings the tab's centre to the view's centre: a tab at left 300 and 100 wide
                    // in a view 400 wide gives 300 - 150 = 150.
                    final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                    smoothScrollTo(scrollPos, 0);
                }
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll requested before attachment is posted again on attach; detaching removes it,
        // while mTabSelector stays set for the next attach.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private void addTab(int index, CharSequence text) {
        final TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);
        // Zero width with weight 1 lets the tabs share the width equally when fillViewport is on.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are updated before the outside listener is told, so that listener already sees
        // the new selection.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    /**
     * Bind the indicator to a ViewPager that already has its adapter.
     */
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, even if its adapter has changed since;
        // notifyDataSetChanged handles that case.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // An adapter is required because notifyDataSetChanged reads its count and titles right
        // away.
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the adapter's current page count and titles.
     */
    public void notifyDataSetChanged() {
        // Every tab is discarded and rebuilt, so tab views hold no state beyond index and text.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title);
        }
        // A selection past the new end moves to the last tab, so index 5 with 3 pages becomes 2;
        // with no pages the index is left as it is.
        if (count > 0 && mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        // If this changes the pager's item, the pager calls onPageSelected, which re-enters
        // setCurrentItem; that inner call finds the pager already on the item, no further event is
        // raised, and the recursion stops.
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final TabView child = (TabView) mTabLayout.getChildAt(i);
            // An item outside the tab range selects no tab, starts no scroll and draws no
            // underline.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            child.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
            if (isSelected) {
                animateToTab(item);
            }
        }
        mTabLayout.invalidate();
    }

    /**
     * Set a page change listener which will receive forwarded events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept: a new one replaces the old, and null stops the forwarding.
        mListener = listener;
    }

    private class TabView extends TextView {
        private int mIndex;

        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(padding, padding / 2, padding, padding / 2);
            setTextColor(COLOR_NORMAL);
        }

        public int getIndex() {
            return mIndex;
        }
    }
}
