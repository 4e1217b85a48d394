/*
 * Shows three advertisement tiles, two across the top and one wide one below, each holding an
 * image, a title and a subtitle taken from an inflated layout. The three getters give the base
 * class these views in one shared order: top-left, top-right, bottom. onClick reports a tapped
 * tile to doAction by that same index. changeLayoutParams keeps the block at a fixed aspect ratio
 * for any width.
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

public class View0102040101 extends CmsAdvertisementBaseView implements View.OnClickListener {

    //     模块整体的宽高比例
    private static final int WIDTH_WEIGHT = 360;
    /**
     * Height comes from width * 282 / 360 with integer division, so a width of 720 gives 564.
     */
    private static final int HEIGHT_WEIGHT = 282;

    private FrameLayout flTopLeft;
    private ImageView ivTopLeft;
    private TextView mTitle1,mSubTitle1;
    private FrameLayout flTopRight;
    private ImageView ivTopRight;
    private TextView mTitle2,mSubTitle2;
    private View llBottomBig;
    private ImageView ivBottomBig;
    private TextView mTitle3,mSubTitle3;

    public View0102040101(Context context) {
        super(context);
        // Until this returns, every slot field is null, since findView fills them.
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        List<View> listImg = new ArrayList<>();
        listImg.add(ivTopLeft);
        listImg.add(ivTopRight);
        listImg.add(ivBottomBig);
        return listImg;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> list = new ArrayList<>();
        list.add(mTitle1);
        list.add(mTitle2);
        list.add(mTitle3);
        return list;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> list = new ArrayList<>();
        list.add(mSubTitle1);
        list.add(mSubTitle2);
        list.add(mSubTitle3);
        return list;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // Multiplying before dividing matters: 282 / 360 alone is 0 in integer math and would give
        // the block a height of 0.
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(params);
    }

    private void initView(Context context) {
        // Inflating into this attaches the children here and returns this view itself, so viewRoot
        // and this search the same tree.
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.cms_view0102040101_layout, this);
        setOrientation(VERTICAL);
        findView(viewRoot);
        setOnClickListener();
    }

    private void setOnClickListener() {
        flTopLeft.setOnClickListener(this);
        flTopRight.setOnClickListener(this);
        llBottomBig.setOnClickListener(this);
    }

    private void findView(View viewRoot) {
        flTopLeft = viewRoot.findViewById(R.id.fl_top_left);
        ivTopLeft = viewRoot.findViewById(R.id.iv_top_left);
        flTopRight = viewRoot.findViewById(R.id.fl_top_right);
        ivTopRight = viewRoot.findViewById(R.id.iv_top_right);
        llBottomBig = viewRoot.findViewById(R.id.ll_bottom_big);
        ivBottomBig = viewRoot.findViewById(R.id.iv_bottom_big);
        mTitle1 = findViewById(R.id.title1);
        mSubTitle1 = findViewById(R.id.subTitle1);
        mTitle2 = findViewById(R.id.title2);
        mSubTitle2 = findViewById(R.id.subTitle2);
        mTitle3 = findViewById(R.id.title3);
        mSubTitle3 = findViewById(R.id.subTitle3);
    }

    @Override
    public void onClick(View v) {
        // Ids outside these cases are ignored; each number matches the tile's position in the
        // three getter lists.
        switch (v.getId()){
            case R.id.fl_top_left :
                doAction(0);
                break;
            case R.id.fl_top_right:
                doAction(1);
                break;
            case R.id.ll_bottom_big:
                doAction(2);
                break;
        }
    }
}
