/*
 * Shows four advertisement tiles side by side at a 360:125 shape, each tile a clickable
 * LinearLayout holding an image, a title and a subtitle. Construction inflates the layout into
 * this view, looks up every tile part into fields, and then registers this class on the four tile
 * containers. The base class gets images, titles and subtitles through the list getters, each
 * ordered first to fourth. A tap reports the tile's position, 0 to 3, to doAction, in the same
 * order the lists use.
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

public class View0102070301 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private ImageView ivFirst;
    private TextView tvFirstTitle;
    private TextView tvFirstContent;
    private ImageView ivSecond;
    private TextView tvSecondTitle;
    private TextView tvSecondContent;
    private ImageView ivThird;
    private TextView tvThirdTitle;
    private TextView tvThirdContent;
    private ImageView ivFourth;
    private TextView tvFourthTitle;
    private TextView tvFourthContent;
    /**
     * Tile containers that receive clicks, so a tap on any part of a tile reaches onClick.
     */
    private LinearLayout llFirst;
    private LinearLayout llSecond;
    private LinearLayout llThird;
    private LinearLayout llFourth;

    /**
     * Weights giving height = width * 125 / 360 in changeLayoutParams.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 125;

    public View0102070301(Context context) {
        super(context);
        // The fields that the getters and onClick use are only set inside initView, so it runs
        // right after super.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // Built anew per call, first to fourth, matching the indexes 0 to 3 used in onClick.
        List<View> list = new ArrayList<View>();
        list.add(ivFirst);
        list.add(ivSecond);
        list.add(ivThird);
        list.add(ivFourth);
        return list;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> list = new ArrayList<View>();
        list.add(tvFirstTitle);
        list.add(tvSecondTitle);
        list.add(tvThirdTitle);
        list.add(tvFourthTitle);
        return list;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> list = new ArrayList<View>();
        list.add(tvFirstContent);
        list.add(tvSecondContent);
        list.add(tvThirdContent);
        list.add(tvFourthContent);
        return list;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // Integer math, multiply before dividing: width 1080 gives 375, and width 300 gives 37500
        // / 360 = 104 with the remainder dropped.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        setLayoutParams(new LayoutParams(width, height));
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout to this view, and the returned parent is
        // this view.
        View parent = LayoutInflater.from(context).inflate(R.layout.cms_view0102070301_layout, this);
        setOrientation(HORIZONTAL);
        findView(parent);
        // This runs after findView because it calls methods on the ll container fields that
        // findView assigns.
        setOnClickListener();
    }

    private void setOnClickListener() {
        llFirst.setOnClickListener(this);
        llSecond.setOnClickListener(this);
        llThird.setOnClickListener(this);
        llFourth.setOnClickListener(this);
    }

    private void findView(View parent) {
        llFirst = (LinearLayout) parent.findViewById(R.id.ll_first);
        ivFirst = (ImageView) parent.findViewById(R.id.iv_first);
        tvFirstTitle = (TextView) parent.findViewById(R.id.tv_first_title);
        tvFirstContent = (TextView) parent.findViewById(R.id.tv_first_content);

        llSecond = (LinearLayout) parent.findViewById(R.id.ll_second);
        ivSecond = (ImageView) parent.findViewById(R.id.iv_second);
        tvSecondTitle = (TextView) parent.findViewById(R.id.tv_second_title);
        tvSecondContent = (TextView) parent.findViewById(R.id.tv_second_content);

        llThird = (LinearLayout) parent.findViewById(R.id.ll_third);
        ivThird = (ImageView) parent.findViewById(R.id.iv_third);
        tvThirdTitle = (TextView) parent.findViewById(R.id.tv_third_title);
        tvThirdContent = (TextView) parent.findViewById(R.id.tv_third_content);

        llFourth = (LinearLayout) parent.findViewById(R.id.ll_fourth);
        ivFourth = (ImageView) parent.findViewById(R.id.iv_fourth);
        tvFourthTitle = (TextView) parent.findViewById(R.id.tv_fourth_title);
        tvFourthContent = (TextView) parent.findViewById(R.id.tv_fourth_content);
    }

    @Override
    public void onClick(View view) {
        // Each tile container id maps to a position from 0 to 3, and any other id is ignored by
        // default.
        switch (view.getId()) {
            case R.id.ll_first:
                doAction(0);
                break;
            case R.id.ll_second:
                doAction(1);
                break;
            case R.id.ll_third:
                doAction(2);
                break;
            case R.id.ll_fourth:
                doAction(3);
                break;
            default:
                break;
        }
    }
}
