/*
 * Shows one specification group as chips in a FlowLayout and keeps exactly one chip selected.
 * setData builds a text chip and a hidden icon inside a RelativeLayout for each item, then wires a
 * click handler to that container. All handlers share the current item, text view and icon fields,
 * so selecting one chip restyles the previous one. Only items with inventory above zero can be
 * selected, and the first such item is auto-selected during setData. setCallback must therefore be
 * called before setData if that first selection should be reported. getSelectSpecId and
 * getSelectSpecName read the selected item.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.utils.DensityUtil;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * 外卖 规格条目视图
 *
 */
public class TakeawaySpecificationsItemView extends RelativeLayout {

    private FlowLayout mFlowLayout;
    private TakeawaySpecificationListBean mSpecificationsBean;
    /**
     * Stays null when no item is in stock, so both getters then return null.
     */
    private TakeAwaySpecificationItemBean mCurentSpecificationsItem;
    private TextView mTitleTextView;

    private TextView mCurrentSpecificationsTextView;
    private ImageView mCurrentSpecificationsIconView;
    private Callback mCallback;

    public TakeawaySpecificationsItemView(Context context) {
        super(context);
        initView();
    }

    public TakeawaySpecificationsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TakeawaySpecificationsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View _RootView = View.inflate(getContext(), R.layout.item_select_specifications, null);
        addView(_RootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitleTextView = (TextView) _RootView.findViewById(R.id.tv_title);
        mFlowLayout = (FlowLayout) _RootView.findViewById(R.id.flowLayout);
    }

    /**
     * The id is turned into a String by concatenation. It is null only when nothing is selected.
     */
    public String getSelectSpecId(){
        if(mCurentSpecificationsItem != null){
            return "" + mCurentSpecificationsItem.goodsspeciid;
        }else{
            return null;
        }
    }

    public String getSelectSpecName(){
        if(mCurentSpecificationsItem != null){
            return mCurentSpecificationsItem.speciName;
        }else{
            return null;
        }
    }

    public void setData(TakeawaySpecificationListBean bean) {
        mSpecificationsBean = bean;
        // A null list leaves no chips and no selection. The bean itself must not be null.
        if (mSpecificationsBean.specifacationList == null) {
            return;
        }
        // The 14dp horizontal padding value is also reused as each chip's right and bottom margin.
        int _HorizontalPadding = DensityUtil.dp2px(getContext(), 14f);
        int _VerticalPadding = DensityUtil.dp2px(getContext(), 7f);
        // Set once the first in-stock item has been auto-selected, so later in-stock items are not
        // clicked.
        boolean first_select = false;
        for (int i = 0; i < mSpecificationsBean.specifacationList.size(); i++) {
            final TakeAwaySpecificationItemBean item = mSpecificationsBean.specifacationList.get(i);
            final TextView _View = new TextView(getContext());
            _View.setTag(item);
            _View.setText("" + item.speciName);
            _View.setTextColor(0xFF999999);
            _View.setBackgroundResource(R.drawable.bg_take_away_type_unselect);
            _View.setPadding(_HorizontalPadding, _VerticalPadding, _HorizontalPadding, _VerticalPadding);
            _View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            MarginLayoutParams _SpecificationsLp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            _SpecificationsLp.rightMargin = _HorizontalPadding;
            _SpecificationsLp.bottomMargin = _HorizontalPadding;

            final ImageView ivDiIcon = new ImageView(getContext());
            ivDiIcon.setImageResource(R.drawable.icon_lab_di);
            ivDiIcon.setVisibility(GONE);

            final RelativeLayout rlTemp = new RelativeLayout(getContext());
            // The click handler reads this tag back through v.getTag to decide whether the coupon
            // icon shows.
            rlTemp.setTag(item);
            rlTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sold-out items never change the selection and only show a toast.
                    if (item.inventory > 0) {
                        // Clicking the already selected chip does nothing, so the callback is not
                        // fired twice for the same choice.
                        if (_View != mCurrentSpecificationsTextView) {
                            if (mCurrentSpecificationsTextView != null) {
                                mCurrentSpecificationsTextView.setTextColor(0xFF999999);
                                mCurrentSpecificationsTextView.setBackgroundResource(R.drawable.bg_take_away_type_unselect);
                            }
                            if (mCurrentSpecificationsIconView != null) {
                                mCurrentSpecificationsIconView.setVisibility(GONE);
                            }

                            mCurentSpecificationsItem = item;
                            mCurrentSpecificationsTextView = _View;
                            mCurrentSpecificationsTextView.setTextColor(0xFFFF4E3D);
                            mCurrentSpecificationsTextView.setBackgroundResource(R.drawable.bg_take_away_type_select);

                            mCurrentSpecificationsIconView = ivDiIcon;
                            // The icon becomes visible only when the tapped item's coupons count
                            // is above zero.
                            mCurrentSpecificationsIconView.setVisibility(v.getTag() != null && v.getTag() instanceof TakeAwaySpecificationItemBean && ((TakeAwaySpecificationItemBean) v.getTag()).coupons > 0 ? VISIBLE : GONE);
                            if (mCallback != null) {
                                mCallback.onSpecificationSelect(TakeawaySpecificationsItemView.this);
                            }
                        }
                    } else {
                        AppTools.showToast("该规格已售罄");
                    }
                }
            });
            rlTemp.addView(_View);
            rlTemp.addView(ivDiIcon);
            mFlowLayout.addView(rlTemp, _SpecificationsLp);
            // Example: with inventories [0, 3, 5], the first chip is skipped and the second is
            // clicked programmatically. That selects it and sets first_select, so the third chip
            // stays unselected.
            if (!first_select && item.inventory > 0) {
                rlTemp.performClick();
                first_select = true;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        public void onSpecificationSelect(TakeawaySpecificationsItemView itemView);
    }
}
