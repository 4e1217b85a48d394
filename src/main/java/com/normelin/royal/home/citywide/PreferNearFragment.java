/*
 * Shows the nearby preferred-goods list of the city-wide home page as rows built from
 * CityWideNearPreferBean items. The base fragment holds the paging fields (mCurrentPage,
 * PAGE_SIZE, isLoading) and the list handling. This class supplies the row layout, the image
 * options, the request for one page near the location stored in Home, and the binding of each row.
 * The page body or the error message from the request goes back to the base class through
 * refreshSuccessUI or refreshErrorUI. A location-change event from the event bus reloads the list
 * from page 1, but only under the guards in updateLocationData.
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
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideNearPreferBean;
import com.alrevex.bean.homes.CityWideNearPreferResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;

import org.simple.eventbus.Subscriber;

/**
 * 同城-优选
 */

public class PreferNearFragment extends CityWideNearBaseFragment<CityWideNearPreferBean> {

    /**
     * Set in initRelativeParams and read by every thumbnail load in setAdapterConvertData, so it
     * has to be set before any row is bound.
     */
    private DisplayImageOptions mOptionsAvatar;
    /**
     * Becomes true on the first location event that starts a reload and is never reset in this
     * class, so later location events do not reload this list.
     */
    private boolean isPreferNear = false;

    @Override
    protected void initRelativeParams() {
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(com.alrevex.api.R.drawable.app_rect_image_load_def);

    }

    @Override
    protected int getAdapterItemLayout() {
        return R.layout.item_prefer_near_active;
    }

    @Override
    protected void requestData() {
        // Asks for page mCurrentPage of PAGE_SIZE items near the coordinates and the area, city
        // and province ids currently held in Home. The constant 2 is the argument in which this
        // request differs from the take-away list, which passes 1.
        AppCityWideApi.getCityWideNearPreferCode(mCurrentPage, PAGE_SIZE, Home.latitude, Home.longitude, Home.areaid, Home.cityId, Home.provid, 2, new BaseMetaCallBack<CityWideNearPreferResponse>() {

            @Override
            public void onSuccess(CityWideNearPreferResponse response, int id) {
                // The page body is handed to the base class unchanged; this callback does no null
                // check of its own.
                refreshSuccessUI(response.body);
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                refreshErrorUI(message);
            }

        });
    }


    /**
     * Turns a distance in meters into a label. A distance of 1000 or more becomes kilometers with
     * one decimal, so 2500 gives "2.5 km". A distance under 100 gives "<100m". Anything else is
     * cut to whole meters, so 356.7 gives "356 m".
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

            // Only the first row shows the top divider. Every other position sets it hidden, so a
            // reused row does not keep it.
            viewHolder.setVisible(R.id.top_divider, position == 0);

            // The coupon text and its picture are shown or hidden together. Both branches set
            // visibility, so a reused row never keeps the state of an earlier item.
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

            // With no thumbnail URL the ImageView is reset so a recycled row shows no stale picture.
            if (!StringUtils.isEmpty(itemBean.getGoods_thumb())) {
                ImageLoader.getInstance().displayImage(itemBean.getGoods_thumb(), ivStoreLogo, mOptionsAvatar);
            } else {
                ImageLoader.getInstance().displayImage(null, ivStoreLogo, mOptionsAvatar);
            }

            if (!AppTools.isEmptyString(String.valueOf(itemBean.getGdiscount()))) {
                viewHolder.setText(R.id.prefer_near_active_sale_price, String.valueOf(itemBean.getGdiscount()));
            }

            if (!AppTools.isEmptyString(String.valueOf(itemBean.getPrice()))) {
                viewHolder.setText(R.id.prefer_near_active_price, String.valueOf(itemBean.getPrice()));
            }

            // The same unit text is written next to both the sale price and the original price.
            if (!AppTools.isEmptyString(String.valueOf(itemBean.getUnit()))) {
                viewHolder.setText(R.id.prefer_unit_sale, String.valueOf(itemBean.getUnit()));
                viewHolder.setText(R.id.prefer_unit_price, String.valueOf(itemBean.getUnit()));
            }

            // Tapping the row opens GoodsDetailsActivity with the goods id, as a string, in the
            // "GoodsId" extra. The launch is skipped once the fragment is detached or its activity
            // is finishing.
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

    /**
     * Called by the event bus for events posted with the tag "tag_location_changes", carrying the
     * new city and area name.
     */
    @Override
    @Subscriber(tag = "tag_location_changes")
    public void updateLocationData(String cityNameAndAreaName) {

        if (!isDetached()) {

            // A reload needs a non-empty name, no request in flight and no earlier location
            // reload. It restarts at page 1 and sets isLoading before the request, so a second
            // event that arrives meanwhile is ignored.
            if (!StringUtil.isEmpty(cityNameAndAreaName) && !isLoading && !isPreferNear) {
                mCurrentPage = 1;
                isPreferNear = true;
                isLoading = true;
                requestData();

            }

        }

    }

}
