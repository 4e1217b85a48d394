/*
 * Builds a vertical advertisement block of one large cell over two smaller ones, each a
 * FrameLayout holding an image with a title and a subtitle. Construction inflates
 * cms_view0102030501_layout into this view, caches the containers, images and texts, and then
 * registers this object as the click listener of each container. That order is required: the
 * lookups need the inflated children, and the listeners need the containers that were found. The
 * three list getters and onClick agree on the slot order 0 top, 1 bottom-left, 2 bottom-right.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上1 下2模块
 */
public class View0102030501 extends CmsAdvertisementBaseView implements View.OnClickListener {
    /**
     * Only the ratio matters: height = width * 282 / 360.
     */
    private final static int WIDTH_WEIGHT = 360;
    private final static int HEIGHT_WEIGHT = 282;
    private View view;

    private FrameLayout flTopBig;
    private ImageView ivTopBig;
    private TextView tvTopBigTitle;
    private TextView tvTopBigContent;

    private FrameLayout flBottomLeft;
    private ImageView ivBottomLeft;
    private TextView tvBottomLeftTitle;
    private TextView tvBottomLeftContent;

    private FrameLayout flBottomRight;
    private ImageView ivBottomRight;
    private TextView tvBottomRightTitle;
    private TextView tvBottomRightContent;

    public View0102030501(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Returns a new list on each call, in slot order top, bottom-left, bottom-right.
     */
    @Override
    protected List<View> getUrlImageView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(ivTopBig);
        viewList.add(ivBottomLeft);
        viewList.add(ivBottomRight);
        return viewList;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(tvTopBigTitle);
        viewList.add(tvBottomLeftTitle);
        viewList.add(tvBottomRightTitle);
        return viewList;
    }

    /**
     * Subtitles follow the same slot order as the images and titles.
     */
    @Override
    protected List<View> getSubTitleTextView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(tvTopBigContent);
        viewList.add(tvBottomLeftContent);
        viewList.add(tvBottomRightContent);
        return viewList;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // Example: width 720 gives 720*282/360 = 564, while width 1 gives 0 because the quotient
        // is truncated.
        int height = width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
        // Built as LinearLayout.LayoutParams with both sizes fixed, replacing any earlier params.
        LayoutParams params = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(params);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Returns this view, since the layout is attached to the given root.
        View view = inflater.inflate(R.layout.cms_view0102030501_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        findView(view);
        setOnClickListener();
    }

    private void setOnClickListener(){
        flTopBig.setOnClickListener(this);
        flBottomLeft.setOnClickListener(this);
        flBottomRight.setOnClickListener(this);
    }

    /**
     * Each group caches one cell's container, image, title and subtitle. A missing id yields a
     * null field, and a mismatched type throws ClassCastException.
     */
    private void findView(View view){
        flTopBig = (FrameLayout) view.findViewById(R.id.fl_top_big);
        ivTopBig = (ImageView) view.findViewById(R.id.iv_top_big);
        tvTopBigTitle = (TextView) view.findViewById(R.id.tv_top_big_title);
        tvTopBigContent = (TextView) view.findViewById(R.id.tv_top_big_content);

        flBottomLeft = (FrameLayout) view.findViewById(R.id.fl_bottom_left);
        ivBottomLeft = (ImageView) view.findViewById(R.id.iv_bottom_left);
        tvBottomLeftTitle = (TextView) view.findViewById(R.id.tv_bottom_left_title);
        tvBottomLeftContent = (TextView) view.findViewById(R.id.tv_bottom_left_content);

        flBottomRight = (FrameLayout) view.findViewById(R.id.fl_bottom_right);
        ivBottomRight = (ImageView) view.findViewById(R.id.iv_bottom_right);
        tvBottomRightTitle = (TextView) view.findViewById(R.id.tv_bottom_right_title);
        tvBottomRightContent = (TextView) view.findViewById(R.id.tv_bottom_right_content);
    }

    @Override
    public void onClick(View v) {
        // Only the three container ids have cases; any other id is ignored.
        switch (v.getId()) {
            case R.id.fl_top_big :
                //置顶
                doAction(0);
                break;
            case R.id.fl_bottom_left :
                //底部左边
                doAction(1);
                break;
            case R.id.fl_bottom_right :
                //底部右边
                doAction(2);
                break;
        }
    }
}
