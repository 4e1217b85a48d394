/*
 * Shows four advertisement images in a row, each with its own title and subtitle, at a fixed
 * 360:125 shape. The constructor inflates the layout into this view, caches the four images and
 * eight text views, and then makes the images themselves clickable. The base class reads the
 * images, titles and subtitles through the list getters, each ordered first to fourth. A tap on an
 * image calls doAction with its position, 0 to 3, in that same order.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

public class View0102070101 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private ImageView ivFirst;
    private ImageView ivSecond;
    private ImageView ivThird;
    private ImageView ivFourth;

    private TextView mTitle1, mSubTitle1;
    private TextView mTitle2, mSubTitle2;
    private TextView mTitle3, mSubTitle3;
    private TextView mTitle4, mSubTitle4;

    /**
     * Weights that set the height to 125/360 of whatever width changeLayoutParams receives.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 125;

    public View0102070101(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // Built fresh on each call, first to fourth; positions 0 to 3 match those that onClick
        // passes to doAction.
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
        list.add(mTitle1);
        list.add(mTitle2);
        list.add(mTitle3);
        list.add(mTitle4);
        return list;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> list = new ArrayList<View>();
        list.add(mSubTitle1);
        list.add(mSubTitle2);
        list.add(mSubTitle3);
        list.add(mSubTitle4);
        return list;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // Integer math with the multiply done first: width 1080 gives 135000 / 360 = 375, and
        // width 360 gives exactly 125.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        setLayoutParams(new LayoutParams(width, height));
    }

    private void initView(Context context) {
        // Inflating into this as the root makes parent this view itself, so parent.findViewById
        // and this view's own findViewById below search the same tree.
        View parent = LayoutInflater.from(context).inflate(R.layout.cms_view0102070101_layout, this);
        setOrientation(HORIZONTAL);
        findView(parent);
        setOnClickListener();
    }

    private void setOnClickListener() {
        // Here the click targets are the images, not wrapping containers, so only a tap on an
        // image reaches onClick.
        ivFirst.setOnClickListener(this);
        ivSecond.setOnClickListener(this);
        ivThird.setOnClickListener(this);
        ivFourth.setOnClickListener(this);
    }

    private void findView(View parent) {
        ivFirst = (ImageView) parent.findViewById(R.id.iv_first);
        ivSecond = (ImageView) parent.findViewById(R.id.iv_second);
        ivThird = (ImageView) parent.findViewById(R.id.iv_third);
        ivFourth = (ImageView) parent.findViewById(R.id.iv_fourth);

        mTitle1 = (TextView) findViewById(R.id.title1);
        mSubTitle1 = (TextView) findViewById(R.id.subTitle1);

        mTitle2 = (TextView) findViewById(R.id.title2);
        mSubTitle2 = (TextView) findViewById(R.id.subTitle2);

        mTitle3 = (TextView) findViewById(R.id.title3);
        mSubTitle3 = (TextView) findViewById(R.id.subTitle3);

        mTitle4 = (TextView) findViewById(R.id.title4);
        mSubTitle4= (TextView) findViewById(R.id.subTitle4);
    }

    @Override
    public void onClick(View view) {
        // Each image id maps to its slot position; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_first:
                doAction(0);
                break;
            case R.id.iv_second:
                doAction(1);
                break;
            case R.id.iv_third:
                doAction(2);
                break;
            case R.id.iv_fourth:
                doAction(3);
            default:
                break;
        }
    }
}
