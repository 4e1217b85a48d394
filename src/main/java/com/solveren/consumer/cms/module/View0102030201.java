/*
 * Builds a vertical advertisement block with one large cell on top and two cells below, kept at a
 * 360:282 width-to-height shape. Construction inflates the layout into this view, caches the three
 * FrameLayout containers with their images and text views, and then registers this object as the
 * click listener of each container. The image, title and subtitle getters all list the top cell
 * first, then bottom-left, then bottom-right, which matches the index onClick passes to doAction.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上1 下2模块
 */
public class View0102030201 extends CmsAdvertisementBaseView implements View.OnClickListener {
    private final static int WIDTH_WEIGHT = 360;
    private final static int HEIGHT_WEIGHT = 282;

    private FrameLayout mFlBottomLeft;
    private FrameLayout mFlBottomRight;
    private FrameLayout mFlTopBig;

    private ImageView mIvTopBig;
    private ImageView mIvBottomLeft;
    private ImageView mIvBottomRight;
    private TextView mTvTopBigTitle;
    private TextView mTvTopBigContent;
    private TextView mTvBottomLeftContent;
    private TextView mTvBottomLeftTitle;
    private TextView mTvBottomRightTitle;
    private TextView mTvBottomRightContent;

    public View0102030201(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Index 0 is the top image, 1 the bottom-left and 2 the bottom-right, matching the indices
     * used in onClick.
     */
    @Override
    protected List<View> getUrlImageView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(mIvTopBig);
        viewList.add(mIvBottomLeft);
        viewList.add(mIvBottomRight);
        return viewList;
    }

    /**
     * Titles follow the same slot order as the images, regardless of the order in which the fields
     * are declared.
     */
    @Override
    protected List<View> getTitleTextView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(mTvTopBigTitle);
        viewList.add(mTvBottomLeftTitle);
        viewList.add(mTvBottomRightTitle);
        return viewList;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(mTvTopBigContent);
        viewList.add(mTvBottomLeftContent);
        viewList.add(mTvBottomRightContent);
        return viewList;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // Worked value: width 720 gives 720*282/360 = 564. A width of -1 would give 0, since
        // -282/360 truncates to 0.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        LayoutParams params = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(params);
    }

    /**
     * Order matters: inflate first so the ids exist, then look up the views, then attach listeners
     * to the containers that were found.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cms_view0102030201_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        findView(view);
        setOnClickListener();
    }

    /**
     * Listeners are set on the containers rather than the images, so the id that onClick switches
     * on is a container id.
     */
    private void setOnClickListener() {
        mFlBottomLeft.setOnClickListener(this);
        mFlBottomRight.setOnClickListener(this);
        mFlTopBig.setOnClickListener(this);
    }

    /**
     * Each cast assumes the layout declares that id with that widget type. A mismatch throws
     * ClassCastException during construction.
     */
    private void findView(View view) {
        mFlBottomLeft = (FrameLayout) view.findViewById(R.id.fl_bottom_left);
        mFlBottomRight = (FrameLayout) view.findViewById(R.id.fl_bottom_right);
        mFlTopBig = (FrameLayout) view.findViewById(R.id.fl_top_big);
        mIvTopBig = (ImageView) view.findViewById(R.id.iv_top_big);
        mTvTopBigTitle = (TextView) view.findViewById(R.id.tv_top_big_title);
        mTvTopBigContent = (TextView) view.findViewById(R.id.tv_top_big_content);
        mIvBottomLeft = (ImageView) view.findViewById(R.id.iv_bottom_left);
        mTvBottomLeftTitle = (TextView) view.findViewById(R.id.tv_bottom_left_title);
        mTvBottomLeftContent = (TextView) view.findViewById(R.id.tv_bottom_left_content);
        mTvBottomRightTitle = (TextView) view.findViewById(R.id.tv_bottom_right_title);
        mTvBottomRightContent = (TextView) view.findViewById(R.id.tv_bottom_right_content);
        mIvBottomRight = (ImageView) view.findViewById(R.id.iv_bottom_right);
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored; only the three container ids trigger doAction.
        switch (v.getId()) {
            case R.id.fl_top_big:
                //置顶
                doAction(0);
                break;
            case R.id.fl_bottom_left:
                //底部左边
                doAction(1);
                break;
            case R.id.fl_bottom_right:
                //底部右边
                doAction(2);
                break;
        }
    }
}
