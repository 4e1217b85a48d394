/*
 * A tab item that inflates an icon-and-title layout. The icon is loaded from a URL through Glide
 * with a placeholder resource, and selection is shown through the title's selected state.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solveren.consumer.R;
import com.solveren.utils.StringUtils;

/**
 * 首页tab item
 */
public class CmsMainTabItemView extends LinearLayout {

    private ImageView tabIconView;
    private TextView tabTitleView;

    public CmsMainTabItemView(Context context) {
        this(context, null);
    }

    public CmsMainTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsMainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cms_main_tab_item_layout, this);

        tabIconView = (ImageView) findViewById(R.id.iv_tab_icon);
        tabTitleView = (TextView) findViewById(R.id.tv_tab_title);
    }

    public void setTabIcon(String iconUrl, int defaultRes) {

        // defaultRes is shown while the URL loads, and centerInside scales the icon to fit without
        // cropping.
        RequestOptions options = new RequestOptions()
                .centerInside()
                .placeholder(defaultRes);

        Glide.with(getContext().getApplicationContext())
                .load(iconUrl)
                .apply(options)
                .into(tabIconView);
    }

    public void setTabTitle(String tabTitle) {

        // Titles that StringUtils treats as empty are shown as blank text.
        if (StringUtils.isEmpty(tabTitle)) {
            tabTitleView.setText("");
        } else {
            tabTitleView.setText(tabTitle);
        }
    }

    public void setTabSelected(boolean selected) {

        // Only the title is marked as selected; the icon is left unchanged.
        tabTitleView.setSelected(selected);
    }
}
