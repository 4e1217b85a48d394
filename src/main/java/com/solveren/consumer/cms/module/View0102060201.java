/*
 * Builds a horizontal row of three tappable slots, left, middle and right, each a RelativeLayout
 * holding an image, a title and a subtitle. initView, run from the constructor, inflates the
 * layout into this view, caches the twelve child views and makes this object the click listener
 * for the three containers. The getters hand images, titles and subtitles to
 * CmsAdvertisementBaseView as lists in left, middle, right order, and changeLayoutParams gives the
 * row a 360:125 proportion. A click on a container passes the slot's list index to doAction.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

/*
 *  功能描述：  首页 广告 左右结构栏 T0102060201
 */
public class View0102060201 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private static final int WIDTH_WEIGHT = 360;

    private static final int HEIGHT_WEIGHT = 125;

    private TextView tvLeftTitle;

    private TextView tvLeftContent;

    private TextView tvMiddleTitle;

    private TextView tvMiddleContent;

    private TextView tvRightTitle;

    private TextView tvRightContent;

    /**
     * Only these containers are registered for clicks; the images and texts are not.
     */
    private RelativeLayout rlLeft;

    private RelativeLayout rlMiddle;

    private RelativeLayout rlRight;

    private ImageView ivLeft;

    private ImageView ivMiddle;

    private ImageView ivRight;

    public View0102060201(Context context) {
        super(context);

        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {

        List<View> views = new ArrayList<>();

        // Index 0 is left, 1 middle and 2 right in every list, the same indices onClick sends.
        views.add(ivLeft);
        views.add(ivMiddle);
        views.add(ivRight);

        return views;
    }

    @Override
    protected List<View> getTitleTextView() {

        List<View> views = new ArrayList<>();

        views.add(tvLeftTitle);
        views.add(tvMiddleTitle);
        views.add(tvRightTitle);

        return views;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> views = new ArrayList<>();
        views.add(tvLeftContent);
        views.add(tvMiddleContent);
        views.add(tvRightContent);
        return views;
    }

    @Override
    protected void changeLayoutParams(int widthPixels) {

        // A width of 720 pixels gives 720 * 125 / 360 = 250 of height; results that are not exact
        // are truncated, as integer division drops the fraction.
        int height = (widthPixels * HEIGHT_WEIGHT) / WIDTH_WEIGHT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context) {

        // Because this is passed as root, the inflated children join this view and the returned
        // view is this view.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102060201_layout, this);

        setOrientation(HORIZONTAL);
        // Fields must be filled before setOnClickListener dereferences the three containers.
        findView(view);
        setOnClickListener();

    }

    private void setOnClickListener() {

        rlLeft.setOnClickListener(this);
        rlMiddle.setOnClickListener(this);
        rlRight.setOnClickListener(this);
    }

    private void findView(View view) {

        rlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        tvLeftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        tvLeftContent = (TextView) view.findViewById(R.id.tv_left_content);

        rlMiddle = (RelativeLayout) view.findViewById(R.id.rl_middle);
        ivMiddle = (ImageView) view.findViewById(R.id.iv_middle);
        tvMiddleTitle = (TextView) view.findViewById(R.id.tv_middle_title);
        tvMiddleContent = (TextView) view.findViewById(R.id.tv_middle_content);

        rlRight = (RelativeLayout) view.findViewById(R.id.rl_right);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        tvRightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        tvRightContent = (TextView) view.findViewById(R.id.tv_right_content);
    }

    @Override
    public void onClick(View v) {

        // Container ids map to slot indices 0, 1 and 2; any other id leaves the click unhandled.
        switch (v.getId()) {
            case R.id.rl_left:
                doAction(0);
                break;
            case R.id.rl_middle:
                doAction(1);
                break;
            case R.id.rl_right:
                doAction(2);
                break;
            default:
                break;
        }
    }
}
