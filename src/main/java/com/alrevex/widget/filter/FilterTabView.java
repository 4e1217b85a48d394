/*
 * Shows a horizontal row of filter tabs built from an IndicatorAdapter, with a thin separator
 * between neighbouring tabs. Children alternate: each tab's item view sits in its own FrameLayout
 * at an even index and separators fill the odd indices, so n tabs give 2n-1 children and tab i is
 * child 2i. When the adapter's data-set observer fires, the row is rebuilt, old item views are
 * handed back to the adapter for reuse, and the selection memory is cleared. A tap on a container
 * moves the current tab into the previous slot, toggles FilterTabItemView selection through
 * setCurrentItem, then reports both tabs to the OnItemSelectedListener.
 */
package com.alrevex.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevex.views.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Filter选项View
 *
 */
public class FilterTabView extends LinearLayout implements FilterIndicator {

    /**
     * Index and item view of the tab that was current before the latest tap, with -1 and null
     * meaning none; the click listener shifts the current pair below into this one on each tap.
     */
    private int mPreSelectedTabIndex = -1;
    private View mPreSelectedTabItemView = null;
    private int mSelectedTabIndex = -1;
    private View mSelectedTabItemView = null;
    /**
     * Scratch list, refilled on each rebuild, holding the old tab containers whose item views can
     * be reused.
     */
    private List<ViewGroup> views = new LinkedList<ViewGroup>();
	private Context context;

