/*
 * An info window for a single store marker in the regular map mode. The constructor inflates its
 * layout into this LinearLayout and caches the logo, name, rating, score and navigation distance
 * views. It registers this class as the click handler for the store index and navigation controls,
 * and onClick routes those clicks by view id.
 */
package com.normelin.ui.widgets.citywide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.widget.roundedimageview.RoundedImageView;

/**
 * 同城优店 普通地图模式下 单个标记点信息窗口视图
 */
public class CityWideMapCommonSingleInfoWindowView extends LinearLayout implements View.OnClickListener {

    private RoundedImageView mRivLogo;
    private TextView mTvName;
    private RatingBar mRatingBar;
    private TextView mTvScore;
    private LinearLayout mLlStoreNav;
    private TextView mTvStoreNavDistance;

    public CityWideMapCommonSingleInfoWindowView(Context context) {
        this(context, null);
    }

    public CityWideMapCommonSingleInfoWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideMapCommonSingleInfoWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_city_wide_map_single_marker_info_view, null);
        // The layout is inflated with no parent, so its root's XML layout params are ignored and
        // addView supplies LinearLayout's defaults.
        addView(contentView);
        mRivLogo = (RoundedImageView) contentView.findViewById(R.id.riv_logo);
        mTvName = (TextView) contentView.findViewById(R.id.tv_name);
        mRatingBar = (RatingBar) contentView.findViewById(R.id.rating_bar);
        mTvScore = (TextView) contentView.findViewById(R.id.tv_score);

        // These two controls are not kept in fields; their clicks are identified only by id in
        // onClick.
        contentView.findViewById(R.id.tv_store_index).setOnClickListener(this);
        contentView.findViewById(R.id.ll_store_nav).setOnClickListener(this);
        mTvStoreNavDistance = (TextView) contentView.findViewById(R.id.tv_store_nav_distance);
    }

    public void refreshData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_index:

                break;
            case R.id.ll_store_nav:

                break;
        }
    }
}
