/*
 * Draws a horizontal row of equal-width tabs and a bar under the selected tab that can slide
 * between two tabs during a page scroll. setTabs builds the tabs, setCurrentItem changes the
 * selection and notifies the listener, and onPageScrolled only moves the bar. currentItem holds
 * the selection while scrollPosition and scrollOffset hold where the bar is drawn; setTabs and
 * setCurrentItem reset both to the selection. No text colors are set and no bar is drawn until
 * setMBaseConfig sets the bar height and colors.
 */
package com.elsabex.pageslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;

/**
 * Row of equally wide tabs with a bar under the selected one; the bar follows the pager while it
 * scrolls. Tabs come from MBaseIndicatorViewContainer.
 */
public class MBaseIndicatorView extends LinearLayout {

    public interface OnItemSelectListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    public interface TabViewFactory {
        View getViewForTab(int position, View tabView, ViewGroup container);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barHeight;
    /**
     * UNSET here means updateTabs leaves tab text colors alone.
     */
    private int selectColorId = UNSET;
    private int normalColorId = UNSET;
    private static final int UNSET = -1;

    private int currentItem = 0;
    private int scrollPosition = 0;
    private float scrollOffset = 0;
    private OnItemSelectListener onItemSelectListener;

    public MBaseIndicatorView(Context context) {
        this(context, null);
    }

    public MBaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /**
     * 统一样式：红色 2dp 底部滑块，选中红字，未选中深灰字
     */
    public void setMBaseConfig() {
        // Before this call barHeight is 0, which makes dispatchDraw skip the bar.
        barHeight = DensityUtils.dp2px(getContext(), 2);
        barPaint.setColor(getResources().getColor(R.color.app_color_red));
        selectColorId = R.color.app_color_red;
        normalColorId = R.color.app_color_ff333333;
        updateTabs();
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Rebuilds the tabs, reusing the tab views already present at the same positions.
     */
    public void setTabs(int count, TabViewFactory factory) {
        // Old children are saved before removeAllViews so the factory can reuse the view at the
        // same position; positions beyond the old count get null.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = factory.getViewForTab(i, i < old.length ? old[i] : null, this);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            addView(tab, params);
        }
        // Keeps the selection in range when the tab count shrinks, e.g. item 4 with 3 tabs falls
        // back to 0; no listener is told of this change.
        if (currentItem >= count) {
            currentItem = 0;
        }
        scrollPosition = currentItem;
        scrollOffset = 0;
        updateTabs();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Out-of-range items are ignored, so calling this before setTabs does nothing.
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        int pre = currentItem;
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
        invalidate();
        // The listener fires only on a real change, which keeps the pager and the indicator from
        // calling each other in a loop.
        if (pre != item && onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    /** Called while the pager scrolls, to move the bar. */
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            boolean selected = i == currentItem;
            tab.setSelected(selected);
            if (tab instanceof PageSlideTitleView && selectColorId != UNSET) {
                ((PageSlideTitleView) tab).set_textColor(getContext(), selected ? selectColorId : normalColorId);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super puts the bar over the tab views; it is skipped with no height, no
        // tabs or a scroll position past the last tab.
        if (barHeight <= 0 || getChildCount() == 0 || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            // Moves each edge toward the next tab by the scroll fraction: with tab 0 at 0–100, tab
            // 1 at 100–200 and offset 0.25, the bar spans 25 to 125.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        canvas.drawRect(left, getHeight() - barHeight, right, getHeight(), barPaint);
    }
}