    public FilterTabView(Context context) {
        super(context);
        init(context);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	private void init(Context context) {
		this.context = context;
	}

    /**
     * The count comes from the adapter, not from the children, so it is 0 until an adapter is set.
     */
    public int getCount() {
        if (mAdapter == null) {
            return 0;
        } else {
            return mAdapter.getCount();
        }
    }

    @Override
    public int getPreSelectItem() {
        return mPreSelectedTabIndex;
    }

    @Override
    public int getCurrentItem() {
        return mSelectedTabIndex;
    }

    @Override
    public View getItemView(int i) {
        // Valid range is 0 to getCount()-1; the index is doubled to skip separators, e.g. tab 2 is
        // child 4, and the item view is that container's first child.
        if (i < 0 || i > getCount() - 1) {
            return null;
        } else {
            return ((ViewGroup) getChildAt(i * 2)).getChildAt(0);
        }
    }

    @Override
    public void setCurrentItem(View currentView, int currentItem,
            int preSelect, View preSelectView) {
        if (currentView == null) {
            return;
        }
        // Only FilterTabItemView views change state, and the outcome is decided from the two views
        // alone.
        if (currentView instanceof FilterTabItemView) {
            FilterTabItemView curTabItem = (FilterTabItemView) currentView;
            if (preSelectView != null) {
                FilterTabItemView preTabItem = (FilterTabItemView) preSelectView;
                // Tapping the tab that was already current toggles it, so a second tap on an open
                // tab deselects it; a different tab is selected and the previous one cleared.
                if (preTabItem == curTabItem) {
                    if (curTabItem.isSelect()) {
                        curTabItem.setSelect(false);
                    } else {
                        curTabItem.setSelect(true);
                    }
                } else {
                    curTabItem.setSelect(true);
                    preTabItem.setSelect(false);
                }
            } else {
                curTabItem.setSelect(true);
            }
        }
    }

    /**
     * IndicatorAdapter
     */
    private FilterIndicator.IndicatorAdapter mAdapter;

    @Override
    public IndicatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * OnItemSelectedListener
     */
    private FilterIndicator.OnItemSelectedListener onItemSelectedListener;

    public OnItemSelectedListener getOnItemSelectListener() {
        return onItemSelectedListener;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener onTabSelectListener) {
        this.onItemSelectedListener = onTabSelectListener;
    }

    @Override
    public void setAdapter(FilterIndicator.IndicatorAdapter mAdapter) {
        // Detaches the observer from the old adapter so that adapter no longer rebuilds this view.
        if (this.mAdapter != null) {
            this.mAdapter.unRegistDataSetObserver(dataSetObserver);
        }
        this.mAdapter = mAdapter;
        mAdapter.registDataSetObserver(dataSetObserver);
        // The notification reaches the observer registered just above, which rebuilds the tabs for
        // the new adapter.
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * DataSetObserver
     */
    private FilterIndicator.DataSetObserver dataSetObserver = new FilterIndicator.DataSetObserver() {

        public void onChange() {

            // Old tab count from the children: with n tabs there are 2n-1 children, so 5 children
            // give 5 - 5/2 = 3 tabs.
            int layoutItemCount = (FilterTabView.this.getChildCount() - (FilterTabView.this
                    .getChildCount() / 2));

            int adapterCount = getCount();

            views.clear();

            // Keeps at most as many old containers as the adapter now has items; extra ones are
            // dropped.
            for (int i = 0; i < layoutItemCount && i < adapterCount; i++) {
                views.add((ViewGroup) FilterTabView.this.getChildAt(i * 2));
            }

            removeAllViews();

            int viewsCount = views.size();

            for (int i = 0; i < adapterCount; i++) {

                FrameLayout linearLayout = new FrameLayout(
                        FilterTabView.this.getContext());

                View v = null;

                if (i < viewsCount) {
                    // The old item view is detached first because an Android view can have only
                    // one parent, and it goes into a new FrameLayout.
                    View fv = views.get(i).getChildAt(0);
                    views.get(i).removeView(fv);
                    v = FilterTabView.this.mAdapter.getView(i, fv, linearLayout);
                } else {
                    v = FilterTabView.this.mAdapter.getView(i, null,
                            linearLayout);
                }
                linearLayout.addView(v);



                linearLayout.setOnClickListener(onClickListener);
                // The tag carries the tab index that the click listener reads back.
                linearLayout.setTag(i);
                FilterTabView.this.addView(linearLayout,
                        new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT));

                TextView line = new TextView(context);
                line.setBackgroundResource(R.color.filter_item_line);
                // No separator follows the last tab, which keeps tabs at even indices and the
                // child count at 2n-1.
                if (i < adapterCount - 1) {
                    LayoutParams tlp = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_5dp), LayoutParams.MATCH_PARENT);
                    addView(line, tlp);
                }
            }

            // Positions may have changed, so the old selection is forgotten; the next tap then has
            // no previous tab to clear.
            mPreSelectedTabIndex = -1;
            mPreSelectedTabItemView = null;
            mSelectedTabIndex = -1;
            mSelectedTabItemView = null;
            setCurrentItem(mSelectedTabItemView, mSelectedTabIndex, mPreSelectedTabIndex, mPreSelectedTabItemView);

            measureTabs();
        }
    };

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = (Integer) v.getTag();
            ViewGroup l = (ViewGroup) v;
            // The current pair becomes the previous one before the new one is stored, so tapping
            // tab 1 then tab 3 gives previous 1 and current 3.
            mPreSelectedTabIndex = mSelectedTabIndex;
            mPreSelectedTabItemView = mSelectedTabItemView;
            mSelectedTabIndex = i;
            mSelectedTabItemView = l.getChildAt(0);

            // Selection is toggled before the listener runs, so the listener can read the item's
            // new isSelect value.
            setCurrentItem(mSelectedTabItemView, mSelectedTabIndex,
                    mPreSelectedTabIndex, mPreSelectedTabItemView);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(mSelectedTabItemView,
                        mSelectedTabIndex, mPreSelectedTabIndex,
                        mPreSelectedTabItemView);
            }
        }

    };

    /**
     * Gives every tab container (even child indices) an equal share of the
     * width; the separator lines at odd indices keep their fixed width.
     */
    private void measureTabs() {
        final int k = this.getChildCount();
        for (int i = 0; i < k; i++) {
            if (i % 2 == 0) {
                final View v = this.getChildAt(i);
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                // Zero width with weight 1 makes the LinearLayout divide its width by weight
                // alone.
                lp.width = 0;
                lp.weight = 1;
                v.setLayoutParams(lp);
            }

        }
    }

    @Override
    public void setTabItemText(int position, String text) {
        // Text is set only for a FilterTabItemView inside the valid tab range.
        if(getItemView(position) != null && getItemView(position) instanceof FilterTabItemView){
            FilterTabItemView itemtab = (FilterTabItemView) getItemView(position);
            itemtab.setText(text);
        }
    }
}
