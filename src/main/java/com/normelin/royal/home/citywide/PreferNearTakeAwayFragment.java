/*
 * Shows the nearby take-away goods list as rows of CityWideNearPreferBean, on the same paging base
 * fragment as the preferred list. It builds its own image options, requests pages with the same
 * city-wide call, and hands the page body or the error message to the base class. It also binds
 * each row. The row binding matches the preferred list, except that no top divider is set. This
 * class does not override the location-change handler.
 */
package com.normelin.royal.home.citywide;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideNearPreferBean;
import com.alrevex.bean.homes.CityWideNearPreferResponse;
import com.alrevex.utils.HtmlUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;

/**
 * 同城-外卖
 */

public class PreferNearTakeAwayFragment extends CityWideNearBaseFragment<CityWideNearPreferBean> {

    /**
     * Built in initRelativeParams and used for every thumbnail load, so it has to exist before
     * rows are bound.
     */
    private DisplayImageOptions mOptionsAvatar;

    @Override
    protected void initRelativeParams() {
        // Loading, a null or empty URI and a failed load all show the same default rectangle
        // image. Loaded images are cached both in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder().showImageOnLoading(com.alrevex.api.R.drawable.app_rect_image_load_def)
                .showImageForEmptyUri(com.alrevex.api.R.drawable.app_rect_image_load_def).showImageOnFail(com.alrevex.api.R.drawable.app_rect_image_load_def).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    protected int getAdapterItemLayout() {
        return R.layout.item_prefer_near_active;
    }

    @Override
    protected void requestData() {
        // Asks for page mCurrentPage of PAGE_SIZE items near the location held in Home. It passes
        // the constant 1 where the preferred list passes 2.
        AppCityWideApi.getCityWideNearPreferCode(mCurrentPage, PAGE_SIZE, Home.latitude, Home.longitude, Home.areaid, Home.cityId, Home.provid, 1, new BaseMetaCallBack<CityWideNearPreferResponse>() {

            @Override
            public void onSuccess(CityWideNearPreferResponse response, int id) {
                // The body is passed on without a null check; errors pass only the message to the
                // base class.
                refreshSuccessUI(response.body);
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                refreshErrorUI(message);
            }

        });
    }

    /**
     * Picks a label by range. For example, 1200 meters gives "1.2 km", 99.9 gives "<100m", 100
     * gives "100 m", and 640.8 is cut to "640 m".
     */
    private String formatMeter(double meter) {
        DecimalFormat df;
        String meterStr;
        if (meter >= 1000) {
            df = new DecimalFormat("#.0");
            meterStr = df.format(meter / 1000) + " km";
        } else if (meter < 100) {
            meterStr = "<100m";
        } else {
            meterStr = (int) meter + " m";
        }

        return meterStr;
    }

    @Override
    protected void setAdapterConvertData(ViewHolder viewHolder, final CityWideNearPreferBean itemBean, int position) {

        if (itemBean != null) {

            // The coupon text and its picture share one visibility. Both branches set it, because
            // rows are reused for other items.
            if (!AppTools.isEmptyString(itemBean.getCoupons())) {
                viewHolder.setText(R.id.prefer_near_active_voucher, itemBean.getCoupons());
                viewHolder.setVisible(R.id.prefer_near_active_voucher, true);
                viewHolder.setVisible(R.id.prefer_near_active_pic, true);
            } else {
                viewHolder.setVisible(R.id.prefer_near_active_voucher, false);
                viewHolder.setVisible(R.id.prefer_near_active_pic, false);
            }

            HtmlUtil.setTextWithHtml((TextView) viewHolder.getView(R.id.near_active_title), itemBean.getGoodsname());

            if (!AppTools.isEmptyString(String.valueOf(itemBean.getDistance()))) {
                viewHolder.setText(R.id.prefer_near_active_distance, "" + formatMeter(itemBean.getDistance()));
            }

            ImageView ivStoreLogo = viewHolder.getView(R.id.prefer_pic);

            // With no thumbnail URL the empty-URI placeholder is shown.
            if (!StringUtils.isEmpty(itemBean.getGoods_thumb())) {
                ImageLoader.getInstance().displayImage(itemBean.getGoods_thumb(), ivStoreLogo, mOptionsAvatar);
            } else {
                ImageLoader.getInstance().displayImage(null, ivStoreLogo, mOptionsAvatar);
            }

            // The discount value fills the sale-price field and the price fills the original-price
            // field, each written with String.valueOf.
            if (!AppTools.isEmptyString(String.valueOf(itemBean.getGdiscount()))) {
                viewHolder.setText(R.id.prefer_near_active_sale_price, String.valueOf(itemBean.getGdiscount()));
            }

            if (!AppTools.isEmptyString(String.valueOf(itemBean.getPrice()))) {
                viewHolder.setText(R.id.prefer_near_active_price, String.valueOf(itemBean.getPrice()));
            }

            // One unit string labels both prices.
            if (!AppTools.isEmptyString(String.valueOf(itemBean.getUnit()))) {
                viewHolder.setText(R.id.prefer_unit_sale, String.valueOf(itemBean.getUnit()));
                viewHolder.setText(R.id.prefer_unit_price, String.valueOf(itemBean.getUnit()));
            }

            // The row opens GoodsDetailsActivity with the goods id as the "GoodsId" string extra,
            // unless the fragment is detached or its activity is finishing.
            viewHolder.setOnClickListener(R.id.prefer_near_active_rl, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isDetached() && !getActivity().isFinishing()) {
                        if (!AppTools.isEmpty(String.valueOf(itemBean.getGid()))) {
                            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                            intent.putExtra("GoodsId", String.valueOf(itemBean.getGid()));
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
