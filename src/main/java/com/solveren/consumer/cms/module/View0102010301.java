/*
 * Shows three ads on top of CmsAdvertisementBaseView: one big tile on the left and two tiles
 * stacked on the right. It inflates its layout into itself, lays its direct children out in a row,
 * and hands the base class its image, title and subtitle views. Three getters supply these views,
 * and all use the same order: left, right top, right bottom. changeLayoutParams sets this view's
 * height from the width. A click on a tile container calls doAction with that tile's index, in the
 * same order.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

 public class View0102010301 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private View view;
    private LinearLayout llLeftBig;
    private ImageView ivLeftBig;
    private TextView tvLeftTitle;
    private TextView tvLeftContent;
    private LinearLayout llRightTop;
    private TextView tvRightUpTitle;
    private TextView tvRightUpContent;
    private ImageView ivRightUp;
    private LinearLayout llRightBottom;
    private TextView tvRightDownTitle;
    private TextView tvRightDownContent;
    private ImageView ivRightDown;


    private static final int VIEW_WIDTH_WEIGHT = 180;
    private static final int HEIGHT_WEIGHT = 210;
    private static final int WIDTH_WEIGHT = 360;

    /**
     * The context goes to the base class first, then the layout is inflated and the clicks are
     * wired.
     */
    public View0102010301(Context context) {
        super(context);
        initView(context);
    }

     @Override
     protected List<View> getUrlImageView() {
         // Index 0 is the left tile, 1 the right top and 2 the right bottom, matching the indexes
         // onClick passes to doAction. The other two getters keep this order.
         List<View> views = new ArrayList<>();
                 views.add(ivLeftBig);
                views.add(ivRightUp);
                views.add(ivRightDown);
        return views;
    }

     @Override
     protected List<View> getTitleTextView() {
         List<View> views = new ArrayList<>();
                views.add(tvLeftTitle);
                views.add(tvRightUpTitle);
                 views.add(tvRightDownTitle);
        return views;
    }

     @Override
     protected List<View> getSubTitleTextView() {
         List<View> views = new ArrayList<>();
         views.add(tvLeftContent);
         views.add(tvRightUpContent);
         views.add(tvRightDownContent);
        return views;
    }

     @Override
     protected void changeLayoutParams(int mViewWidth) {
        // The height is 210/360 of the full width, so a width of 720 gives 720 * 210 / 360 = 420.
        int height = mViewWidth * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        // Replaces this view's layout params with LinearLayout params of the full width and that
        // height.
        setLayoutParams(new LinearLayout.LayoutParams(mViewWidth,height));
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102010301_layout, this);
        // Horizontal orientation places this view's direct children side by side.
        setOrientation(LinearLayout.HORIZONTAL);
        findView(view);
        setOnClickListener();
    }

    private void setOnClickListener() {
        llLeftBig.setOnClickListener(this);
        llRightTop.setOnClickListener(this);
        llRightBottom.setOnClickListener(this);
    }

    private void findView(View view) {
        llLeftBig = view.findViewById(R.id.ll_left_big);
        ivLeftBig = view.findViewById(R.id.iv_left_big);
        tvLeftTitle = view.findViewById(R.id.tv_left_title);
        tvLeftContent = view.findViewById(R.id.tv_left_content);

        llRightTop = view.findViewById(R.id.ll_right_top);
        tvRightUpTitle = view.findViewById(R.id.tv_right_up_title);
        tvRightUpContent = view.findViewById(R.id.tv_right_up_content);
        ivRightUp = view.findViewById(R.id.iv_right_up);

        llRightBottom = view.findViewById(R.id.ll_right_bottom);
        tvRightDownTitle = view.findViewById(R.id.tv_right_down_title);
        tvRightDownContent = view.findViewById(R.id.tv_right_down_content);
        ivRightDown = view.findViewById(R.id.iv_right_down);
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, and any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_left_big:
                doAction(0);
                break;
            case R.id.ll_right_top:
                doAction(1);
                break;
            case R.id.ll_right_bottom:
                doAction(2);
                break;
        }
    }
}
