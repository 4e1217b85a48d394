/*
 * Builds a CMS advertisement cell whose left side holds two stacked small tiles and whose right
 * side holds one large tile. The constructor inflates the layout into this horizontal container,
 * finds the children, then registers this class as click listener on the three tile containers.
 * The image, title and subtitle lists are ordered left top, left bottom, right big. onClick passes
 * the same positions 0, 1 and 2 to doAction. changeLayoutParams sizes the cell at a 360:210
 * width-to-height ratio.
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
 * 注： ViewTypeId = 0102020101
 * 模块：1*3,1行3列展示
 * 描述：左侧为上下2小图,右侧为大图
 */
public class View0102020101 extends CmsAdvertisementBaseView implements View.OnClickListener {

    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 210;

    private FrameLayout flLeftTop;
    private ImageView ivLeftUp;
    private FrameLayout flLeftBottom;
    private ImageView ivLeftDown;
    /**
     * Held as a plain View because it is only given a click listener and matched by id, so no cast
     * is needed.
     */
    private View llRightBig;
    private ImageView ivRightBig;


    /**
     * The numbered titles and subtitles fill positions 0 to 2 of the text lists in order, lining
     * up with ivLeftUp, ivLeftDown and ivRightBig in the image list.
     */
    private TextView mTitle1;
    private TextView mSubTitle1;
    private TextView mTitle2;
    private TextView mSubTitle2;
    private TextView mTitle3;
    private TextView mSubTitle3;

    public View0102020101(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // Position here is the tile index also used by onClick: 0 left top, 1 left bottom, 2 right
        // big.
        List<View> viewList = new ArrayList<View>();
        viewList.add(ivLeftUp);
        viewList.add(ivLeftDown);
        viewList.add(ivRightBig);
        return viewList;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(mTitle1);
        viewList.add(mTitle2);
        viewList.add(mTitle3);
        return viewList;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> viewList = new ArrayList<View>();
        viewList.add(mSubTitle1);
        viewList.add(mSubTitle2);
        viewList.add(mSubTitle3);
        return viewList;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // A width of 360 gives exactly 210. A width of 1000 gives 210000/360 = 583, with the
        // remainder dropped by integer division.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        LayoutParams layoutParams = new LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context) {
        // With this view as root, inflate attaches the children here and returns this view.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102020101_layout, this);
        this.setOrientation(HORIZONTAL);
        findView(view);
        // Runs after findView so the three container fields are already assigned when listeners
        // are set.
        setOnClickListener();
    }

    private void setOnClickListener() {
        flLeftTop.setOnClickListener(this);
        flLeftBottom.setOnClickListener(this);
        llRightBig.setOnClickListener(this);
    }

    private void findView(View view) {
        flLeftTop = (FrameLayout) view
                .findViewById(R.id.fl_left_top);
        ivLeftUp = (ImageView) view
                .findViewById(R.id.iv_left_up);
        flLeftBottom = (FrameLayout) view
                .findViewById(R.id.fl_left_bottom);
        ivLeftDown = (ImageView) view
                .findViewById(R.id.iv_left_down);
        llRightBig = view.findViewById(R.id.ll_right_big);
        ivRightBig = (ImageView) view.findViewById(R.id.iv_right_big);

        // These lookups call this view's own findViewById rather than view's; because inflate
        // returned this view, both search the same tree.
        mTitle1 = (TextView) findViewById(R.id.title1);
        mSubTitle1 = (TextView) findViewById(R.id.subTitle1);

        mTitle2 = (TextView) findViewById(R.id.title2);
        mSubTitle2 = (TextView) findViewById(R.id.subTitle2);

        mTitle3 = (TextView) findViewById(R.id.title3);
        mSubTitle3 = (TextView) findViewById(R.id.subTitle3);
    }


    @Override
    public void onClick(View v) {
        // Maps the tapped container to its tile index; any other id is ignored.
        switch (v.getId()) {
        case R.id.fl_left_top:
            doAction(0);
            break;
        case R.id.fl_left_bottom:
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
