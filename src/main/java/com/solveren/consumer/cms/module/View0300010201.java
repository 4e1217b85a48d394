/*
 * Shows a row of sub-menu entries, one per component in the module, each with an optional icon and
 * either a title or a thin indicator bar, followed by a full-width divider. setDatas rebuilds
 * every child view from the module's component list and marks the first entry as selected. A tap
 * on a different entry moves the selected state to it and posts its index on the default EventBus.
 * onMeasure flows the children into LayoutLine rows and caches them in mLines, and onLayout places
 * those cached rows top to bottom, so layout relies on the measure pass before it.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elsabex.MBaseEvent;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.widget.LayoutLine;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 子菜单View
 */
public class View0300010201 extends ViewGroup implements CmsBaseView, View.OnClickListener {

    /**
     * Copy of the module's components; an entry's index here is the position stored in its item's
     * tag and posted on click.
     */
    private List<CmsComponentBean> mSubFieldList = new ArrayList<>();
    /**
     * Rows built by the latest onMeasure and read back by onLayout.
     */
    private List<LayoutLine> mLines;
    private LayoutLine mCurrentLine;

    /**
     * Gap in pixels added between rows, never above the first or below the last; 0 until
     * setVerticalSpace is called.
     */
    private int mVerticalSpace;
    /**
     * Index of the selected entry; a click on this same index changes nothing and posts no event.
     */
    private int mSelectedPosition;

    /**
     * Holds at most the one selected title view: it is cleared before each add, so index 0 is
     * always the current selection.
     */
    private List<View> mSelectedViewList;


    public View0300010201(Context context) {
        this(context, null);
    }

