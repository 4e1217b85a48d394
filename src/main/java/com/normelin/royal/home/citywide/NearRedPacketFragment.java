/*
 * Lists nearby red-packet stores page by page on top of CityWideNearBaseFragment. The base class
 * holds the paging state (mCurrentPage, PAGE_SIZE, isLoading) and the result handlers. This class
 * supplies the item layout, the request and the per-row binding. requestData asks AppCityWideApi
 * for the current page at Home's coordinates and area ids, then passes the body to
 * refreshSuccessUI or the message to refreshErrorUI. Each row shows a logo, an HTML store name, a
 * star rating and a score, and opens the store's info screen when tapped. A location-change event
 * triggers one reload from page 1.
 */
package com.normelin.royal.home.citywide;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.home.Home;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideRedPacketBean;
import com.alrevex.bean.homes.CityWideRedPacketResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.simple.eventbus.Subscriber;

public class NearRedPacketFragment extends CityWideNearBaseFragment<CityWideRedPacketBean> {

    /**
     * Image options from the factory with default_icon_user01, built once in initRelativeParams
     * and reused for every row's logo.
     */
    private DisplayImageOptions mOptionsAvatar;

    /**
     * Becomes true after the first location-driven reload, so later location events no longer
     * restart the list.
     */
    private boolean isNearRedPacket = false;

    @Override
    protected void initRelativeParams() {
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_user01);
    }

    @Override
    protected int getAdapterItemLayout() {
        return R.layout.item_red_packet_special_frg_area;
    }

    @Override
    protected void requestData() {
        // 按当前坐标请求附近红包列表
        AppCityWideApi.getRedPacketSpecialAreaCode(mCurrentPage, PAGE_SIZE, Home.latitude, Home.longitude, Home.areaid,
                Home.cityId, Home.provid, new BaseMetaCallBack<CityWideRedPacketResponse>() {
                    @Override
                    public void onError(int code, @Nullable String message, int id) {
                        refreshErrorUI(message);
                    }

                    @Override
                    public void onSuccess(CityWideRedPacketResponse response, int id) {
                        refreshSuccessUI(response.body);
                    }
                });
    }

    @Override
    protected void setAdapterConvertData(ViewHolder holder, final CityWideRedPacketBean itemBean, final int position) {
        if (itemBean != null) {
            // 加载头像
            ImageView ivStoreLogo = holder.getView(R.id.special_area_head);
            // Logos with empty text go to ImageLoader with a null URI and the same options.
            if (!StringUtils.isEmpty(itemBean.getLogo())) {
                ImageLoader.getInstance().displayImage(itemBean.getLogo(), ivStoreLogo, mOptionsAvatar);
            } else {
                ImageLoader.getInstance().displayImage(null, ivStoreLogo, mOptionsAvatar);
            }

            // 加载店铺名称
            TextView tvStoreName = holder.getView(R.id.special_area_store_name);
            HtmlUtil.setTextWithHtml(tvStoreName, itemBean.getStorename());
            // 设置评定星级
            double hyp = 10;
            if (NumberUtil.isNumber(String.valueOf(itemBean.getHprate()))) {
                hyp = Double.parseDouble(String.valueOf(itemBean.getHprate()));
            }
            holder.setRating(R.id.ratingbar, (float) hyp / 2);
            if (!AppTools.isEmptyString(String.valueOf(itemBean.getHprate()))) {
                // The score text is StringUtil.moneyFormat of hprate with 1 decimal, followed by
                // the 分 suffix.
                holder.setText(R.id.rating_score, String.format("%s分", StringUtil.moneyFormat(itemBean.getHprate(), 1)));
            }

            holder.setOnClickListener(R.id.special_area_knock, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store screen opens only while the fragment is attached and its activity
                    // is not finishing.
                    if (!isDetached() && !getActivity().isFinishing()) {
                        int storeuserid = itemBean.getUserid();
                        if (!AppTools.isEmptyString(String.valueOf(storeuserid))) {
                            Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
                            // The store's user id is passed as a string under "storeUserId".
                            intent.putExtra("storeUserId", String.valueOf(storeuserid));
                            intent.putExtra("showType", 100400);
                            startActivity(intent);
                        }
                    }
                }

            });
        }
    }

    /**
     * Handles "tag_location_changes" events that carry a non-empty city and area name. It reloads
     * only when no load is running and no location reload has happened yet. It resets to page 1
     * and sets isLoading before requesting, so a second event during the request is ignored.
     */
    @Override
    @Subscriber(tag = "tag_location_changes")
    public void updateLocationData(String cityNameAndAreaName) {
        if (!isDetached() && !StringUtil.isEmpty(cityNameAndAreaName)) {
            if (!isLoading && !isNearRedPacket) {
                mCurrentPage = 1;
                isNearRedPacket = true; // 首次进入重新定位的坐标时，应该发送一次刷新的请求，更换数据为附近的红包数据
                isLoading = true;
                requestData();
            }
        }
    }
}
