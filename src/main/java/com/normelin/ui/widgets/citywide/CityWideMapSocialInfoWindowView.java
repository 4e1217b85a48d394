/*
 * An info window for a marker in the social map mode. The constructor inflates the social marker
 * layout into this LinearLayout and caches the avatar, nickname, sex and age, and distance views
 * for filling later.
 */
package com.normelin.ui.widgets.citywide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.widget.roundedimageview.RoundedImageView;

/**
 * 同城优店 Social地图模式下 信息窗口视图
 */
public class CityWideMapSocialInfoWindowView extends LinearLayout {

    private RoundedImageView mRivLogo;
    private TextView mTvDistance;
    private TextView mTvNickname;
    private TextView mTvSexAge;

    public CityWideMapSocialInfoWindowView(Context context) {
        this(context, null);
    }

    public CityWideMapSocialInfoWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideMapSocialInfoWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with no parent, so its root's XML layout params are dropped and
        // addView gives it LinearLayout defaults.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_city_wide_map_social_marker_info_view, null);
        addView(contentView);
        // Each lookup is cast to a concrete type, so a layout missing these ids, or using other
        // view types, fails at construction.
        mRivLogo = (RoundedImageView) contentView.findViewById(R.id.riv_logo);
        mTvNickname = (TextView) contentView.findViewById(R.id.tv_nickname);
        mTvSexAge = (TextView) contentView.findViewById(R.id.tv_sex_age);
        mTvDistance = (TextView) contentView.findViewById(R.id.tv_distance);
    }

    public void refreshData(){
        // TODO: 数据填充
    }

}