    public View0300010201(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0300010201(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLines = new ArrayList<>();
        mVerticalSpace = 0;
        mSelectedViewList = new ArrayList<>(1);
        setBackgroundColor(getResources().getColor(R.color.app_color_white));
    }

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int moduleDispenseWidth, OnCmsLoadDataFinishListener finishListener) {
        // Both lists and the previous child views are cleared before the empty check. On null or
        // empty coms the method returns without notifying the listener.
        mSubFieldList.clear();
        mSelectedViewList.clear();
        removeAllViews();
        if (cmsModuleBean.coms == null || cmsModuleBean.coms.size() == 0)
            return;
        mSubFieldList.addAll(cmsModuleBean.coms);

        // Items share the screen width, at most five per width: with a 1080 px display, 3
        // components give 360 px each, while 8 components give 216 px each, 1728 px in total,
        // wider than one screen.
        int disPlayWidth = getResources().getDisplayMetrics().widthPixels;
        int itemNum = Math.min(mSubFieldList.size(), 5);
        int itemWidth = disPlayWidth / itemNum;

        for (int i = 0; i < mSubFieldList.size(); i++) {

            CmsComponentBean cmsComponentBean = mSubFieldList.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.cms_view0300010101_item_layout, null);
            ImageView iv_subField_img = (ImageView) item.findViewById(R.id.iv_subField_img);
            TextView tv_subField_name = (TextView) item.findViewById(R.id.tv_subField_name);
            if (!StringUtils.isEmpty(cmsComponentBean.icon)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_gray);
                Glide.with(getContext().getApplicationContext()).load(cmsComponentBean.icon).apply(options).into(iv_subField_img);
            } else {
                // Without an icon the image is removed and the title is drawn larger at 16.
                iv_subField_img.setVisibility(GONE);
                tv_subField_name.setTextSize(16);
            }
            if (!StringUtils.isEmpty(cmsComponentBean.title)) {
                tv_subField_name.setText(StringUtils.isEmpty(cmsComponentBean.title) ? "" : cmsComponentBean.title);
                tv_subField_name.setTextColor(SelectorFactory.newColorSelector()
                        .setDefaultColor(getResources().getColor(R.color.color_333333))
                        .setPressedColor(getResources().getColor(R.color.color_search_key))
                        .setSelectedColor(getResources().getColor(R.color.color_search_key))
                        .create());
            } else {
                // With no title the text view becomes a 50 dp by 2 dp bar whose background takes
                // the highlight colour when pressed or selected.
                tv_subField_name.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                        .setDefaultBgColor(getResources().getColor(R.color.transparent))
                        .setPressedBgColor(getResources().getColor(R.color.color_search_key))
                        .setSelectedBgColor(getResources().getColor(R.color.color_search_key))
                        .create());
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(50), SizeUtils.dp2px(2));
                mLayoutParams.topMargin = SizeUtils.dp2px(4);
                mLayoutParams.bottomMargin = 0;
                tv_subField_name.setLayoutParams(mLayoutParams);
            }
            if (i == 0) {
                mSelectedPosition = i;
                tv_subField_name.setSelected(true);
                mSelectedViewList.add(tv_subField_name);
            }
            // The index and the title view are stored on the item under two view ids, and onClick
            // reads both back to switch the selection.
            item.setTag(R.id.iv_subField_img, i);
            item.setTag(R.id.tv_subField_name, tv_subField_name);
            item.setOnClickListener(this);
            item.setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
            addView(item);
        }
        //增加底部横线
        View bottomLine = new View(getContext());
        bottomLine.setLayoutParams(new LayoutParams(disPlayWidth, SizeUtils.dp2px(1)));
        bottomLine.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
        addView(bottomLine);
        if (finishListener != null && mSubFieldList.size() > 0) {
            finishListener.onLoadDataFinish(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks come only from items set up in setDatas, so both tags are present.
        int mScrollPosition = (int) v.getTag(R.id.iv_subField_img);
        TextView tv_subField_name = (TextView) v.getTag(R.id.tv_subField_name);
        // An empty selection list means no item was ever set up, so the click is ignored.
        if (mSelectedViewList.size() > 0 && mScrollPosition != mSelectedPosition) {
            this.mSelectedPosition = mScrollPosition;
            mSelectedViewList.get(0).setSelected(false);
            mSelectedViewList.clear();
            tv_subField_name.setSelected(true);
            mSelectedViewList.add(tv_subField_name);
            // The index is sent as a string under a fixed tag, so subscribers must parse it back
            // to an int.
            EventBus.getDefault().post(new MBaseEvent(String.valueOf(mScrollPosition)), "tag_cms_subfield_item_click");
        }
    }

    public void setVerticalSpace(int verticalSpace) {
        // Stored only; it takes effect on the next measure and layout pass, as this setter doesn't
        // request one.
        this.mVerticalSpace = verticalSpace;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure can run several times per layout, so rows from an earlier pass are dropped
        // here; otherwise children would be added to stale rows again.
        mLines.clear();
        mCurrentLine = null;


        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mMaxWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Hidden children get no row and so take no space.
            if (childView.getVisibility() == GONE)
                continue;

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            if (mCurrentLine == null) {
                mCurrentLine = new LayoutLine(mMaxWidth);
                mLines.add(mCurrentLine);
            }

            // When the current row refuses the child, a new row is started and the child goes
            // there, so every visible child ends up in exactly one row.
            if (mCurrentLine.canAdd(childView)) {
                mCurrentLine.addView(childView);
            } else {
                mCurrentLine = new LayoutLine(mMaxWidth);
                mLines.add(mCurrentLine);
                mCurrentLine.addView(childView);
            }
        }

        int height = getPaddingTop() + getPaddingBottom();

        // Rows plus the gaps between them: two rows of 120 px and 4 px with a 10 px gap and no
        // padding give 120 + 4 + 10 = 134 px.
        for (int i = 0; i < mLines.size(); i++) {
            height += mLines.get(i).getHeight();
            if (i == 0)
                continue;
            height += mVerticalSpace;
        }
        // The width is taken from the spec size as is, whatever the measure mode.
        setMeasuredDimension(sizeWidth, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b bounds are not used; rows start below the top padding and use the rows
        // from the last onMeasure.
        int mTop = getPaddingTop();

        for (int i = 0; i < mLines.size(); i++) {
            LayoutLine line = mLines.get(i);
            line.layout(getPaddingLeft(), mTop);
            mTop += line.getHeight();

            if (i != mLines.size() - 1) {
                mTop += mVerticalSpace;
            }
        }
    }


}
