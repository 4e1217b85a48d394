/*
 * Displays three clickable advertisement panels, two side by side and one wide below, each a
 * LinearLayout holding an image, a title and a content text. After inflation the panel views are
 * cached in fields, and the getters return them to the base class in slot order 0, 1, 2. onClick
 * forwards a tapped panel to doAction with its slot number. A fixed 360:282 ratio sets the height
 * from the width.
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

public class View0102040401 extends CmsAdvertisementBaseView implements View.OnClickListener {

    //     模块整体的宽高比例
    private static final int WIDTH_WEIGHT = 360;
    /**
     * A width of 540 yields 540 * 282 / 360 = 423.
     */
    private static final int HEIGHT_WEIGHT = 282;

    private LinearLayout llTopLeft;
    private ImageView ivTopLeft;
    private TextView tvTopLeftTitle;
    private TextView tvTopLeftContent;
    private LinearLayout llTopRight;
    private ImageView ivTopRight;
    private TextView tvTopRightTitle;
    private TextView tvTopRightContent;
    private LinearLayout llBottomBig;
    private ImageView ivBottomBig;
    private TextView tvBottomBigTitle;
    private TextView tvBottomBigContent;

    public View0102040401(Context context) {
        super(context);
        // Inflation and lookup happen here, so the slot fields are null until this call is done.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        List<View> listImg = new ArrayList<>();
        // Order here is top-left, top-right, bottom. The title and content lists follow the same
        // order, so index i names one panel.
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
        // Multiplying first keeps the ratio; 282 / 360 alone truncates to 0.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // LinearLayout params replace the current ones, so the parent is expected to be a
        // LinearLayout.
        setLayoutParams(params);
    }

    private void initView(Context context) {
        // Attaching to this makes the layout's children this view's children and returns this.
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.cms_view0102040401_layout, this);
        setOrientation(VERTICAL);
        findView(viewRoot);
        setOnClickListener();
    }

    private void setOnClickListener() {
        llTopLeft.setOnClickListener(this);
        llTopRight.setOnClickListener(this);
        // Runs after findView, which assigns the three panels used here.
        llBottomBig.setOnClickListener(this);
    }

    private void findView(View viewRoot) {
        llTopLeft = viewRoot.findViewById(R.id.ll_top_left);
        ivTopLeft = viewRoot.findViewById(R.id.iv_top_left);
        tvTopLeftTitle = viewRoot.findViewById(R.id.tv_top_left_title);
        tvTopLeftContent = viewRoot.findViewById(R.id.tv_top_left_content);

        llTopRight = viewRoot.findViewById(R.id.ll_top_right);
        ivTopRight = viewRoot.findViewById(R.id.iv_top_right);
        tvTopRightTitle = viewRoot.findViewById(R.id.tv_top_right_title);
        tvTopRightContent = viewRoot.findViewById(R.id.tv_top_right_content);

        llBottomBig = viewRoot.findViewById(R.id.ll_bottom_big);
        ivBottomBig = viewRoot.findViewById(R.id.iv_bottom_big);
        tvBottomBigTitle = viewRoot.findViewById(R.id.tv_bottom_big_title);
        tvBottomBigContent = viewRoot.findViewById(R.id.tv_bottom_big_content);
    }

    @Override
    public void onClick(View v) {
        // Panels with ids other than these three trigger nothing.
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
