/*
 * A rounded search bar inflated from a layout, showing hint text, a search icon drawn on a left
 * TextView and an optional scan button. The whole bar and the scan button share one click handler
 * that forwards to a single OnNavigationSearchListener; a tap on the bar passes the text currently
 * shown.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.utils.SizeUtils;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;

/**
 * Describe:导航栏 -搜索框样式
 */

public class CmsNavigationSearchView extends RelativeLayout implements View.OnClickListener {

    private TextView mTvSearchText;//提示文字
    private ImageView mIvSearchScan;//扫一扫按钮
    private TextView mTvLeftIcon;
    /**
     * Only one listener is held: setting a new one replaces the old, and with none set, clicks do
     * nothing.
     */
    private OnNavigationSearchListener mSearchListener;
    public interface OnNavigationSearchListener {
        void onNavigationSearchClick(View v, String hint);
        void onNavigationScanClick(View v);
    }

    public CmsNavigationSearchView(Context context) {
        this(context, null);
    }

    public CmsNavigationSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsNavigationSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cms_common_navigation_search_layout, this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(30));
        this.setLayoutParams(params);

        mTvLeftIcon = (TextView) findViewById(R.id.tv_left_icon);
        mIvSearchScan = (ImageView) findViewById(R.id.iv_search_scan);
        mTvSearchText = (TextView) findViewById(R.id.tv_search_text);
        Drawable drawable = getResources().getDrawable(R.drawable.mbaseedittextview_search_icon);
        int width = SizeUtils.dp2px(13);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first,
        // here as a 13dp square.
        drawable.setBounds(0, 0, width, width);
        mTvLeftIcon.setCompoundDrawablePadding(SizeUtils.dp2px(3));
        mTvLeftIcon.setCompoundDrawables(drawable, null, null, null);
        int bgColor = getResources().getColor(R.color.app_color_fff3f3f3);

        // The same color is used for the default and pressed states, so the bar shows no pressed
        // change until a caller passes two different colors.
        setSearchBackgroundColor(bgColor, bgColor);

        this.setOnClickListener(this);
        mIvSearchScan.setOnClickListener(this);
    }

    //设置背景颜色
    public void setSearchBackgroundColor(int defaultColor, int pressedColor) {
        // Builds a shape selector with 18dp corners whose fill follows the default and pressed
        // colors given.
        Drawable listDrawable = SelectorFactory.newShapeSelector().setCornerRadius(SizeUtils.dp2px(18))
                .setDefaultBgColor(defaultColor).setPressedBgColor(pressedColor).create();
        this.setBackgroundDrawable(listDrawable);
    }

    //设置默认文字，如果为空，则设置为“搜索”
    public void setSearchText(String defaultText) {
        // Null or empty text becomes 搜索, so for example setSearchText(null) shows 搜索 and a later
        // bar tap reports 搜索.
        if (StringUtil.isEmpty(defaultText)) {
            defaultText = "搜索";
        }
        mTvSearchText.setText(defaultText);
    }

    /**
     * 是否显示/隐藏扫一扫Icon
     *
     * @param show
     */
    public void showAndHideScanIcon(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the RelativeLayout.
        mIvSearchScan.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnNavigationSearchListener(OnNavigationSearchListener l) {
        mSearchListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mSearchListener == null) {
            return;
        }
        // The bar registers itself as well; a tap on the scan button is handled by the button, so
        // it reports only the scan callback.
        if (v == this) {
            mSearchListener.onNavigationSearchClick(v, mTvSearchText.getText().toString());
        } else if (v == mIvSearchScan) {
            mSearchListener.onNavigationScanClick(v);
        }
    }
}
