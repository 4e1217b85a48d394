/*
 * Builds a fixed-ratio strip of three advertisement slots side by side, each a clickable
 * RelativeLayout holding an image, a title and a subtitle. The constructor inflates the layout
 * into this view, caches every child in fields, and then attaches the click handler to the three
 * containers. The base class reads the slots through the three list getters and sizes the strip
 * through changeLayoutParams. A click calls doAction with the slot's position, 0 for left to 2 for
 * right, which is the same order every list uses.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

public class View0102060301 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvLeftTitle;
    private TextView tvLeftContent;
    private ImageView ivMiddle;
    private TextView tvMiddleTitle;
    private TextView tvMiddleContent;
    private ImageView ivRight;
    private TextView tvRightTitle;
    private TextView tvRightContent;
    private RelativeLayout rlLeft;
    private RelativeLayout rlMiddle;
    private RelativeLayout rlRight;

    /**
     * Width and height weights form a 360:125 ratio, so the strip keeps the same shape at any
     * width it is given.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 125;

    public View0102060301(Context context) {
        super(context);
        // initView has to run here, after super, because the getters and onClick read fields that
        // stay null until findView fills them.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // A new list is built on each call in left, middle, right order, matching the positions 0
        // to 2 that onClick passes to doAction.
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
        // Multiplying before dividing keeps precision in integer math: width 720 gives 90000 / 360
        // = 250, and width 1000 gives 125000 / 360 = 347 after truncation.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        setLayoutParams(new LayoutParams(width, height));
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the children to this view, so parent is this
        // view itself and findView searches it.
        View parent = LayoutInflater.from(context).inflate(R.layout.cms_view0102060301_layout, this);
        setOrientation(HORIZONTAL);
        findView(parent);
        setOnClickListener();
    }

    private void setOnClickListener() {
        rlLeft.setOnClickListener(this);
        rlMiddle.setOnClickListener(this);
        rlRight.setOnClickListener(this);
    }

    private void findView(View parent) {
        rlLeft = (RelativeLayout) parent.findViewById(R.id.rl_left);
        ivLeft = (ImageView) parent.findViewById(R.id.iv_left);
        tvLeftTitle = (TextView) parent.findViewById(R.id.tv_left_title);
        tvLeftContent = (TextView) parent.findViewById(R.id.tv_left_content);

        rlMiddle = (RelativeLayout) parent.findViewById(R.id.rl_middle);
        ivMiddle = (ImageView) parent.findViewById(R.id.iv_middle);
        tvMiddleTitle = (TextView) parent.findViewById(R.id.tv_middle_title);
        tvMiddleContent = (TextView) parent.findViewById(R.id.tv_middle_content);

        rlRight = (RelativeLayout) parent.findViewById(R.id.rl_right);
        ivRight = (ImageView) parent.findViewById(R.id.iv_right);
        tvRightTitle = (TextView) parent.findViewById(R.id.tv_right_title);
        tvRightContent = (TextView) parent.findViewById(R.id.tv_right_content);
    }

    @Override
    public void onClick(View view) {
        // The listener is set only on the three containers, so any other id goes to default and
        // does nothing.
        switch (view.getId()) {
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
