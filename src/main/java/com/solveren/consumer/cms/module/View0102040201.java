/*
 * Lays out three advertisement tiles (top-left, top-right and a wide bottom tile), each a frame
 * with an image, a title and a content line, all looked up once from the inflated layout. The
 * getters expose images, titles and content lines to the base class in the same slot order.
 * onClick maps a tapped frame to doAction with that slot's index. The block's height follows its
 * width at a fixed 360:282 ratio set by changeLayoutParams.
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

public class View0102040201 extends CmsAdvertisementBaseView implements View.OnClickListener {

    //     模块整体的宽高比例
    private static final int WIDTH_WEIGHT = 360;
    /**
     * With a width of 1080, the derived height is 1080 * 282 / 360 = 846.
     */
    private static final int HEIGHT_WEIGHT = 282;

    private FrameLayout flTopRight;
    private ImageView ivTopRight;
    private TextView tvTopRightTitle;
    private TextView tvTopRightContent;
    private FrameLayout flTopLeft;
    private ImageView ivTopLeft;
    private TextView tvTopLeftTitle;
    private TextView tvTopLeftContent;
    /**
     * Click target for the bottom slot; onClick dispatches on its id, fl_bottom_big.
     */
    private FrameLayout flBottomBig;
    private ImageView ivBottomBig;
    private TextView tvBottomBigTitle;
    private TextView tvBottomBigContent;
    private View view;

    public View0102040201(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        List<View> listImg = new ArrayList<>();
        // Left is added before right even though the fields are declared right first; only this
        // list order ties an image to its slot index.
        listImg.add(ivTopLeft);
        listImg.add(ivTopRight);
        listImg.add(ivBottomBig);
        return listImg;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> list = new ArrayList<>();
        list.add(tvTopLeftTitle);
        list.add(tvTopRightTitle);
        list.add(tvBottomBigTitle);
        return list;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> list = new ArrayList<>();
        list.add(tvTopLeftContent);
        list.add(tvTopRightContent);
        list.add(tvBottomBigContent);
        return list;
    }

    @Override
    protected void changeLayoutParams(int width) {
        int height = width * HEIGHT_WEIGHT / WIDTH_WEIGHT;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // These params replace any the view already had and assume its parent is a LinearLayout.
        setLayoutParams(params);
    }

    private void initView(Context context) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.cms_view0102040201_layout, this);
        setOrientation(VERTICAL);
        findView(viewRoot);
        // Must follow findView, which fills the frames this dereferences.
        setOnClickListener();
    }

    private void setOnClickListener() {
        flTopLeft.setOnClickListener(this);
        flTopRight.setOnClickListener(this);
        flBottomBig.setOnClickListener(this);
    }

    private void findView(View viewRoot) {
        flTopLeft = viewRoot.findViewById(R.id.fl_top_left);
        ivTopLeft = viewRoot.findViewById(R.id.iv_top_left);
        tvTopLeftTitle = viewRoot.findViewById(R.id.tv_top_left_title);
        tvTopLeftContent = viewRoot.findViewById(R.id.tv_top_left_content);

        flTopRight = viewRoot.findViewById(R.id.fl_top_right);
        ivTopRight = viewRoot.findViewById(R.id.iv_top_right);
        tvTopRightTitle = viewRoot.findViewById(R.id.tv_top_right_title);
        tvTopRightContent = viewRoot.findViewById(R.id.tv_top_right_content);

        flBottomBig = viewRoot.findViewById(R.id.fl_bottom_big);
        ivBottomBig = viewRoot.findViewById(R.id.iv_bottom_big);
        tvBottomBigTitle = viewRoot.findViewById(R.id.tv_bottom_big_title);
        tvBottomBigContent = viewRoot.findViewById(R.id.tv_bottom_big_content);
    }

    @Override
    public void onClick(View v) {
        // A frame id not matched here does nothing; 0, 1 and 2 follow the order of the getter
        // lists.
        switch (v.getId()){
            case R.id.fl_top_left :
                doAction(0);
                break;
            case R.id.fl_top_right:
                doAction(1);
                break;
            case R.id.fl_bottom_big:
                doAction(2);
                break;
        }
    }
}
