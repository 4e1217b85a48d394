/*
 * Shows a page of nearby takeaway stores as a list, filling hooks of CityWideNearBaseFragment.
 * initRelativeParams builds the logo image options before any row is bound. requestData fetches
 * page mCurrentPage of PAGE_SIZE stores for the location held in Home's static fields, and hands
 * the response body or error message to the base class's refresh methods. setAdapterConvertData
 * binds one store to a row: logo, name, score, stars, delivery badge, verification label, and a
 * click that opens the store page.
 */
package com.normelin.royal.home.citywide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.home.Home;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.ta.utdid2.android.utils.StringUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.R;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideNearStoreBean;
import com.alrevex.bean.homes.CityWideNearStoreResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * @功能： 城市版内附近的外卖店铺fragment
 */


@Deprecated
public class CityWideNearTakeAwayStoreFragment extends CityWideNearBaseFragment<CityWideNearStoreBean> {

    /**
     * Built once in initRelativeParams and reused for every row, so rows do not each rebuild their
     * own options.
     */
    private DisplayImageOptions mOptionsAvatar;//店铺LOGO配置

    @Override
    protected void initRelativeParams() {
        // Loading, empty-URI and failure all show the same placeholder, so a row never shows a
        // blank logo; images are cached in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_rect_image_load_def)
                .showImageForEmptyUri(R.drawable.app_rect_image_load_def)
                .showImageOnFail(R.drawable.app_rect_image_load_def)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected int getAdapterItemLayout() {
        return com.normelin.royal_home.R.layout.item_city_wide_store_info_layout;
    }

    /**
     * Paging comes from mCurrentPage and PAGE_SIZE, which this class reads but does not change.
     */
    @Override
    protected void requestData() {
        //请求服务端数据
        int cacheResponseCode = AppCityWideApi.getCityWideNearStore(Home.areaid, Home.cityId, Home.provid, Home.latitude, Home.longitude, mCurrentPage, PAGE_SIZE, 1, new BaseMetaCallBack<CityWideNearStoreResponse>() {
            @Override
            public void onSuccess(CityWideNearStoreResponse response, int id) {
                // Only response.body is passed on.
                refreshSuccessUI(response.body);
            }

            // The error code is dropped and only the message, which may be null, goes to
            // refreshErrorUI.
            @Override
            public void onError(int code, @Nullable String message, int id) {
                refreshErrorUI(message);
            }
        });

        // A return code other than the success constant is only written to the debug log, and no
        // error UI is shown for it.
        if (cacheResponseCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(cacheResponseCode));
        }
    }

    @Override
    protected void setAdapterConvertData(ViewHolder holder, final CityWideNearStoreBean itemBean, final int position) {
        if (itemBean != null) {
            // Only the first row shows the top divider, so there is a single line above the list
            // rather than one between every row.
            holder.setVisible(com.normelin.royal_home.R.id.top_divider, position == 0);
            holder.setOnClickListener(com.normelin.royal_home.R.id.rl_city_wide_near_store_item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only while the fragment is still attached, its activity
                    // is not finishing, and the store has a non-empty user id.
                    if (!isDetached() && !getActivity().isFinishing() && !StringUtil.isEmpty(itemBean.getUserid())) {
                        ActivityJumpManager.toNewStoreInfoActivity(getActivity(), itemBean.getUserid());
                    }
                }
            });
            ImageView ivStoreLogo = (ImageView) holder.getView(com.normelin.royal_home.R.id.riv_city_wide_store_logo);
            // With an empty logo any pending load is cancelled and the placeholder is shown.
            if (!StringUtils.isEmpty(itemBean.getLogo())) {
                ImageLoader.getInstance().displayImage(itemBean.getLogo(), ivStoreLogo, mOptionsAvatar);
            } else {
                ImageLoader.getInstance().displayImage(null, ivStoreLogo, mOptionsAvatar);
            }
            HtmlUtil.setTextWithHtml((TextView) holder.getView(com.normelin.royal_home.R.id.tv_city_wide_store_name), itemBean.getStorename());
            // The score text is hprate formatted by moneyFormat with one decimal place, followed
            // by the unit character.
            holder.setText(com.normelin.royal_home.R.id.tv_city_wide_store_grade, String.format("%s分", StringUtil.moneyFormat(itemBean.getHprate(), 1)));
            // The bar gets half the score, so an hprate of 8.6 fills 4.3 stars.
            holder.setRating(com.normelin.royal_home.R.id.rating_bar, itemBean.getHprate() / 2.0F);
            // The delivery icon shows only when istc equals "1", ignoring case; a null istc gives
            // false and hides it.
            holder.setVisible(com.normelin.royal_home.R.id.iv_city_wide_delivery, "1".equalsIgnoreCase(itemBean.getIstc()));
            // A null or any other value counts as not verified.
            boolean isAuth = "1".equalsIgnoreCase(itemBean.getIsidentification());
            TextView tvAuth = (TextView) holder.getView(com.normelin.royal_home.R.id.tv_city_wide_store_auth_status);
            Drawable categoryDrawable = null;
            if (isAuth) {
                categoryDrawable = getResources().getDrawable(com.normelin.royal_home.R.drawable.icon_auth_store);
            } else {
                categoryDrawable = getResources().getDrawable(com.normelin.royal_home.R.drawable.icon_not_auth);
            }
            // setCompoundDrawables draws a drawable within its own bounds, so without these bounds
            // the icon would have zero size and not appear.
            categoryDrawable.setBounds(0, 0, categoryDrawable.getMinimumWidth(), categoryDrawable.getMinimumHeight());
            tvAuth.setCompoundDrawables(categoryDrawable, null, null, null);
            tvAuth.setText(isAuth ? "已认证" : "未认证");
        }
    }
}
