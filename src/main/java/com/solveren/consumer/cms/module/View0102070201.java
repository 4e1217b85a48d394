/*
 * Renders four advertisement tiles in one row at a 360:125 shape, each tile a clickable
 * RelativeLayout with an image, a title and a subtitle. The constructor inflates the layout into
 * this view, finds all sixteen children into fields, and then sets this class as the listener on
 * the four tile containers. The base class fetches the images, titles and subtitles through the
 * three list getters, each in first-to-fourth order. A tap on a tile sends its position, 0 to 3,
 * to doAction, so tile index, list index and click index all agree.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

public class View0102070201 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private ImageView ivFirst;
    private TextView tvFirstTitle;
    private TextView tvFirstContent;
    private ImageView ivSecond;
    private TextView tvSecondTitle;
    private TextView tvSecondContent;
    private ImageView ivThird;
    private TextView tvThirdTitle;
    private TextView tvThirdContent;
    private ImageView ivFourth;
    private TextView tvFourthTitle;
    private TextView tvFourthContent;
    /**
     * Tile containers are the click targets; a tap anywhere inside a tile, including on its image
     * or text, can reach onClick through them.
     */
    private RelativeLayout rlFirst;
    private RelativeLayout rlSecond;
    private RelativeLayout rlThird;
    private RelativeLayout rlFourth;

    /**
     * Height is derived from width with these weights, so the row scales without changing its
     * shape.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 125;

    public View0102070201(Context context) {
        super(context);
        // initView has to follow super and fill the fields before the base class calls any getter
        // or a click arrives.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // A new list on each call, in the same first-to-fourth order as the switch in onClick, so
        // ivFirst pairs with position 0.
        List<View> list = new ArrayList<View>();
        list.add(ivFirst);
        list.add(ivSecond);
        list.add(ivThird);
        list.add(ivFourth);
        return list;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> list = new ArrayList<View>();
        list.add(tvFirstTitle);
        list.add(tvSecondTitle);
        list.add(tvThirdTitle);
        list.add(tvFourthTitle);
        return list;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> list = new ArrayList<View>();
        list.add(tvFirstContent);
        list.add(tvSecondContent);
        list.add(tvThirdContent);
        list.add(tvFourthContent);
        return list;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // Multiplying before dividing: width 720 gives 90000 / 360 = 250, and width 400 gives
        // 50000 / 360 = 138 after truncation.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        setLayoutParams(new LayoutParams(width, height));
    }

    private void initView(Context context) {
        // With this as the root, the inflated children attach to this view, and parent refers to
        // this view.
        View parent = LayoutInflater.from(context).inflate(R.layout.cms_view0102070201_layout, this);
        setOrientation(HORIZONTAL);
        findView(parent);
        // This depends on the rl fields, so it must run after findView or the calls would hit
        // null.
        setOnClickListener();
    }

    private void setOnClickListener() {
        rlFirst.setOnClickListener(this);
        rlSecond.setOnClickListener(this);
        rlThird.setOnClickListener(this);
        rlFourth.setOnClickListener(this);
    }

    private void findView(View parent) {
        rlFirst = (RelativeLayout) parent.findViewById(R.id.rl_first);
        ivFirst = (ImageView) parent.findViewById(R.id.iv_first);
        tvFirstTitle = (TextView) parent.findViewById(R.id.tv_first_title);
        tvFirstContent = (TextView) parent.findViewById(R.id.tv_first_content);

        rlSecond = (RelativeLayout) parent.findViewById(R.id.rl_second);
        ivSecond = (ImageView) parent.findViewById(R.id.iv_second);
        tvSecondTitle = (TextView) parent.findViewById(R.id.tv_second_title);
        tvSecondContent = (TextView) parent.findViewById(R.id.tv_second_content);

        rlThird = (RelativeLayout) parent.findViewById(R.id.rl_third);
        ivThird = (ImageView) parent.findViewById(R.id.iv_third);
        tvThirdTitle = (TextView) parent.findViewById(R.id.tv_third_title);
        tvThirdContent = (TextView) parent.findViewById(R.id.tv_third_content);

        rlFourth = (RelativeLayout) parent.findViewById(R.id.rl_fourth);
        ivFourth = (ImageView) parent.findViewById(R.id.iv_fourth);
        tvFourthTitle = (TextView) parent.findViewById(R.id.tv_fourth_title);
        tvFourthContent = (TextView) parent.findViewById(R.id.tv_fourth_content);
    }

    @Override
    public void onClick(View view) {
        // Only the four tile containers carry this listener, and any other id falls to default and
        // is ignored.
        switch (view.getId()) {
            case R.id.rl_first:
                doAction(0);
                break;
            case R.id.rl_second:
                doAction(1);
                break;
            case R.id.rl_third:
                doAction(2);
                break;
            case R.id.rl_fourth:
                doAction(3);
                break;
            default:
                break;
        }
    }
}
