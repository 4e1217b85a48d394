// Stand-in for zhy flowlayout-lib (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout filled from a TagAdapter whose
// tags can be clicked and selected (any number, or up to setMaxSelectCount).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private boolean mUnCancelSelectStyle;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        // attrs go only to FlowLayout, so the library's max_select XML attribute has no effect
        // here, and mSelectedMax stays -1 until setMaxSelectCount is called. The library also
        // saves the selection with the instance state and restores it; this stub does not.
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /** when set, a tap on the selected tag keeps it selected, and a tap on another moves the one selection there */
    public void setmUnCancelSelectStyle(boolean unCancelSelectStyle) {
        mUnCancelSelectStyle = unCancelSelectStyle;
    }

    public void setMaxSelectCount(int count) {
        // The library clears the selection whenever it holds more than count, even when count is
        // negative. Here a negative count keeps the selection.
        if (mSelectedView.size() > count && count >= 0) {
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        HashSet<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagViewContainer = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagLp = tag.getLayoutParams();
            if (tagLp instanceof MarginLayoutParams) {
                tagViewContainer.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagLp));
                tag.setLayoutParams(new android.widget.FrameLayout.LayoutParams(tagLp.width, tagLp.height));
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int m = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                lp.setMargins(m, m, m, m);
                tagViewContainer.setLayoutParams(lp);
            }
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            tagViewContainer.addView(tag);
            addView(tagViewContainer);

            if (preChecked.contains(i)) {
                tagViewContainer.setChecked(true);
                mSelectedView.add(i);
            }
            tag.setClickable(false);
            final int position = i;
            final TagView container = tagViewContainer;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(container, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                    }
                }
            });
        }
        for (Integer pos : new HashSet<>(mSelectedView)) {
            if (pos >= adapter.getCount()) {
                mSelectedView.remove(pos);
            }
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            boolean single = mSelectedMax == 1 || mUnCancelSelectStyle;
            if (single && mSelectedView.size() >= 1) {
                for (Integer pre : mSelectedView) {
                    View preView = getChildAt(pre);
                    if (preView instanceof TagView) {
                        ((TagView) preView).setChecked(false);
                    }
                }
                mSelectedView.clear();
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            child.setChecked(true);
            mSelectedView.add(position);
        } else {
            if (mUnCancelSelectStyle) {
                return;
            }
            child.setChecked(false);
            mSelectedView.remove(position);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }
}
