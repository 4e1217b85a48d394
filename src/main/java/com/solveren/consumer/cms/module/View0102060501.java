/*
 * Shows three tappable advertisement slots across one row, each a LinearLayout with a title, a
 * subtitle and an image, scaled to a 360:125 shape. The constructor inflates the layout into this
 * view, stores the twelve children in fields, and then hooks the three containers to onClick. The
 * base class pulls the images, titles and subtitles through the list getters, each ordered left,
 * middle, right. Tapping a container passes its position, 0 to 2, to doAction, so list order and
 * click order agree.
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

public class View0102060501 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private LinearLayout llLeft;
    private ImageView ivLeft;
    private TextView tvLeftTitle;
    private TextView tvLeftContent;
    private LinearLayout llMiddle;
    private ImageView ivMiddle;
    private TextView tvMiddleTitle;
    private TextView tvMiddleContent;
    private LinearLayout llRight;
    private ImageView ivRight;
    private TextView tvRightTitle;
    private TextView tvRightContent;

    /**
     * Ratio of width to height; changeLayoutParams derives height from the width using these two
     * numbers.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 125;

    public View0102060501(Context context) {
        super(context);
        // Runs after super so the layout is in place before the base class or a click asks for any
        // cached child.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // A new list each call, in left, middle, right order; this order is what ties each image
        // to the position onClick reports.
        List<View> list = new ArrayList<View>();
        list.add(ivLeft);
        list.add(ivMiddle);
        list.add(ivRight);
        return list;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> list = new ArrayList<View>();
        list.add(tvLeftTitle);
        list.add(tvMiddleTitle);
        list.add(tvRightTitle);
        return list;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> list = new ArrayList<View>();
        list.add(tvLeftContent);
        list.add(tvMiddleContent);
        list.add(tvRightContent);
        return list;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // The width is scaled by 125/360 with truncation: width 720 gives 720 * 125 / 360 = 250,
        // and width 500 gives 62500 / 360 = 173.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        setLayoutParams(new LayoutParams(width, height));
    }

    private void initView(Context context) {
        // Attaching to this as the root means parent is this view, so every id below is looked up
        // within this module only.
        View parent = LayoutInflater.from(context).inflate(R.layout.cms_view0102060501_layout, this);
        setOrientation(HORIZONTAL);
        findView(parent);
        // Listeners need the container fields, so this step follows findView.
        setOnClickListener();
    }

    private void setOnClickListener() {
        llLeft.setOnClickListener(this);
        llMiddle.setOnClickListener(this);
        llRight.setOnClickListener(this);
    }

    private void findView(View parent) {
        llLeft = (LinearLayout) parent.findViewById(R.id.ll_left);
        tvLeftTitle = (TextView) parent.findViewById(R.id.tv_left_title);
        tvLeftContent = (TextView) parent.findViewById(R.id.tv_left_content);
        ivLeft = (ImageView) parent.findViewById(R.id.iv_left);

        llMiddle = (LinearLayout) parent.findViewById(R.id.ll_middle);
        tvMiddleTitle = (TextView) parent.findViewById(R.id.tv_middle_title);
        tvMiddleContent = (TextView) parent.findViewById(R.id.tv_middle_content);
        ivMiddle = (ImageView) parent.findViewById(R.id.iv_middle);

        llRight = (LinearLayout) parent.findViewById(R.id.ll_right);
        tvRightTitle = (TextView) parent.findViewById(R.id.tv_right_title);
        tvRightContent = (TextView) parent.findViewById(R.id.tv_right_content);
        ivRight = (ImageView) parent.findViewById(R.id.iv_right);
    }

    @Override
    public void onClick(View view) {
        // Only the three containers are wired to this listener; the default case covers any other
        // id by doing nothing.
        switch (view.getId()) {
            case R.id.ll_left:
                doAction(0);
                break;
            case R.id.ll_middle:
                doAction(1);
                break;
            case R.id.ll_right:
                doAction(2);
                break;
            default:
                break;
        }
    }
}
