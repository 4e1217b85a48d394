/*
 * Builds a bottom menu bar of equal-width items, one per entry in the module's menu list. The
 * bar's size is fixed from the screen width, with a 48:360 height ratio. A tap on an item with
 * sub-menus opens a popup just above that item; a tap on any other item jumps straight to its
 * action. Both paths copy location info from the stored module bean into the action's detail bean
 * before jumping.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.bean.cms.CmsActionBean;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsMenuBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsToolBarPopupWindow;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;

public class View0508010101 extends LinearLayout implements CmsBaseView, View.OnClickListener {
    /**
     * Screen width in pixels, read once at construction; height is derived from it.
     */
    private int width;
    private int height;
    private CmsModuleBean mModuleBean;

    public View0508010101(Context context) {
        this(context, null);
    }

    public View0508010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0508010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
        DisplayMetrics metric = this.getResources().getDisplayMetrics();
        //获取屏幕的分辨率宽度
        width = metric.widthPixels;
        // Keeps a 48:360 ratio to the screen width; on a 1080 px wide screen the height is
        // 1080*48/360 = 144 px.
        height = (int) (1.0f * width * 48 / 360);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent offered with the screen-width by derived-height size, so
        // the parent's measure specs do not change this bar's final size.
        setMeasuredDimension(width, height);

    }

    @Override
    public void setDatas(CmsModuleBean moduleBean, int totalWidth, OnCmsLoadDataFinishListener listener) {
        ArrayList<CmsMenuBean> btmMenuButtonList = moduleBean.btmMenuButtonList;
        mModuleBean = moduleBean;
        // Each call rebuilds all items from scratch, so repeated calls do not pile up duplicates.
        removeAllViews();
        if (btmMenuButtonList != null && btmMenuButtonList.size() != 0) {
            // Integer division drops the remainder. For example, 1080 px over 7 items gives 154 px
            // each, which fills 1078 px and leaves 2 px empty.
            int itemWidth = totalWidth / btmMenuButtonList.size();
            for (int i = 0; i < btmMenuButtonList.size(); i++) {
                CmsMenuBean cmsMenuBean = btmMenuButtonList.get(i);
                // Inflated without a parent, so the layout's own root params are not applied; the
                // next lines set the item's size directly.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cms_view0508010101_item_layout, null);
                LayoutParams layoutParams = new LayoutParams(itemWidth, height);
                view.setLayoutParams(layoutParams);

                TextView tvItemTitle = (TextView) view.findViewById(R.id.tv_menu_name);
                // Title text is gray by default and red while pressed.
                tvItemTitle.setTextColor(SelectorFactory.newColorSelector().setDefaultColor(getContext().getResources().getColor(R.color.color_666666)).setPressedColor(getContext().getResources().getColor(R.color.app_color_red)).create());
                tvItemTitle.setText(StringUtils.isTrimEmpty(cmsMenuBean.title) ? "" : cmsMenuBean.title);
                Drawable drawable = null;
                // The left icon marks items that open a sub-menu. setCompoundDrawables draws a
                // drawable only within its bounds, which is why the bounds are set to the
                // drawable's minimum size.
                if (cmsMenuBean.subMenuList != null && cmsMenuBean.subMenuList.size() > 0) {
                    drawable = getContext().getResources().getDrawable(R.drawable.cms_tool_bar_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                // Passing null clears the left icon for items without sub-menus.
                tvItemTitle.setCompoundDrawables(drawable, null, null, null);

                // The menu bean rides on the tag, so the single shared onClick can tell which item
                // was tapped.
                view.setTag(cmsMenuBean);
                view.setOnClickListener(this);
                addView(view);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof CmsMenuBean) {
            CmsMenuBean cmsMenuBean = (CmsMenuBean) tag;
            if (cmsMenuBean.subMenuList != null && cmsMenuBean.subMenuList.size() > 0) {
                //显示分菜单
                CmsToolBarPopupWindow popupWindow = new CmsToolBarPopupWindow(getContext());
                popupWindow.refreshUI(cmsMenuBean.subMenuList);
                popupWindow.setOnItemClickListener(new CmsToolBarPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, CmsMenuBean cmsMenuBean) {
                        if(cmsMenuBean.action != null){
                            CmsDetailBean detailBean = cmsMenuBean.action.getDetailBean();
                            // Sub-menu jumps carry the parent module's location info, like direct
                            // jumps do.
                            detailBean.setLocationInfo(mModuleBean);
                            CmsCommonUtils.jumpForStringActionType(getContext(),cmsMenuBean.action.typeId,cmsMenuBean.action.dstViewId,detailBean);
                        }
                    }
                });

                // getLocationInWindow gives the item's top-left corner within the window.
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                // measure(0, 0) passes UNSPECIFIED specs so the content height is known before the
                // popup is shown.
                popupWindow.getContentView().measure(0, 0);
                int measuredHeight = popupWindow.getContentView().getMeasuredHeight();
                // Subtracting the content height puts the popup's bottom edge on the item's top
                // edge, shifted 5dp right. For example, an item at y=1800 with 300 px of content
                // shows the popup at y=1500.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, loc[0]+ SizeUtils.dp2px(5), loc[1]-measuredHeight);
            } else {
                // Items without sub-menus jump with their own action type, destination id and
                // detail bean.
                CmsActionBean action = cmsMenuBean.action;
                if(action != null){
                    CmsDetailBean detailBean = action.getDetailBean();
                    detailBean.setLocationInfo(mModuleBean);
                    CmsCommonUtils.jumpForStringActionType(getContext(),action.typeId,action.dstViewId,detailBean);
                }
            }
        }
    }

}
