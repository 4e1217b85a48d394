/*
 * Lays out four tappable tiles side by side, each with an image, a title and a content line, and
 * hands them to the base view in a fixed order. The constructor inflates the layout into this
 * view, resolves the sixteen tile views and registers click handling. The three getter methods
 * then expose images, titles and content lines as lists in which index i always refers to the same
 * tile. A tap on a tile container becomes that same index for doAction, so the getter order and
 * the switch in onClick must stay in step.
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

// 图片和文字的横向排布
public class View0102070401 extends CmsAdvertisementBaseView implements View.OnClickListener {
    /**
     * Width-to-height ratio of the module, 360:125; changeLayoutParams scales the height from the
     * screen width with these two numbers.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 125;
    /**
     * Tile views, filled once by findView during construction; the first through fourth fields map
     * to list indices 0 to 3.
     */
    private ImageView ivFirst;
    private ImageView ivSecond;
    private ImageView ivThird;
    private ImageView ivFourth;
    private TextView tvFirstTitle;
    private TextView tvSecondTitle;
    private TextView tvThirdTitle;
    private TextView tvFourthTitle;
    private TextView tvFirstContent;
    private TextView tvSecondContent;
    private TextView tvThirdContent;
    private TextView tvFourthContent;
    private LinearLayout llFirst;
    private LinearLayout llSecond;
    private LinearLayout llThird;
    private LinearLayout llFourth;

    public View0102070401(Context context) {
        super(context);
        // Runs after super, so the base view exists before the layout is inflated into it.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // A new list is built on each call, and its order matters: indices 0 to 3 must match the
        // title and content lists and the click indices.
        List<View> urlImageView = new ArrayList<>();
        urlImageView.add(ivFirst);
        urlImageView.add(ivSecond);
        urlImageView.add(ivThird);
        urlImageView.add(ivFourth);
        return urlImageView;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> titleTextView = new ArrayList<>();
        titleTextView.add(tvFirstTitle);
        titleTextView.add(tvSecondTitle);
        titleTextView.add(tvThirdTitle);
        titleTextView.add(tvFourthTitle);

        return titleTextView;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> subTitleTextView = new ArrayList<>();
        subTitleTextView.add(tvFirstContent);
        subTitleTextView.add(tvSecondContent);
        subTitleTextView.add(tvThirdContent);
        subTitleTextView.add(tvFourthContent);
        return subTitleTextView;
    }

    @Override
    protected void changeLayoutParams(int screenWidth) {
        // Multiplies before dividing so integer division keeps precision: a width of 1080 gives
        // 1080 * 125 = 135000, then 135000 / 360 = 375. Any remainder is truncated.
        int height = screenWidth * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this view, and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102070401_layout, this);
        setOrientation(HORIZONTAL);
        // findView must run before setOnClickListener, because the listeners are set on the
        // container fields it assigns.
        findView(view);
        setOnClickListener();
    }

    private void setOnClickListener() {
        // Listeners sit on the tile containers, not on the images or texts, so onClick checks the
        // container ids.
        llFirst.setOnClickListener(this);
        llSecond.setOnClickListener(this);
        llThird.setOnClickListener(this);
        llFourth.setOnClickListener(this);
    }

    private void findView(View view) {
        llFirst = (LinearLayout) view.findViewById(R.id.ll_first);
        tvFirstTitle = (TextView) view.findViewById(R.id.tv_first_title);
        tvFirstContent = (TextView) view.findViewById(R.id.tv_first_content);
        ivFirst = (ImageView) view.findViewById(R.id.iv_first);
        llSecond = (LinearLayout) view.findViewById(R.id.ll_second);
        tvSecondTitle = (TextView) view.findViewById(R.id.tv_second_title);
        tvSecondContent = (TextView) view.findViewById(R.id.tv_second_content);
        ivSecond = (ImageView) view.findViewById(R.id.iv_second);
        llThird = (LinearLayout) view.findViewById(R.id.ll_third);
        tvThirdTitle = (TextView) view.findViewById(R.id.tv_third_title);
        tvThirdContent = (TextView) view.findViewById(R.id.tv_third_content);
        ivThird = (ImageView) view.findViewById(R.id.iv_third);
        llFourth = (LinearLayout) view.findViewById(R.id.ll_fourth);
        tvFourthTitle = (TextView) view.findViewById(R.id.tv_fourth_title);
        tvFourthContent = (TextView) view.findViewById(R.id.tv_fourth_content);
        ivFourth = (ImageView) view.findViewById(R.id.iv_fourth);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four tile containers fall through with no action.
        switch (v.getId()) {
            case R.id.ll_first: {
                doAction(0);
                break;
            }
            case R.id.ll_second: {
                doAction(1);
                break;
            }
            case R.id.ll_third: {
                doAction(2);
                break;
            }
            case R.id.ll_fourth: {
                doAction(3);
                break;
            }
        }
    }
}
