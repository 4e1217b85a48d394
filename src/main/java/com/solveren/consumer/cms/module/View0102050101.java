/*
 * Shows two half-width advertisement images side by side, each with a title and a subtitle. A tap
 * on an image is reported to doAction as index 0 for the left and 1 for the right. The getters
 * give the base class these views in the same left-then-right order. changeLayoutParams sets the
 * block to a 360:140 ratio and sizes each image to half the width and the full height.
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

public class View0102050101 extends CmsAdvertisementBaseView implements View.OnClickListener {

    //     模块整体的宽高比例
    private static final int WIDTH_WEIGHT = 360;
    /**
     * A width of 720 gives a height of 720 * 140 / 360 = 280.
     */
    private static final int HEIGHT_WEIGHT = 140;

    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView mTitle1,mSubTitle1;
    private TextView mTitle2,mSubTitle2;

    public View0102050101(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        List<View> listImg = new ArrayList<>();
        listImg.add(ivLeft);
        listImg.add(ivRight);
        return listImg;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> list = new ArrayList<>();
        list.add(mTitle1);
        list.add(mTitle2);
        return list;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> list = new ArrayList<>();
        list.add(mSubTitle1);
        list.add(mSubTitle2);
        return list;
    }

    @Override
    protected void changeLayoutParams(int width) {
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;

        LinearLayout.LayoutParams paramsThis = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(paramsThis);

        // Half widths are truncated: a width of 721 gives two 360-pixel images, 720 in total.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width/2, height);
        ivLeft.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(width/2, height);
        // New params carry no rules of their own, so right alignment is set here to place this
        // image at the parent's right edge.
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        ivRight.setLayoutParams(paramsRight);
    }

    private void initView(Context context) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.cms_view0102050101_layout, this);
        findView(viewRoot);
        setOnClickListener();
    }

    private void setOnClickListener() {
        // The images themselves take the clicks; there is no separate container per slot.
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    private void findView(View viewRoot) {
        ivLeft = viewRoot.findViewById(R.id.iv_left);
        ivRight = viewRoot.findViewById(R.id.iv_right);
        mTitle1 = findViewById(R.id.title1);
        mSubTitle1 = findViewById(R.id.subTitle1);
        mTitle2 = findViewById(R.id.title2);
        mSubTitle2 = findViewById(R.id.subTitle2);
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored.
        switch (v.getId()){
            case R.id.iv_left :
                doAction(0);
                break;
            case R.id.iv_right:
                doAction(1);
                break;
        }
    }
}
