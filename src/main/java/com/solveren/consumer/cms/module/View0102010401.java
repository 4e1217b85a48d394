/*
 * Builds a CMS advertisement cell with one large tile on the left and two stacked tiles on the
 * right, inflated from its own layout into this horizontal container. The constructor inflates the
 * layout, looks up every child view and then attaches this class as click listener to the three
 * tile containers, in that order. The three list getters give the images, titles and subtitles,
 * each ordered left, right top, right bottom. onClick reports a tap with the matching position 0,
 * 1 or 2 through doAction. changeLayoutParams sets the height from the given width at a 360:210
 * ratio.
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

/**
 * 注： ViewTypeId = 0102010401
 * 模块：1*3,1行3列展示
 * 描述：左侧为大图，右侧为两个小图上下排列
 */
public class View0102010401 extends CmsAdvertisementBaseView implements View.OnClickListener {

    /**
     * Width and height of the aspect ratio used by changeLayoutParams; only their ratio matters,
     * 360 wide to 210 high.
     */
    private static final int WIDTH_WEIGHT=360;
    private static final int HEIGHT_WEIGHT=210;

    private View view;
    private ImageView ivLeftBig;
    private TextView tvLeftTitle;
    private TextView tvLeftContent;
    private LinearLayout llRightTop;
    private ImageView ivRightUp;
    private TextView tvRightUpTitle;
    private TextView tvRightUpContent;
    private LinearLayout llRightBottom;
    private ImageView ivRightDown;
    private TextView tvRightDownTitle;
    private TextView tvRightDownContent;

    /**
     * Container of the left tile; it is this container, not the image inside it, that gets the
     * click listener.
     */
    private LinearLayout llLeftBig;

    public View0102010401(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected List<View> getUrlImageView() {
        // A view's position in this list is its tile index: 0 left big, 1 right top, 2 right
        // bottom. These are the same numbers onClick passes to doAction.
        List<View> viewList=new ArrayList<View>();
        viewList.add(ivLeftBig);
        viewList.add(ivRightUp);
        viewList.add(ivRightDown);
        return viewList;
    }

    @Override
    protected List<View> getTitleTextView() {
        List<View> viewList=new ArrayList<View>();
        viewList.add(tvLeftTitle);
        viewList.add(tvRightUpTitle);
        viewList.add(tvRightDownTitle);
        return viewList;
    }

    @Override
    protected List<View> getSubTitleTextView() {
        List<View> viewList=new ArrayList<View>();
        viewList.add(tvLeftContent);
        viewList.add(tvRightUpContent);
        viewList.add(tvRightDownContent);
        return viewList;
    }

    @Override
    protected void changeLayoutParams(int width) {
        // The multiplication runs before the division so small widths lose little to integer
        // truncation. A width of 1080 gives 1080*210/360 = 630, and a width of 100 gives 21000/360
        // = 58.
        int height=width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
        LayoutParams layoutParams=new LayoutParams(width,height);
        setLayoutParams(layoutParams);
    }

    private void initView(Context context){
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so findView searches this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102010401_layout, this);
        this.setOrientation(HORIZONTAL);
        // Views must be found before listeners are attached, or setOnClickListener would call
        // methods on null fields.
        findView(view);
        setOnClickListener();
    }

    private void setOnClickListener() {
        llLeftBig.setOnClickListener(this);
        llRightTop.setOnClickListener(this);
        llRightBottom.setOnClickListener(this);
    }

    private void findView(View view) {
        llLeftBig = (LinearLayout) view
                .findViewById(R.id.ll_left_big);
        ivLeftBig = (ImageView) view
                .findViewById(R.id.iv_left_big);
        tvLeftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        tvLeftContent = (TextView) view.findViewById(R.id.tv_left_content);

        llRightTop = (LinearLayout) view.findViewById(R.id.ll_right_top);
        ivRightUp = (ImageView) view.findViewById(R.id.iv_right_up);
        tvRightUpTitle = (TextView) view.findViewById(R.id.tv_right_up_title);
        tvRightUpContent = (TextView) view.findViewById(R.id.tv_right_up_content);

        llRightBottom = (LinearLayout) view.findViewById(R.id.ll_right_bottom);
        ivRightDown = (ImageView) view.findViewById(R.id.iv_right_down);
        tvRightDownTitle = (TextView) view.findViewById(R.id.tv_right_down_title);
        tvRightDownContent = (TextView) view.findViewById(R.id.tv_right_down_content);

    }


    @Override
    public void onClick(View v) {
        // Only the three tile containers register this listener, so any other id falls to the
        // default case and nothing happens.
        switch (v.getId()) {
        case R.id.ll_left_big:
            doAction(0);
            break;
        case R.id.ll_right_top:
            doAction(1);
            break;
        case R.id.ll_right_bottom:
            doAction(2);
            break;
        default:
            break;
        }
    }
}
