/*
 * Builds a CMS advertisement cell with a large left tile and two stacked right tiles, each tile
 * holding an image, a title and a subtitle. Construction inflates the cell's layout into this
 * horizontal container, finds the child views and only then hooks the three tile containers to
 * this click listener. The getters return images, titles and subtitles in the fixed order left,
 * right top, right bottom. onClick turns a tap on a container into doAction with that same
 * position. changeLayoutParams keeps the height at 210/360 of the given width.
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

/**
 * 注： ViewTypeId = 0102010501
 * 模块：1*3,1行3列展示
 * 描述：左侧为大图，右侧为两个小图上下排列
 */
public class View0102010501 extends CmsAdvertisementBaseView implements View.OnClickListener {

    /**
     * Aspect ratio for changeLayoutParams: height is width scaled by 210/360.
     */
    private static final int WIDTH_WEIGHT=360;
    private static final int HEIGHT_WEIGHT=210;

    private static final int VIEW_WIDTH_WEIGHT=179;
    private static final int VIEW_HEIGHT_WEIGHT=160;

    private ImageView ivLeftBig;
    private TextView tvLeftTitle;
    private TextView tvLeftContent;
    /**
     * The right-hand containers are looked up by the fl_right_top and fl_right_bottom ids and cast
     * to RelativeLayout. onClick compares against those same ids.
     */
    private RelativeLayout rlRightTop;
    private ImageView ivRightUp;
    private TextView tvRightUpTitle;
    private TextView tvRightUpContent;
    private RelativeLayout rlRightBottom;
    private ImageView ivRightDown;
    private TextView tvRightDownTitle;
    private TextView tvRightDownContent;

    private LinearLayout llLeftBig;

    public View0102010501(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // List order defines the tile index shared with onClick: 0 is the left tile, 1 the upper
        // right, 2 the lower right.
        List<View> viewList=new ArrayList<View>();
        viewList.add(ivLeftBig);
        viewList.add(ivRightUp);
        viewList.add(ivRightDown);
        return viewList;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> viewList=new ArrayList<View>();
        viewList.add(tvLeftTitle);
        viewList.add(tvRightUpTitle);
        viewList.add(tvRightDownTitle);
        return viewList;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> viewList=new ArrayList<View>();
        viewList.add(tvLeftContent);
        viewList.add(tvRightUpContent);
        viewList.add(tvRightDownContent);
        return viewList;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // Integer arithmetic, multiplying first: a width of 720 gives 720*210/360 = 420, and a
        // width of 50 gives 10500/360 = 29 after truncation.
        int height=width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
        LayoutParams layoutParams=new LayoutParams(width,height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context){
        // Passing this view as root makes inflate attach the children here and return this view,
        // so the lookups run on this view's tree.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102010501_layout, this);
        this.setOrientation(HORIZONTAL);
        findView(view);
        // Must follow findView, because the listener targets are the fields it assigns.
        setOnClickListener();
    }

    private void setOnClickListener() {
        llLeftBig.setOnClickListener(this);
        rlRightTop.setOnClickListener(this);
        rlRightBottom.setOnClickListener(this);
    }

    private void findView(View view) {
        llLeftBig = (LinearLayout) view
                .findViewById(R.id.ll_left_big);
        ivLeftBig = (ImageView) view
                .findViewById(R.id.iv_left_big);
        tvLeftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        tvLeftContent = (TextView) view.findViewById(R.id.tv_left_content);

        rlRightTop = (RelativeLayout) view.findViewById(R.id.fl_right_top);
        ivRightUp = (ImageView) view.findViewById(R.id.iv_right_up);
        tvRightUpTitle = (TextView) view.findViewById(R.id.tv_right_up_title);
        tvRightUpContent = (TextView) view.findViewById(R.id.tv_right_up_content);

        rlRightBottom = (RelativeLayout) view.findViewById(R.id.fl_right_bottom);
        ivRightDown = (ImageView) view.findViewById(R.id.iv_right_down);
        tvRightDownTitle = (TextView) view.findViewById(R.id.tv_right_down_title);
        tvRightDownContent = (TextView) view.findViewById(R.id.tv_right_down_content);

    }


    @Override
    public void onClick(View v) {
        // Each container id maps to its tile index; ids not registered here fall to the default
        // case and are ignored.
        switch (v.getId()) {
        case R.id.ll_left_big:
            doAction(0);
            break;
        case R.id.fl_right_top:
            doAction(1);
            break;
        case R.id.fl_right_bottom:
            doAction(2);
            break;
        default:
            break;
        }
    }
}
