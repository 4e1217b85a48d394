/*
 * Renders a two-pane horizontal row whose left and right panes each combine an image, a title and
 * a subtitle from an inflated layout. The constructor runs initView, which inflates the layout
 * into this view, looks up the child views and attaches click handling to both pane containers.
 * The three getters expose those children to CmsAdvertisementBaseView as left-then-right lists,
 * and changeLayoutParams sizes the row from a width.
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

/**
 * 首页。广告 非常规左右结构栏 T0102050501
 */
public class View0102050501 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private static final int WIDTH_WEIGHT = 360;

    private static final int HEIGHT_WEIGHT = 140;

    private TextView tvLeftTitle;

    private TextView tvLeftContent;

    private TextView tvRightTitle;

    private TextView tvRightContent;

    private LinearLayout llLeft;

    private LinearLayout llRight;

    private ImageView ivLeft;

    private ImageView ivRight;

    public View0102050501(Context context) {
        super(context);

        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {

        List<View> views = new ArrayList<>();

        // List order is the slot order: left at index 0, right at 1, as used by onClick.
        views.add(ivLeft);
        views.add(ivRight);

        return views;
    }

    @Override
    protected List<View> getTitleTextView() {

        List<View> views = new ArrayList<>();

        views.add(tvLeftTitle);
        views.add(tvRightTitle);

        return views;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> views = new ArrayList<>();
        views.add(tvLeftContent);
        views.add(tvRightContent);
        return views;
    }

    @Override
    protected void changeLayoutParams(int widthPixels) {

        // The height keeps a 140:360 ratio to the width, truncated; a 1000-pixel width yields
        // 140000 / 360 = 388.
        int height = (widthPixels * HEIGHT_WEIGHT) / WIDTH_WEIGHT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context) {

        // The inflater attaches the children to this view and returns it, so view and this are the
        // same object.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102050501_layout, this);

        setOrientation(HORIZONTAL);
        findView(view);
        // Registration needs the container fields, which findView has just filled.
        setOnClickListener();

    }

    private void setOnClickListener() {

        llLeft.setOnClickListener(this);
        llRight.setOnClickListener(this);
    }

    private void findView(View view) {

        llLeft = (LinearLayout) view.findViewById(R.id.ll_left);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        tvLeftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        tvLeftContent = (TextView) view.findViewById(R.id.tv_left_content);

        llRight = (LinearLayout) view.findViewById(R.id.ll_right);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        tvRightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        tvRightContent = (TextView) view.findViewById(R.id.tv_right_content);

    }

    @Override
    public void onClick(View v) {

        // Clicks are told apart by the container id; unknown ids are ignored.
        switch (v.getId()) {
            case R.id.ll_left:
                doAction(0);
                break;
            case R.id.ll_right:
                doAction(1);
                break;
            default:
                break;
        }
    }
}
