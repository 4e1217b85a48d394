/*
 * Grid that shows up to nine image views for a list of data items, in one to three rows of square
 * cells. setImageDataList trims the list to nine items and picks row and column counts. It adds or
 * removes ImageView children to match the list size, stores the list and requests layout.
 * onMeasure sizes cells from the width and derives the height from the row count. onLayout places
 * children in row-major order, attaches click listeners and asks the callback to display each
 * image; loading and click handling are left to OnNineGridViewItemAction.
 */
package com.alrevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrevex.views.R;

import java.util.List;

public class NineImageGridView<T> extends ViewGroup {

    /**
     * Held in pixels; setGap takes dp.
     */
    private int mGap;
    private int mColumnCount; //列数
    private int mRowCount; //行数
    private int mItemSize; //每个条目的宽高
    private List<T> mDataList;

    private void initDate() {
        // Default spacing is 2 dp, converted for the screen density.
        mGap = dp2px(getContext(), 2);
    }

    public NineImageGridView(Context context) {
        this(context, null);
    }

    public NineImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without data or a computed grid the view measures as a plain ViewGroup.
        if (mDataList == null || mDataList.size() <= 0 || mRowCount <= 0 || mColumnCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // measure设置宽高
            int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            int viewWidth1 = viewWidth - getPaddingLeft() - getPaddingRight();
            // Cells take a third of the content width minus two gaps, whatever the column count:
            // 300 px of content with 6 px gaps gives 96 px cells.
            mItemSize = (viewWidth1 - mGap * 2) / 3;
            // Rows of cells plus the gaps between rows plus vertical padding: two rows of 96 px
            // with a 6 px gap and no padding give 198 px.
            int viewHeight = mItemSize * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDataList == null || mRowCount < 1 || mColumnCount < 1) {
            return;
        }

        for (int i = 0, j = getChildCount(); i < j; i++) {
            ImageView childView = (ImageView) getChildAt(i);
            // Listeners and the display callback are applied on every layout pass, not only when
            // the data changes.
            childView.setOnClickListener(new NineOnClickListener(this, childView, i, mDataList));
            if (onNineGridViewItemAction != null) {
                onNineGridViewItemAction.nineGridViewDisplayImageView(this, childView, i, mDataList);
            }
            // 计算每个条目的坐标以及宽高
            int rowNum = i / mColumnCount;
            int columNum = i % mColumnCount;

            // With 2 columns, child 3 lands in row 1, column 1, so its left edge is one cell plus
            // one gap past the left padding.
            int left = columNum * (mItemSize + mGap) + getPaddingLeft();
            int top = rowNum * (mItemSize + mGap) + getPaddingTop();
            int right = left + mItemSize;
            int bottom = top + mItemSize;
            childView.layout(left, top, right, bottom);
        }

    }

    /**
     * 计算行数或者列数，就是需要添加网格布局
     *
     * @param length
     */
    private void generateChildrenLayout(int length) {
        // Shapes: 1 to 3 items fill one row, 4 items form 2 by 2, 5 or 6 form two rows of three,
        // and 7 to 9 form three rows of three.
        if (length <= 0) {
            mRowCount = 0;
            mColumnCount = 0;
        } else if (length <= 3) {
            mRowCount = 1;
            mColumnCount = length;
        } else if (length <= 6) {
            mRowCount = 2;
            mColumnCount = 3;
            if (length == 4) {
                mColumnCount = 2;
            }
        } else {
            mRowCount = 3;
            mColumnCount = 3;
        }
    }

    private TouchDarkImageView generateImageView() {
        TouchDarkImageView imageView = new TouchDarkImageView(getContext());
        // Each new cell starts with a placeholder drawable and centre-crops whatever image it gets
        // later.
        imageView.setImageResource(R.drawable.app_eeeeee_icon);
        // 设置填充类型为平铺居中
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }


    /**
     * 设置图片数据源
     */
    public void setImageDataList(List<T> datas) {
        // A null or empty list hides the grid and leaves the previous children and data in place.
        if (datas == null || datas.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (datas.size() > 9) {
            // subList is a view backed by the caller's list, not a copy.
            datas = datas.subList(0, 9);
        }
        // 设置好每个条目的列数和行数，使其按照布局显示
        generateChildrenLayout(datas.size());

        // Children are reconciled against the previous list size, so existing views are reused:
        // going from 6 to 4 items removes children 4 and 5, and going from 2 to 5 adds three.
        if (mDataList == null) {
            // 初始化数据添加进去，添加到九宫格布局里面
            for (int i = 0; i < datas.size(); i++) {
                ImageView itemView = generateImageView();
                addView(itemView, generateDefaultLayoutParams());
            }
        } else {
            int oldViewCount = mDataList.size();
            int newViewCount = datas.size();
            if (oldViewCount > newViewCount) {
                // 移除多余的
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                // 添加
                for (int i = 0; i < newViewCount - oldViewCount; i++) {
                    ImageView itemView = generateImageView();
                    addView(itemView, generateDefaultLayoutParams());
                }
            }
        }

        mDataList = datas;
        // requestLayout runs measure and layout again, applying the new row count and rebinding
        // every child.
        requestLayout();
    }

    public void setGap(int gap) {
        // The new gap is stored but takes effect only on the next layout pass.
        this.mGap = dp2px(getContext(), gap);
    }

    public int getGap() {
        return this.mGap;
    }

    /**
     * Captures the parent, cell, index and list at layout time; the callback field is read only
     * when the click happens.
     */
    class NineOnClickListener implements OnClickListener {
        ViewGroup parent;
        ImageView itemView;
        int position;
        List<T> dataList;

        NineOnClickListener(ViewGroup parent, ImageView itemView, int position, List<T> dataList) {
            this.parent = parent;
            this.itemView = itemView;
            this.position = position;
            this.dataList = dataList;
        }

        @Override
        public void onClick(View v) {
            if (onNineGridViewItemAction != null) {
                onNineGridViewItemAction.nineGridViewItemOnClick(parent, itemView, position, dataList);
            }
        }

    }

    /**
     * Both methods receive the grid, the cell view, its index and the shown list.
     */
    public interface OnNineGridViewItemAction<T> {
        void nineGridViewDisplayImageView(ViewGroup parent, ImageView itemView, int position, List<T> dataList);

        void nineGridViewItemOnClick(ViewGroup parent, ImageView itemView, int position, List<T> dataList);
    }

    private OnNineGridViewItemAction<T> onNineGridViewItemAction;

    public OnNineGridViewItemAction<T> getOnNineGridViewItemAction() {
        return onNineGridViewItemAction;
    }

    public void setOnNineGridViewItemAction(OnNineGridViewItemAction<T> onNineGridViewItemAction) {
        this.onNineGridViewItemAction = onNineGridViewItemAction;
    }

    /**
     * dp2px
     */
    private static int dp2px(Context context, float dpVal) {
        // Converts dp to pixels by display density and truncates: 2 dp at density 2.75 is 5.5,
        // giving 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
}
