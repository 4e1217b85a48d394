/*
 * Builds a CMS advertisement cell with two tiles stacked in a column on the left and one large
 * tile on the right, each tile a FrameLayout holding an image, a title and a subtitle. The
 * constructor inflates the layout into this horizontal container, finds every child, then
 * registers this class as click listener on the three FrameLayouts. The image, title and subtitle
 * getters all use the order left top, left bottom, right big. onClick reports taps through
 * doAction with those same positions. changeLayoutParams makes the height 210/360 of the width.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 注： ViewTypeId = 0102020201
 * 模块：1*3,1行3列展示
 * 描述：左侧为2行1列排列的图，大图右侧
 */
public class View0102020201 extends CmsAdvertisementBaseView implements View.OnClickListener {

    /**
     * Aspect ratio applied in changeLayoutParams; only the 360:210 proportion matters.
     */
    private static final int WIDTH_WEIGHT=360;
    private static final int HEIGHT_WEIGHT=210;

    private FrameLayout flLeftTop;
    private ImageView ivLeftUp;
    private FrameLayout flLeftBottom;
    private ImageView ivLeftDown;
    /**
     * Container of the large right tile; taps on it are reported as index 2.
     */
    private FrameLayout flRightBig;
    private ImageView ivRightBig;


    private TextView tvLeftTopTitle;
    private TextView tvLeftTopContent;
    private TextView tvLeftBottomTitle;
    private TextView tvLeftBottomContent;
    private TextView tvRightBigTitle;
    private TextView tvRightBigContent;

    public View0102020201(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // Each list puts the views in tile order: 0 left top, 1 left bottom, 2 right big. onClick
        // uses the same numbering.
        List<View> viewList=new ArrayList<View>();
        viewList.add(ivLeftUp);
        viewList.add(ivLeftDown);
        viewList.add(ivRightBig);
        return viewList;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(tvLeftTopTitle);
        viewList.add(tvLeftBottomTitle);
        viewList.add(tvRightBigTitle);
        return viewList;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(tvLeftTopContent);
        viewList.add(tvLeftBottomContent);
        viewList.add(tvRightBigContent);
        return viewList;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // The multiplication comes first to limit truncation: a width of 540 gives 540*210/360 =
        // 315, and a width of 10 gives 2100/360 = 5.
        int height=width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
        LayoutParams layoutParams=new LayoutParams(width,height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context) {
        // Inflating into this view attaches the layout's children to it and returns this view,
        // which findView then searches.
        View view=LayoutInflater.from(context).inflate(R.layout.cms_view0102020201_layout,this);
        this.setOrientation(HORIZONTAL);
        findView(view);
        // Listener setup depends on findView having filled the container fields, so this order
        // must stay.
        setOnClickListener();
    }


    private void setOnClickListener() {
        flLeftTop.setOnClickListener(this);
        flLeftBottom.setOnClickListener(this);
        flRightBig.setOnClickListener(this);
    }


    private void findView(View view) {
        flLeftTop = (FrameLayout) view
                .findViewById(R.id.fl_left_top);
        ivLeftUp = (ImageView) view
                .findViewById(R.id.iv_left_up);
        tvLeftTopTitle = (TextView) view.findViewById(R.id.tv_left_top_title);
        tvLeftTopContent = (TextView) view.findViewById(R.id.tv_left_top_content);

        flLeftBottom = (FrameLayout) view
                .findViewById(R.id.fl_left_bottom);
        ivLeftDown = (ImageView) view
                .findViewById(R.id.iv_left_down);
        tvLeftBottomTitle = (TextView) view.findViewById(R.id.tv_left_bottom_title);
        tvLeftBottomContent = (TextView) view.findViewById(R.id.tv_left_bottom_content);

        flRightBig = (FrameLayout) view
                .findViewById(R.id.fl_right_big);
        ivRightBig = (ImageView) view
                .findViewById(R.id.iv_right_big);
        tvRightBigTitle = (TextView) view.findViewById(R.id.tv_right_big_title);
        tvRightBigContent = (TextView) view.findViewById(R.id.tv_right_big_content);

    }


    @Override
    public void onClick(View v) {
        // Only the three registered FrameLayouts reach this switch in practice; any other id falls
        // to the default case and is ignored.
        switch (v.getId()) {
        case R.id.fl_left_top:
            doAction(0);
            break;
        case R.id.fl_left_bottom:
            doAction(1);
            break;
        case R.id.fl_right_big:
            doAction(2);
            break;
        default:
            break;
        }
    }

}
