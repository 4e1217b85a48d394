/*
 * Shows a closable panel that lists several social profiles, each row with photo, gender icon,
 * age, nickname and distance, with a count label above. refreshData copies a non-empty list into
 * mDataList, the list the adapter was built on, and redraws. Each bound row stores its bean as a
 * view tag and shares one click listener, which reads the tag back and passes the bean to the
 * registered OnSocialMultiItemClickListener. The close button hides this view and then reports
 * onSocialMultiClose.
 */
package com.normelin.ui.widgets.citywide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.CityWideSocialPeopleBean;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CityWideSocialMultiInfoWindowView extends RelativeLayout {
    private CityWideSocialMultiInfoWindowView.OnSocialMultiItemClickListener mListener;
    private RecyclerView mRecyclerView;
    private List<CityWideSocialPeopleBean> mDataList;
    private TextView mTvStoreNum;
    private CommonAdapter<CityWideSocialPeopleBean> mCommonAdapter;

    public CityWideSocialMultiInfoWindowView(Context context) {
        this(context, null);
    }

    public CityWideSocialMultiInfoWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CityWideSocialMultiInfoWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_city_wide_map_multi_marker_info_view, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is set to GONE before the callback, so a listener that shows the view
                // again has the last word.
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onSocialMultiClose();
                }
            }
        });
        mTvStoreNum = contentView.findViewById(R.id.tv_store_num);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new SelfAdaptionLinearLayoutManager(context, 3));
        if (mDataList == null) mDataList = new ArrayList<>();
        // mDataList is handed to the adapter by reference, so refreshData clears and refills it
        // instead of assigning a new list, which the adapter would not see.
        mCommonAdapter = new CommonAdapter<CityWideSocialPeopleBean>(context, R.layout.layout_city_wide_social_item, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final CityWideSocialPeopleBean bean, int position) {
                ImageView logoView = (ImageView) holder.getView(R.id.riv_photo);
                ImageLoader.getInstance().displayImage(bean.getPhoto(), logoView, ImageLoaderConfigFactory
                        .getImageOptions(R.drawable.head_rect));
                TextView age = holder.getView(R.id.tv_personal_age);
                Drawable drawable;
                // Gender code "1" picks the woman icon, "0" the man icon, and any other value the
                // third icon.
                if (bean.getSex().equals("1")) {
                    drawable = getResources().getDrawable(R.drawable.city_social_woman);
                } else if (bean.getSex().equals("0")) {
                    drawable = getResources().getDrawable(R.drawable.city_social_man);
                } else {
                    drawable = getResources().getDrawable(R.drawable.city_social_asexual);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are first set
                // to its minimum size; without bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                age.setCompoundDrawables(drawable, null, null, null);
                age.setText(StringUtil.isEmpty(bean.getAge()) ? "" : String.format("%s岁", bean.getAge()));
                holder.setText(R.id.tv_personal_name, "昵称：" + bean.getUsername());
                // With a null distance the distance text is cleared in this bind.
                if (bean.getAllDataDistance() != null) {
                    holder.setText(R.id.tv_personal_distance, formatMeter(bean.getAllDataDistance()));
                } else {
                    holder.setText(R.id.tv_personal_distance, "");
                }
                // Checked rows get a light translucent black tint (ARGB alpha 0x10) instead of
                // plain white.
                if (bean.isChecked()) {
                    holder.setBackgroundColor(R.id.rl_item_view, Color.parseColor("#10000000"));
                } else {
                    holder.setBackgroundColor(R.id.rl_item_view, Color.parseColor("#FFFFFF"));
                }

                View itemView = holder.getView(R.id.rl_item_view);
                // The tag is keyed by the row's view id so that the shared mOnClickListener can
                // recover this row's bean when the row is clicked.
                itemView.setTag(R.id.rl_item_view, bean);
                itemView.setOnClickListener(mOnClickListener);
            }
        };
        mRecyclerView.setAdapter(mCommonAdapter);
        addView(contentView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSocialMultiItemClickListener(CityWideSocialMultiInfoWindowView.OnSocialMultiItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Field initializers run right after super() and before the constructor body, so this listener
     * exists before any row is bound.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CityWideSocialPeopleBean bean = (CityWideSocialPeopleBean) v.getTag(R.id.rl_item_view);
            if (mListener != null) {
                mListener.onSocialMultiItemClick(bean);
            }
        }
    };

    public void refreshData(List<CityWideSocialPeopleBean> list) {
        // A null or empty list is ignored, so the previous rows and count label stay on screen.
        if (list == null || list.size() == 0) return;
        // The count label takes the size of the incoming list; for example, four entries put 4
        // into the format.
        mTvStoreNum.setText(String.format("%s家商户", list.size()));
        mDataList.clear();
        mDataList.addAll(list);
        mCommonAdapter.notifyDataSetChanged();
    }

    public interface OnSocialMultiItemClickListener {
        void onSocialMultiItemClick(CityWideSocialPeopleBean bean);

        void onSocialMultiClose();
    }

    /**
     * Distances of 1000 or more are shown in km with one decimal: 1530 becomes 1530 / 1000 = 1.53,
     * formatted as "1.5 km". Values above 0.1 and below 1000 are truncated to whole metres, so
     * 999.8 gives "999 m". Values of 0.1 and below stay "0 m".
     */
    private String formatMeter(double distance) {
        String meter = "0 m";
        if (distance >= 1000) {
            DecimalFormat df = new DecimalFormat("#.0");
            meter = df.format(distance / 1000) + " km";
        } else if (distance > 0.1) {
            meter = (int) distance + " m";
        }
        return meter;
    }
}
