/*
 * A panel over the map that lists the several stores behind one marker. refreshData copies a new
 * list into the adapter's backing list and updates the store count header. Each row shows a logo,
 * rating stars and score (both hidden when the rate is not above 0), the name and a formatted
 * distance. A row click passes that row's item to the listener through a view tag. The close
 * button hides this panel and then notifies the listener.
 */
package com.normelin.ui.widgets.citywide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.citywide.CityWideClassStoreBean;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城优店 普通地图模式下多个标记点信息窗口视图
 */
public class CityWideMapCommonMultiInfoWindowView extends RelativeLayout {

    private RecyclerView mRecyclerView;
    /**
     * This is the same list object the adapter holds. It must be changed in place, as refreshData
     * does, rather than replaced, or the adapter would not see new data.
     */
    private List<CityWideClassStoreBean> mDataList;
    private CommonAdapter<CityWideClassStoreBean> mCommonAdapter;
    private OnMultiInfoItemClickListener mListener;
    private TextView mTvStoreNum;

    public CityWideMapCommonMultiInfoWindowView(Context context) {
        this(context, null);
    }

    public CityWideMapCommonMultiInfoWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideMapCommonMultiInfoWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_city_wide_map_multi_marker_info_view, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel hides itself before telling the listener, so the listener does not
                // need to hide it.
                setVisibility(View.GONE);
                if (null != mListener) {
                    mListener.onMultiInfoClose();
                }
            }
        });
        mTvStoreNum = (TextView) contentView.findViewById(R.id.tv_store_num);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new SelfAdaptionLinearLayoutManager(context, 3));
        if (null == mDataList) mDataList = new ArrayList<>();
        mCommonAdapter = new CommonAdapter<CityWideClassStoreBean>(context, R.layout.layout_city_wide_class_store_item, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final CityWideClassStoreBean item, int position) {
                ImageView logoImageView = (ImageView) holder.getView(R.id.riv_store_logo);
                // Items flagged isFromAmap use a bundled drawable resource. Other items load their
                // logo URL with a placeholder image.
                if (item.isFromAmap) {//来自高德地图
                    logoImageView.setImageResource(item.mapDefaultLogo);
                } else {
                    ImageLoader.getInstance().displayImage(item.getLogo(), logoImageView, ImageLoaderConfigFactory.getImageOptions(com.alrevex.api.R.drawable.app_rect_image_load_def));
                }
                holder.setRating(R.id.rating_bar, item.getHprate());
                // The score text is the rate followed by "分". It and the stars are hidden when the
                // rate is 0 or below.
                holder.setText(R.id.tv_store_score, item.getHprate() + "分");
                holder.setVisible(R.id.tv_store_score, item.getHprate() > 0);
                holder.setVisible(R.id.rating_bar, item.getHprate() > 0);
                // A strictly empty name is shown as "" rather than passed through as is.
                holder.setText(R.id.tv_store_name, StringUtil.isStrictEmpty(item.getStorename()) ? "" : item.getStorename());
                holder.setText(R.id.tv_store_distance, UIUtil.formatLargeMeter(item.getAllDataDistance()));
                View rl_item_view = holder.getView(R.id.rl_item_view);
                // The item is stored under the row's id as the tag key, and mOnClickListener reads
                // it back with that same key.
                rl_item_view.setTag(R.id.rl_item_view, item);
                rl_item_view.setOnClickListener(mOnClickListener);
            }
        };
        mRecyclerView.setAdapter(mCommonAdapter);
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnMultiInfoItemClickListener(OnMultiInfoItemClickListener pOnMultiInfoItemClickListener) {
        this.mListener = pOnMultiInfoItemClickListener;
    }

    /**
     * One listener shared by every row; it tells rows apart only by the item in the tag.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CityWideClassStoreBean bean = (CityWideClassStoreBean) v.getTag(R.id.rl_item_view);
            if (null != mListener) {
                mListener.onMultiInfoItemClick(bean);
            }
        }
    };

    /**
     * 刷新数据
     */
    public void refreshData(List<CityWideClassStoreBean> newlyData) {
        // A null or empty list returns early, so the old rows and count stay on screen.
        if (newlyData == null || newlyData.size() == 0) return;
        // For example, three stores display "3家商户".
        mTvStoreNum.setText(String.format("%s家商户", newlyData.size()));
        mDataList.clear();
        mDataList.addAll(newlyData);
        mCommonAdapter.notifyDataSetChanged();
    }

    public interface OnMultiInfoItemClickListener {
        void onMultiInfoItemClick(CityWideClassStoreBean data);

        void onMultiInfoClose();
    }
}
