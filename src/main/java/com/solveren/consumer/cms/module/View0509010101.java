/*
 * Lays out up to six category tiles in a three-column grid, with an optional "更多" (more) text
 * placed below them on the right. setDatas builds the children. onMeasure and onLayout then size
 * and place them by hand, using the first child's measured size for every grid cell. A tile tap
 * parses its JSON destination parameters into a fresh module bean that carries the parent's
 * location fields, then opens the goods screen. A tap on the more text opens the class screen with
 * the whole module.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsParamBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.ui.CmsThreeLevelClassActivity;
import com.solveren.consumer.cms.ui.CmsThreeLevelClassGoodsActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;

public class View0509010101 extends ViewGroup implements CmsBaseView, View.OnClickListener {

    private CmsModuleBean mCmsModuleBean;
    /**
     * Holds a copy of the module's components and is refilled on every setDatas call.
     */
    private ArrayList<CmsComponentBean> mSubFieldList = new ArrayList<>();
    /**
     * Used as the left, top and right padding, and subtracted twice from the width when tile
     * widths are computed.
     */
    private int mPaddingLeftRight = SizeUtils.dp2px(8);
    /**
     * A count of exactly maxNum + 1 children tells onMeasure and onLayout that the more view sits
     * after six tiles.
     */
    private final int maxNum = 6;//最多显示数量
    private final int numForLine = 3;//每行显示数量

    public View0509010101(Context context) {
        this(context, null);
    }

    public View0509010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0509010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.app_color_white));
        setPadding(mPaddingLeftRight,mPaddingLeftRight,mPaddingLeftRight,0);
    }

    @Override
    public void setDatas(CmsModuleBean moduleBean, int totalWidth, OnCmsLoadDataFinishListener listener) {
        mCmsModuleBean = moduleBean;
        mSubFieldList.clear();
        if(moduleBean.coms != null && moduleBean.coms.size() > 0){
            mSubFieldList.addAll(moduleBean.coms);
        }

        // An empty component list returns before removeAllViews, so existing children stay and the
        // listener is not called.
        if(mSubFieldList.size() == 0){
            return;
        }

        removeAllViews();
        // For example, with totalWidth 1080 and 8dp = 24 px at density 3, each tile is (1080 - 48)
        // / 3 = 344 px wide.
        int itemWidth = (totalWidth - mPaddingLeftRight * 2) / numForLine;

        // Components past the sixth are never shown here; the more view is the way to reach them.
        for (int i = 0; i < mSubFieldList.size() && i < maxNum ; i++) {
            CmsComponentBean cmsComponentBean = mSubFieldList.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cms_view0509010101_item_layout, null);

            LinearLayout itemThirdClass = (LinearLayout) view.findViewById(R.id.item_third_class);
            ImageView ivThirdClassIcon = (ImageView) view.findViewById(R.id.iv_third_class_icon);
            TextView tvThirdClassName = (TextView) view.findViewById(R.id.tv_third_class_name);
            RequestOptions requestOptions = new RequestOptions().placeholder(R.color.bg_gray);
            // Glide loads with the application context and shows a gray placeholder until the icon
            // arrives.
            Glide.with(getContext().getApplicationContext()).load(cmsComponentBean.icon).apply(requestOptions).into(ivThirdClassIcon);
            tvThirdClassName.setText(StringUtils.isEmpty(cmsComponentBean.title) ? "" : cmsComponentBean.title);
            tvThirdClassName.setTextColor(SelectorFactory.newColorSelector().setDefaultColor(getContext().getResources().getColor(R.color.app_color_ff666666)).setPressedColor(getContext().getResources().getColor(R.color.app_color_red)).create());

            // The inner layout, not the inflated root, is the click target. The component is
            // stored under the same id key that onClick reads back.
            itemThirdClass.setTag(R.id.item_third_class,cmsComponentBean);
            itemThirdClass.setOnClickListener(this);
            //设置图片高度
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) ivThirdClassIcon.getLayoutParams();
            // Makes the icon square by using the tile's inner width as its height. For example, a
            // 344 px tile with 10 px padding on each side and no margins gives a 324 px tall icon.
            int imgWidth = itemWidth - itemThirdClass.getPaddingLeft() - itemThirdClass.getPaddingRight() - mLayoutParams.rightMargin - mLayoutParams.leftMargin;
            mLayoutParams.height = imgWidth ;

            // These fixed-width params are what measureChild uses in onMeasure, so each tile
            // measures exactly itemWidth wide.
            LayoutParams layoutParams = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            addView(view);
        }

        // The more view is added last, so it is always the final child.
        if(moduleBean.moreComponent != null && moduleBean.moreComponent.action != null){
            //添加更多
            TextView textView = getMoreTextView();

            addView(textView);
        }

        if(listener != null && mSubFieldList.size() > 0){
            listener.onLoadDataFinish(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children, the module measures to zero height and takes no space.
        int childCount = getChildCount();
        if(childCount == 0){
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if(childAt.getVisibility() == GONE){
                continue;
            }
            // GONE children are skipped; measureChild applies this view's padding and each child's
            // own layout params.
            measureChild(childAt,widthMeasureSpec,heightMeasureSpec);
        }

        int getPaddingTop = getPaddingTop();
        int getPaddingBottom = getPaddingBottom();

        int height = getPaddingTop + getPaddingBottom;
        // Every row is assumed to be as tall as the first tile.
        View view = getChildAt(0);
        int childHeight = view.getMeasuredHeight();

        //padding
        height += SizeUtils.dp2px(1);

        // Seven children means six tiles plus the more view, giving two tile rows plus the more
        // view's height. For example, top padding 24, plus 1dp (3 px), plus 2*400 tile rows, plus
        // a 60 px more view comes to 887 px.
        if(childCount == (maxNum + 1)){
            height += 2 * childHeight;
            View lastView = getChildAt(childCount - 1);
            if(lastView instanceof TextView){
                int lastViewHeight = lastView.getMeasuredHeight();
                height += lastViewHeight;
            }
        }else {
            // Otherwise the height is one or two rows plus a 14dp bottom margin. For example, four
            // children of 400 px give 24 + 3 + 800 + 42 = 869 px.
            if(childCount > numForLine){
                height += 2 * childHeight;
            }else {
                height += childHeight;
            }
            //margin
            height += SizeUtils.dp2px(14);
        }
        // The width is taken from the spec size whatever the spec mode is.
        setMeasuredDimension(widthSize,height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if(childCount == 0){
            return;
        }
        int getPaddingTop = getPaddingTop();
        int getPaddingLeft = getPaddingLeft();

        View view = getChildAt(0);
        int childHeight = view.getMeasuredHeight();
        int childWidth = view.getMeasuredWidth();
        int showMoreItemCount = 0;
        // Only with exactly seven children is the last child kept out of the grid and placed
        // separately.
        if(childCount == (maxNum + 1)){
            showMoreItemCount = 1;
        }
        for (int i = 0; i < (childCount - showMoreItemCount); i++) {
            View childAt = getChildAt(i);
            // Child i goes to column i % 3 and row i / 3. For example, i = 4 lands in column 1,
            // row 1, at left = padLeft + childWidth and top = padTop + childHeight.
            int left = getPaddingLeft + (i%numForLine) * childWidth;
            int top = getPaddingTop + i/numForLine * childHeight;
            int right = left + childWidth;
            int bottom = top + childHeight;
            childAt.layout(left,top,right,bottom);
        }

        //更多 TextView
        if(showMoreItemCount == 1){
            View childAt = getChildAt(childCount - 1);
            // The more view sits 9dp in from the right edge, just below the second tile row.
            int right = getMeasuredWidth() - SizeUtils.dp2px(9);
            int left = right - childAt.getMeasuredWidth();
            int top = getPaddingTop + 2 * childHeight;
            int bottom =  top + childAt.getMeasuredHeight();
            childAt.layout(left,top,right,bottom);
        }
    }

    //更多
    private TextView getMoreTextView() {
        // Vertical padding is 12dp and horizontal padding is half that; the right arrow is drawn
        // at 6dp by 12dp.
        int padding = SizeUtils.dp2px(12);
        TextView textView = new TextView(getContext());
        textView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        textView.setCompoundDrawablePadding(SizeUtils.dp2px(6));
        textView.setText("更多");
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.arrow_right);
        int dp2px = SizeUtils.dp2px(12);
        drawable.setBounds(0,0,dp2px/2,dp2px);
        textView.setCompoundDrawables(null,null,drawable,null);
        textView.setPadding(padding/2,padding,padding/2,padding);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(SelectorFactory.newColorSelector().setDefaultColor(getContext().getResources().getColor(R.color.color_999999)).setPressedColor(getContext().getResources().getColor(R.color.app_color_red)).create());
        // Shares this view's onClick, which tells the more view apart from tiles by its TextView
        // type.
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void onClick(View view) {
        // Tile clicks come from the inner LinearLayout, so only the more view reaches this branch.
        if(view instanceof TextView){
            CmsThreeLevelClassActivity.intentTo(getContext(), mCmsModuleBean);
        }else {
            CmsComponentBean cmsComponentBean = (CmsComponentBean) view.getTag(R.id.item_third_class);
            if(cmsComponentBean.action == null || cmsComponentBean.action.dstParam == null){
                return;
            }
            CmsParamBean cmsParamBean = null;
            // A parse failure is caught and leaves cmsParamBean null, so the tap does nothing.
            try{
                Gson gson = new Gson();
                 cmsParamBean = gson.fromJson(cmsComponentBean.action.dstParam, CmsParamBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(cmsParamBean == null){
                return;
            }
            //参数赋值
            CmsModuleBean cmsModuleBean = new CmsModuleBean();
            cmsModuleBean.provId = mCmsModuleBean.provId;
            cmsModuleBean.cityId = mCmsModuleBean.cityId;
            cmsModuleBean.areaId = mCmsModuleBean.areaId;
            cmsModuleBean.cmsLatitude = mCmsModuleBean.cmsLatitude;
            cmsModuleBean.cmsLongitude = mCmsModuleBean.cmsLongitude;
            cmsModuleBean.requestUrl = cmsParamBean.requestUrl;
            cmsModuleBean.requestParam = cmsParamBean.requestParam;
            cmsModuleBean.title = cmsComponentBean.title;
            CmsThreeLevelClassGoodsActivity.intentTo(getContext(),cmsModuleBean);
            //统计选中的三级分类
            TalkingDataManager.onEvent("C0017", cmsComponentBean.title);
        }

    }
}
