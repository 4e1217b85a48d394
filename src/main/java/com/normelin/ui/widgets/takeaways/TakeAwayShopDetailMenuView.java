/*
 * Shows a row of four shop menu tabs (goods, promotion, comment, detail) and keeps exactly one
 * marked as selected. A tap on a tab's container goes through onClick, which turns the view id
 * into an index from 0 to 3 and passes it to switchItem. switchItem shows that tab's bottom
 * indicator, hides the other three, recolours all four labels and then notifies the optional
 * Callback. mCurrentItem is the shared state that stops a repeated selection from doing any of
 * this again.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class TakeAwayShopDetailMenuView  extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout mGoodsRL;
    private RelativeLayout mPromotionRL;
    private RelativeLayout mDetailRL;
    private RelativeLayout mCommentRL;
    private TextView mGoodsTV;
    private TextView mPromotionTv;
    private TextView mDetailTV;
    private TextView mCommentTV;
    private View mGoodsView;
    private View mPromotionView;
    private View mDetailView;
    private View mCommentView;
    /**
     * Stays null until setCallback is called; every case in switchItem checks it, so tabs still
     * switch visually when no listener is set.
     */
    private Callback mCallback;
    public interface Callback
    {
        void onGoodsMenuClick();
        void onPromotionMenuClick();
        void onCommentMenuClick();
        void onInfoMenuClick();
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public TakeAwayShopDetailMenuView(Context context) {
        super(context);
        initViews();
    }

    public TakeAwayShopDetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TakeAwayShopDetailMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    /**
     * Each constructor calls this, so every view field is filled before any click or switchItem
     * call. The layout is inflated with a null parent, so its root layout params from XML are not
     * applied; the explicit params give it full width and content height.
     */
    private void initViews() {

        View rootView = View.inflate(getContext(),R.layout.layout_take_away_shop_detail_menu,null);
        addView(rootView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mGoodsRL = (RelativeLayout)rootView.findViewById(R.id.rl_menu_goods);
        mPromotionRL = (RelativeLayout)rootView.findViewById(R.id.rl_menu_promotion);
        mDetailRL = (RelativeLayout)rootView.findViewById(R.id.rl_menu_detail);
        mCommentRL = (RelativeLayout)rootView.findViewById(R.id.rl_menu_comment);

        mGoodsTV = (TextView)rootView.findViewById(R.id.tv_menu_goods);
        mPromotionTv = (TextView)rootView.findViewById(R.id.tv_menu_promotion);
        mDetailTV = (TextView)rootView.findViewById(R.id.tv_menu_detail);
        mCommentTV = (TextView)rootView.findViewById(R.id.tv_menu_comment);

        mGoodsView = rootView.findViewById(R.id.view_menu_goods_bottom);
        mPromotionView = rootView.findViewById(R.id.view_menu_promotion_bottom);
        mDetailView = rootView.findViewById(R.id.view_menu_detail_bottom);
        mCommentView = rootView.findViewById(R.id.view_menu_comment_bottom);

        mGoodsRL.setOnClickListener(this);
        mPromotionRL.setOnClickListener(this);
        mDetailRL.setOnClickListener(this);
        mCommentRL.setOnClickListener(this);
    }

    /**
     * Reports the index last stored, from 0 to 3 for a real tab or -1 before any selection.
     */
    public int getmCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Only stores the index: indicators, label colours and the callback are untouched, and a later
     * switchItem with the same value returns early.
     */
    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    /**
     * Starts at -1, which matches no tab, so the first switchItem call with 0 to 3 always applies.
     */
    private int mCurrentItem = -1;
    /**
     * Opaque ARGB colours: the selected label uses COLOR_SELECT and the three others use
     * COLOR_UNSELECT.
     */
    private static final int COLOR_SELECT = 0xff333333;
    private static final int COLOR_UNSELECT = 0xff666666;

    @Override
    public void onClick(View view) {
        // The index order differs from the field order: comment maps to 2 and detail maps to 3.
        int id = view.getId();
        if(id == R.id.rl_menu_goods){
            switchItem(0);
        }else if(id == R.id.rl_menu_promotion){
            switchItem(1);
        }else if(id == R.id.rl_menu_comment){
            switchItem(2);
        }else if(id == R.id.rl_menu_detail){
            switchItem(3);
        }
    }

    /**
     * Public, so callers can choose a tab in code; doing so fires the same callback as a tap. Each
     * case sets all four indicators and all four colours, so the result does not depend on which
     * tab was selected before.
     */
    public void switchItem(int poi)
    {

        // Tapping the tab that is already selected fires no second callback.
        if(mCurrentItem == poi)
        {
            return;
        }
        // Stored before the switch, so an index outside 0 to 3 is still recorded while no case
        // matches: nothing changes visually and no callback fires.
        mCurrentItem = poi;
        switch (poi)
        {
            case 0://商品
                mGoodsView.setVisibility(View.VISIBLE);
                mPromotionView.setVisibility(View.GONE);
                mDetailView.setVisibility(View.GONE);
                mCommentView.setVisibility(View.GONE);

                mGoodsTV.setTextColor(COLOR_SELECT);
                mDetailTV.setTextColor(COLOR_UNSELECT);
                mCommentTV.setTextColor(COLOR_UNSELECT);
                mPromotionTv.setTextColor(COLOR_UNSELECT);
                if(mCallback != null)
                {
                    mCallback.onGoodsMenuClick();
                }
                break;
            case 1://优惠
                mGoodsView.setVisibility(View.GONE);
                mPromotionView.setVisibility(View.VISIBLE);
                mDetailView.setVisibility(View.GONE);
                mCommentView.setVisibility(View.GONE);

                mGoodsTV.setTextColor(COLOR_UNSELECT);
                mDetailTV.setTextColor(COLOR_UNSELECT);
                mCommentTV.setTextColor(COLOR_UNSELECT);
                mPromotionTv.setTextColor(COLOR_SELECT);

                if(mCallback != null)
                {
                    mCallback.onPromotionMenuClick();
                }

                break;
            case 2://评价
                mGoodsView.setVisibility(View.GONE);
                mPromotionView.setVisibility(View.GONE);
                mDetailView.setVisibility(View.GONE);
                mCommentView.setVisibility(View.VISIBLE);

                mGoodsTV.setTextColor(COLOR_UNSELECT);
                mDetailTV.setTextColor(COLOR_UNSELECT);
                mCommentTV.setTextColor(COLOR_SELECT);
                mPromotionTv.setTextColor(COLOR_UNSELECT);

                if(mCallback != null)
                {
                    mCallback.onCommentMenuClick();
                }


                break;
            // The detail tab reports through onInfoMenuClick, not through a method named after
            // detail.
            case 3://详情
                mGoodsView.setVisibility(View.GONE);
                mPromotionView.setVisibility(View.GONE);
                mDetailView.setVisibility(View.VISIBLE);
                mCommentView.setVisibility(View.GONE);

                mGoodsTV.setTextColor(COLOR_UNSELECT);
                mDetailTV.setTextColor(COLOR_SELECT);
                mCommentTV.setTextColor(COLOR_UNSELECT);
                mPromotionTv.setTextColor(COLOR_UNSELECT);
                if(mCallback != null)
                {
                    mCallback.onInfoMenuClick();
                }
                break;

        }

    }

}
