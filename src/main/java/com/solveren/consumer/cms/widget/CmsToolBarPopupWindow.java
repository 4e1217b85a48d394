/*
 * Builds a popup menu from a list of CmsMenuBean entries, with one inflated row per entry and a
 * divider under every row but the last. Each row carries its bean and index as view tags. The
 * popup handles row clicks itself, forwards them to the registered listener and then dismisses.
 * refreshUI must be called before the popup is shown, and each call replaces the content view.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solveren.bean.cms.CmsMenuBean;
import com.solveren.consumer.R;
import com.solveren.utils.SizeUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;

public class CmsToolBarPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnItemClickListener mItemClickListener;
    private Context mContext;

    public CmsToolBarPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Rebuilds the whole menu; an empty list gives an empty container with only its background and
     * padding.
     */
    public void refreshUI(ArrayList<CmsMenuBean> menuItems) {
        LinearLayout menuContainer = new LinearLayout(mContext);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        menuContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        menuContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cms_bottom_menu_pop_bg));
        int paddingTop = SizeUtils.dp2px(8);
        // Despite the variable name, the 8dp padding is applied at the bottom only.
        menuContainer.setPadding(0,0,0,paddingTop);
        
        for (int i = 0; i < menuItems.size(); i++) {
            CmsMenuBean cmsMenuBean = menuItems.get(i);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.cms_common_bottom_submenu_item_layout, null);
            TextView tvSubmenuTitle = (TextView) inflate.findViewById(R.id.tv_submenu_title);
            tvSubmenuTitle.setText(cmsMenuBean.title);
            View divideLine = inflate.findViewById(R.id.divider_line);
            tvSubmenuTitle.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                    .setDefaultBgColor(mContext.getResources().getColor(R.color.app_color_transparent))
                    .setPressedBgColor(mContext.getResources().getColor(R.color.color_dddddd)).create());
            if (i == menuItems.size() - 1) {
                divideLine.setVisibility(View.GONE);
            }
            // Row view ids double as tag keys, so one row can store both its bean and its index.
            inflate.setTag(R.id.tv_submenu_title, cmsMenuBean);
            inflate.setTag(R.id.divider_line, i);
            inflate.setOnClickListener(this);
            menuContainer.addView(inflate);
        }

        setContentView(menuContainer);
        setWidth(SizeUtils.dp2px(100));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background is what lets setOutsideTouchable dismiss the popup on outside taps
        // on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        CmsMenuBean cmsMenuBean = (CmsMenuBean) v.getTag(R.id.tv_submenu_title);
        int position = (int) v.getTag(R.id.divider_line);
        // Without a listener the click is ignored and the popup stays open.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(position, cmsMenuBean);
            dismiss();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CmsMenuBean cmsMenuBean);
    }
}
