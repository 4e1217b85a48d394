/*
 * Builds a CMS advertisement cell with two stacked tiles on the left and a large tile on the
 * right, each tile a LinearLayout holding an image, a title and a subtitle. Construction inflates
 * the layout into this horizontal container, finds all children, then attaches this class as click
 * listener to the three LinearLayouts. The list getters expose images, titles and subtitles in the
 * order left top, left bottom, right big. onClick hands a tapped tile's position in that same
 * order to doAction. changeLayoutParams derives the height from the width at a 360:210 ratio.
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
 * 注： ViewTypeId = 0102020301
 * 模块：1*3,1行3列展示
 * 描述：左侧为上下排列的2个图，右侧为大图
 */
public class View0102020301 extends CmsAdvertisementBaseView implements View.OnClickListener {

    /**
     * Width-to-height proportion used by changeLayoutParams.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 210;

    private View view;
    private LinearLayout llLeftTop;
    private ImageView ivLeftTop;
    private TextView tvLeftTopTitle;
    private TextView tvLeftTopContent;
    private LinearLayout llLeftBottom;
    private ImageView ivLeftBottom;
    private TextView tvLeftBottomTitle;
    private TextView tvLeftBottomContent;
    /**
     * Container of the large right tile; the tile's index in every list and in onClick is 2.
     */
    private LinearLayout llRightBig;
    private ImageView ivRightBig;
    private TextView tvRightTitle;
    private TextView tvRightContent;

    public View0102020301(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // Tile order for all three lists and for onClick: 0 left top, 1 left bottom, 2 right big.
        List<View> viewList=new ArrayList<View>();
        viewList.add(ivLeftTop);
        viewList.add(ivLeftBottom);
        viewList.add(ivRightBig);
        return viewList;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> viewList=new ArrayList<View>();
        viewList.add(tvLeftTopTitle);
        viewList.add(tvLeftBottomTitle);
        viewList.add(tvRightTitle);
        return viewList;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> viewList=new ArrayList<View>();
        viewList.add(tvLeftTopContent);
        viewList.add(tvLeftBottomContent);
        viewList.add(tvRightContent);
        return viewList;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // Integer math, multiplying first: a width of 1440 gives 1440*210/360 = 840, and a width
        // of 300 gives 63000/360 = 175.
        int height=width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
        LayoutParams layoutParams=new LayoutParams(width,height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context) {
        // Inflating with this view as root adds the children to it and returns this view, so
        // findView searches here.
        View view=LayoutInflater.from(context).inflate(R.layout.cms_view0102020301_layout,this);
        this.setOrientation(HORIZONTAL);
        findView(view);
        // Must come after findView, whose lookups assign the containers that receive listeners.
        setOnClickListener();
    }


    private void setOnClickListener() {
        llLeftTop.setOnClickListener(this);
        llLeftBottom.setOnClickListener(this);
        llRightBig.setOnClickListener(this);
    }


    private void findView(View view) {
        llLeftTop = (LinearLayout) view
                .findViewById(R.id.ll_left_top);
        tvLeftTopTitle = (TextView) view.findViewById(R.id.tv_left_top_title);
        tvLeftTopContent = (TextView) view.findViewById(R.id.tv_left_top_content);
        ivLeftTop = (ImageView) view
                .findViewById(R.id.iv_left_top);


        llLeftBottom = (LinearLayout) view.findViewById(R.id.ll_left_bottom);
        tvLeftBottomTitle = (TextView) view.findViewById(R.id.tv_left_bottom_title);
        tvLeftBottomContent = (TextView) view.findViewById(R.id.tv_left_bottom_content);
        ivLeftBottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
        llRightBig = (LinearLayout) view.findViewById(R.id.ll_right_big);
        ivRightBig = (ImageView) view.findViewById(R.id.iv_right_big);
        tvRightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        tvRightContent = (TextView) view.findViewById(R.id.tv_right_content);
    }


    @Override
    public void onClick(View v) {
        // Translates the tapped container's id into its tile index; ids that are not registered
        // are ignored.
        switch (v.getId()) {
        case R.id.ll_left_top:
            doAction(0);
            break;
        case R.id.ll_left_bottom:
            doAction(1);
            break;
        case R.id.ll_right_big:
            doAction(2);
            break;
        default:
            break;
        }
    }

}
