/*
 * Arranges three slots, left, middle and right, in a horizontal row, each with an image, a title
 * and a subtitle. The constructor inflates the layout into this view and stores the nine child
 * views. The getters pass them to CmsAdvertisementBaseView as three-element lists in left, middle,
 * right order. Here the images themselves take the clicks, each sending slot index 0, 1 or 2 to
 * doAction.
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

/*
 *  功能描述：  首页 广告 左右结构栏 T0102060101
 */
public class View0102060101 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private static final int WIDTH_WEIGHT = 360;

    private static final int HEIGHT_WEIGHT = 125;
    /**
     * Suffixes 1, 2 and 3 line up with the left, middle and right images at list positions 0, 1
     * and 2.
     */
    private TextView mTitle1;
    private TextView mSubTitle1;
    private TextView mTitle2;
    private TextView mSubTitle2;
    private TextView mTitle3;
    private TextView mSubTitle3;
    private ImageView ivLeft;

    private ImageView ivMiddle;

    private ImageView ivRight;

    public View0102060101(Context context) {
        super(context);

        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {

        List<View> views = new ArrayList<>();

        views.add(ivLeft);
        views.add(ivMiddle);
        views.add(ivRight);

        return views;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> views = new ArrayList<>();
        views.add(mTitle1);
        views.add(mTitle2);
        views.add(mTitle3);
        return views;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> views = new ArrayList<>();
        views.add(mSubTitle1);
        views.add(mSubTitle2);
        views.add(mSubTitle3);
        return views;
    }

    @Override
    protected void changeLayoutParams(int widthPixels) {

        // For instance, 1080 * 125 / 360 = 375; integer division drops any fraction, so 1000 gives
        // 347.
        int height = (widthPixels * HEIGHT_WEIGHT) / WIDTH_WEIGHT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102060101_layout, this);

        setOrientation(HORIZONTAL);
        // findView must precede setOnClickListener, which calls methods on the three image fields.
        findView(view);
        setOnClickListener();

    }

    private void setOnClickListener() {

        // The ImageViews, not containers, get the listener, so only taps on an image reach
        // onClick.
        ivLeft.setOnClickListener(this);
        ivMiddle.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    private void findView(View view) {

        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivMiddle = (ImageView) view.findViewById(R.id.iv_middle);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        // Text views are looked up on this view directly; after inflating with this as root, that
        // searches the same children as view.
        mTitle1 = (TextView) findViewById(R.id.title1);
        mSubTitle1 = (TextView) findViewById(R.id.subTitle1);
        mTitle2 = (TextView) findViewById(R.id.title2);
        mSubTitle2 = (TextView) findViewById(R.id.subTitle2);
        mTitle3 = (TextView) findViewById(R.id.title3);
        mSubTitle3 = (TextView) findViewById(R.id.subTitle3);
    }

    @Override
    public void onClick(View v) {

        // Image ids map to slot indices 0, 1 and 2; other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_left:
                doAction(0);
                break;
            case R.id.iv_middle:
                doAction(1);
                break;
            case R.id.iv_right:
                doAction(2);
                break;
            default:
                break;
        }
    }
}
