/*
 * Renders three advertisement slots whose click targets are LinearLayout containers, two on top
 * and one wide below, each with an image, a title and a content line. Views are found once after
 * inflation, and the three getters pass them to the base class in a fixed slot order. onClick
 * turns a tap on a container into doAction with the matching index. The block's height is kept at
 * 282/360 of the width it is given.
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

public class View0102040301 extends CmsAdvertisementBaseView implements View.OnClickListener {

    //     模块整体的宽高比例
    private static final int WIDTH_WEIGHT = 360;
    /**
     * Integer math truncates the height: width 361 gives 361 * 282 / 360 = 282, not 282.78.
     */
    private static final int HEIGHT_WEIGHT = 282;

    private LinearLayout llTopRight;
    private ImageView ivTopRight;
    private TextView tvTopRightTitle;
    private TextView tvTopRightContent;
    private LinearLayout llTopLeft;
    private ImageView ivTopLeft;
    private TextView tvTopLeftTitle;
    private TextView tvTopLeftContent;
    private LinearLayout llBottomBig;
    private ImageView ivBottomBig;
    private TextView tvBottomBigTitle;
    private TextView tvBottomBigContent;

    public View0102040301(Context context) {
        super(context);
        // The slot fields stay null until this call completes.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        List<View> listImg = new ArrayList<>();
        // Position in this list is the slot index; reordering it without also reordering the title
        // list, the content list and onClick would pair a tile with the wrong texts or action.
        listImg.add(ivTopLeft);
        listImg.add(ivTopRight);
        listImg.add(ivBottomBig);
        return listImg;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> list = new ArrayList<>();
        list.add(tvTopLeftTitle);
        list.add(tvTopRightTitle);
        list.add(tvBottomBigTitle);
        return list;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> list = new ArrayList<>();
        list.add(tvTopLeftContent);
        list.add(tvTopRightContent);
        list.add(tvBottomBigContent);
        return list;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // The product comes first, then the division; 282 / 360 on its own is 0 in int arithmetic.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(params);
    }

    private void initView(Context context) {
        // The returned root is this view, since the layout is attached to it.
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.cms_view0102040301_layout, this);
        setOrientation(VERTICAL);
        findView(viewRoot);
        setOnClickListener();
    }

    private void setOnClickListener() {
        llTopLeft.setOnClickListener(this);
        llTopRight.setOnClickListener(this);
        llBottomBig.setOnClickListener(this);
    }

    /**
     * Finds the three containers in slot order; setOnClickListener dereferences these, so it must
     * run afterwards.
     */
    private void findView(View viewRoot) {
        llTopLeft = viewRoot.findViewById(R.id.ll_top_left);
        tvTopLeftTitle = viewRoot.findViewById(R.id.tv_top_left_title);
        tvTopLeftContent = viewRoot.findViewById(R.id.tv_top_left_content);
        ivTopLeft = viewRoot.findViewById(R.id.iv_top_left);

        llTopRight = viewRoot.findViewById(R.id.ll_top_right);
        tvTopRightTitle = viewRoot.findViewById(R.id.tv_top_right_title);
        tvTopRightContent = viewRoot.findViewById(R.id.tv_top_right_content);
        ivTopRight = viewRoot.findViewById(R.id.iv_top_right);

        llBottomBig = viewRoot.findViewById(R.id.ll_bottom_big);
        tvBottomBigTitle = viewRoot.findViewById(R.id.tv_bottom_big_title);
        tvBottomBigContent = viewRoot.findViewById(R.id.tv_bottom_big_content);
        ivBottomBig = viewRoot.findViewById(R.id.iv_bottom_big);
    }

    @Override
    public void onClick(View v) {
        // Unmatched ids fall through silently; the indices agree with the getter lists.
        switch (v.getId()){
            case R.id.ll_top_left :
                doAction(0);
                break;
            case R.id.ll_top_right:
                doAction(1);
                break;
            case R.id.ll_bottom_big:
                doAction(2);
                break;
        }
    }
}
