/*
 * Shows a two-slot horizontal row, each slot a RelativeLayout with one image and one text label.
 * All three constructors funnel into the three-argument one, which passes attributes and style to
 * CmsAdvertisementBaseView and then inflates and wires the layout. The getters supply images and
 * labels in left-then-right order, no subtitle list is offered, and a tap on a container sends its
 * slot index to doAction.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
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

/*
 *  功能描述：  首页 功能文字 左右结构栏 T0102050701
 */
public class View0102050701 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private static final int WIDTH_WEIGHT = 360;

    private static final int HEIGHT_WEIGHT = 44;
    private TextView mTvLeft;
    private TextView mTvRight;
    private RelativeLayout mRlLeft;
    private RelativeLayout mRlRight;
    private ImageView mIvLeft;
    private ImageView mIvRight;

    public View0102050701(Context context) {
        // Constructors chain so that both shorter forms end in the three-argument one, and
        // initView runs exactly once.
        this(context, null);
    }

    public View0102050701(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public View0102050701(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102050701_layout, this);

        setOrientation(HORIZONTAL);
        findView(view);
        setOnClickListener();
    }

    private void setOnClickListener() {
        mRlLeft.setOnClickListener(this);
        mRlRight.setOnClickListener(this);
    }

    private void findView(View view) {
        mIvLeft = (ImageView) view.findViewById(R.id.iv_left);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);

        mIvRight = (ImageView) view.findViewById(R.id.iv_right);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        // These two use this view's own findViewById instead of view's; since inflate returned
        // this view, both searches cover the same children.
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
    }

    @Override
    protected List<View> getUrlImageView() {
        List<View> views = new ArrayList<>();
        views.add(mIvLeft);
        views.add(mIvRight);
        return views;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> views = new ArrayList<>();
        views.add(mTvLeft);
        views.add(mTvRight);
        return views;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        // This layout has no subtitle views, so null is returned here instead of a list.
        return null;

    }

    @Override
    protected void changeLayoutParams(int widthPixels) {

        // A 1080-pixel width gives 1080 * 44 / 360 = 132 pixels of height, truncated when the
        // division is not exact.
        int height = (widthPixels * HEIGHT_WEIGHT) / WIDTH_WEIGHT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, height);
        setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        // rl_left maps to slot 0 and rl_right to slot 1, matching the list order.
        switch (v.getId()) {
            case R.id.rl_left:
                doAction(0);
                break;
            case R.id.rl_right:
                doAction(1);
                break;
            default:
                break;
        }
    }
}
