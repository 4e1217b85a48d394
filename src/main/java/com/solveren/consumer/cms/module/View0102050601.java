/*
 * Builds a horizontal row of two tappable slots; each slot is a RelativeLayout holding an image, a
 * title and a subtitle taken from the inflated layout. initView, run from the constructor,
 * inflates the layout into this view, stores the children and listens for clicks on both
 * containers. The getters return those children, left before right, to CmsAdvertisementBaseView,
 * and changeLayoutParams gives the row a 360:140 proportion.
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

/*
 *  功能描述：  首页 广告 左右结构栏 T0102050601
 */
public class View0102050601 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private static final int WIDTH_WEIGHT = 360;

    private static final int HEIGHT_WEIGHT = 140;

    private TextView tvLeftTitle;

    private TextView tvLeftContent;

    private TextView tvRightTitle;

    private TextView tvRightContent;

    /**
     * The two RelativeLayout containers are the views registered for clicks.
     */
    private RelativeLayout rlLeft;

    private RelativeLayout rlRight;

    private ImageView ivLeft;

    private ImageView ivRight;

    public View0102050601(Context context) {
        super(context);

        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {

        List<View> views = new ArrayList<>();

        views.add(ivLeft);
        views.add(ivRight);

        return views;
    }

    @Override
    protected List<View> getTitleTextView() {

        List<View> views = new ArrayList<>();

        views.add(tvLeftTitle);
        views.add(tvRightTitle);

        return views;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> views = new ArrayList<>();
        views.add(tvLeftContent);
        // Subtitles follow the same order as images and titles, so index 1 refers to the right
        // slot in every list.
        views.add(tvRightContent);
        return views;
    }

    @Override
    protected void changeLayoutParams(int widthPixels) {

        // Example: a width of 720 gives 720 * 140 / 360 = 280; any remainder of the division is
        // dropped.
        int height = (widthPixels * HEIGHT_WEIGHT) / WIDTH_WEIGHT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixels, height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102050601_layout, this);

        // Horizontal orientation lays the two inflated containers out side by side.
        setOrientation(HORIZONTAL);
        // Lookups must precede listener registration, which dereferences rlLeft and rlRight.
        findView(view);
        setOnClickListener();

    }

    private void setOnClickListener() {

        rlLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);
    }

    private void findView(View view) {

        rlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        tvLeftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        tvLeftContent = (TextView) view.findViewById(R.id.tv_left_content);

        rlRight = (RelativeLayout) view.findViewById(R.id.rl_right);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        tvRightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        tvRightContent = (TextView) view.findViewById(R.id.tv_right_content);
    }

    @Override
    public void onClick(View v) {

        // Each container's id selects its slot index for doAction; other ids fall through without
        // action.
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
