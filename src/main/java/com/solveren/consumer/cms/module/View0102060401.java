/*
 * Lays out three advertisement slots in a row at a fixed 360:125 ratio, each a clickable
 * LinearLayout holding an image, a title and a subtitle. Construction inflates the layout into
 * this view, looks up every child into fields, and then registers this class as the listener on
 * the three containers. The base class gets the images, titles and subtitles through the list
 * getters, always in left, middle, right order. A click on a container reports that same position,
 * 0 to 2, to doAction.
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

public class View0102060401 extends CmsAdvertisementBaseView implements View.OnClickListener {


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
     * These weights give height as 125/360 of the width in changeLayoutParams.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 125;

    public View0102060401(Context context) {
        super(context);
        // This call must follow super and come before any getter or click, because those read
        // fields that only findView assigns.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // The list is freshly built each call, and its positions line up with the indexes onClick
        // uses, so ivLeft is 0.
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
        // Integer arithmetic, multiply first: width 1080 gives 135000 / 360 = 375, and width 100
        // gives 12500 / 360 = 34, with the fraction dropped.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        setLayoutParams(new LayoutParams(width, height));
    }

    private void initView(Context context) {
        // Because this is passed as the root, the inflated children become children of this view,
        // and the returned parent is this view.
        View parent = LayoutInflater.from(context).inflate(R.layout.cms_view0102060401_layout, this);
        setOrientation(HORIZONTAL);
        findView(parent);
        // This has to come after findView, since it dereferences the llLeft, llMiddle and llRight
        // fields that findView assigns.
        setOnClickListener();
    }

    private void setOnClickListener() {
        llLeft.setOnClickListener(this);
        llMiddle.setOnClickListener(this);
        llRight.setOnClickListener(this);
    }

    private void findView(View parent) {
        llLeft = (LinearLayout) parent.findViewById(R.id.ll_left);
        ivLeft = (ImageView) parent.findViewById(R.id.iv_left);
        tvLeftTitle = (TextView) parent.findViewById(R.id.tv_left_title);
        tvLeftContent = (TextView) parent.findViewById(R.id.tv_left_content);

        llMiddle = (LinearLayout) parent.findViewById(R.id.ll_middle);
        ivMiddle = (ImageView) parent.findViewById(R.id.iv_middle);
        tvMiddleTitle = (TextView) parent.findViewById(R.id.tv_middle_title);
        tvMiddleContent = (TextView) parent.findViewById(R.id.tv_middle_content);

        llRight = (LinearLayout) parent.findViewById(R.id.ll_right);
        ivRight = (ImageView) parent.findViewById(R.id.iv_right);
        tvRightTitle = (TextView) parent.findViewById(R.id.tv_right_title);
        tvRightContent = (TextView) parent.findViewById(R.id.tv_right_content);
    }

    @Override
    public void onClick(View view) {
        // Each container id maps to its slot position, and ids without a case are ignored.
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
