/*
 * Fills the shared nearby-list base with stores. initRelativeParams builds logo options with a
 * default shop icon before the adapter exists. requestData sends the Home area, city and province
 * ids and coordinates with the base's page and page size. Success passes to refreshSuccessUI and
 * failure to refreshErrorUI. Each row shows a top divider on the first item only, the logo, the
 * name, the score as text and as a rating, and the delivery and verification markers. A tap opens
 * the store by its userid. The location-change handler is overridden so it refreshes at most once
 * per fragment instance.
 */
package com.normelin.royal.home.citywide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.home.Home;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.ta.utdid2.android.utils.StringUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideNearStoreBean;
import com.alrevex.bean.homes.CityWideNearStoreResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.simple.eventbus.Subscriber;

/**
 * 城市同城 -- 附近很好的商家Fragment
 */
public class CityWideNearStoreFragment extends CityWideNearBaseFragment<CityWideNearStoreBean> {

    private DisplayImageOptions mOptionsAvatar;

    @Override
    protected void initRelativeParams() {
        // These options are built here because the base calls this method before it creates the
        // adapter that uses them.
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_shop01);
    }

    @Override
    protected int getAdapterItemLayout() {
        return R.layout.item_city_wide_store_info_layout;
    }

    /**
     * 城市同城 -- 附近很好的商家 --- 列表
     */
    @Override
    protected void requestData() {
        int judgeResult = AppCityWideApi.getCityWideNearStore(Home.areaid, Home.cityId, Home.provid, Home.latitude, Home.longitude, mCurrentPage
                , PAGE_SIZE, 0, new BaseMetaCallBack<CityWideNearStoreResponse>() {
                    @Override
                    public void onSuccess(CityWideNearStoreResponse response, int id) {
                        refreshSuccessUI(response.body);
                    }

                    @Override
                    public void onError(int code, @Nullable String message, int id) {
                        refreshErrorUI(message);
                    }
                });

        // A failed parameter check is only logged, and neither refresh method is called from this
        // branch.
        if (judgeResult != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(judgeResult));
        }
    }

    /**
     * 城市同城 item的信息展示隐藏等设置
     *
     * @param holder   holder
     * @param itemBean 数据高bean 模板数据
     * @param position 位置 第一项显示顶部分割线
     */
    @Override
    protected void setAdapterConvertData(ViewHolder holder, final CityWideNearStoreBean itemBean, int position) {
        if (null != itemBean) {
            // 设置分割线
            holder.setVisible(R.id.top_divider, position == 0);
            // 店铺布局点击跳转
            holder.setOnClickListener(R.id.rl_city_wide_near_store_item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing when the fragment is detached, the activity is
                    // finishing or the store has no userid.
                    if (isDetached() || getActivity().isFinishing() || StringUtil.isEmpty(itemBean.getUserid())) {
                        return;
                    }

                    ActivityJumpManager.toNewStoreInfoActivity(getActivity(), itemBean.getUserid());
                }
            });

            ImageView ivStoreLogo = holder.getView(R.id.riv_city_wide_store_logo);
            // An empty logo URL passes null, so the loader shows the default shop icon from the
            // options.
            if (!StringUtils.isEmpty(itemBean.getLogo())) {
                ImageLoader.getInstance().displayImage(itemBean.getLogo(), ivStoreLogo, mOptionsAvatar);
            } else {
                ImageLoader.getInstance().displayImage(null, ivStoreLogo, mOptionsAvatar);
            }

            // 展示商家名称
            HtmlUtil.setTextWithHtml((TextView) holder.getView(R.id.tv_city_wide_store_name), itemBean.getStorename());
            // 评分
            holder.setText(R.id.tv_city_wide_store_grade, String.format("%s分", StringUtil.moneyFormat(itemBean.getHprate(), 1)));
            // The rating bar gets half of hprate, so a score of 9 sets the bar to 4.5.
            holder.setRating(R.id.rating_bar, itemBean.getHprate() / 2.0F);
            // 配送标志
            holder.setVisible(R.id.iv_city_wide_delivery, "1".equalsIgnoreCase(itemBean.getIstc()));
            // 认证标志
            boolean isAuth = "1".equalsIgnoreCase(itemBean.getIsidentification());
            TextView tvAuth = holder.getView(R.id.tv_city_wide_store_auth_status);
            // The icon depends on the "1" verification flag. Any other value, including null,
            // picks the not-verified icon.
            Drawable categoryDrawable = getResources().getDrawable(isAuth ? R.drawable.icon_auth_store : R.drawable.icon_not_auth);
            // setCompoundDrawables draws a drawable using its own bounds, so these bounds are set
            // to the icon's minimum size first.
            categoryDrawable.setBounds(0, 0, categoryDrawable.getMinimumWidth(), categoryDrawable.getMinimumHeight());
            tvAuth.setCompoundDrawables(categoryDrawable, null, null, null);
            tvAuth.setText(isAuth ? "已认证" : "未认证");
        }
    }

    /**
     * 是否已因位置变化刷新过
     */
    private boolean isCityWideNearStore = false;

    /**
     * 地址位置变化时只重新刷新一次
     *
     * @param cityNameAndAreaName
     */
    @Override
    @Subscriber(tag = "tag_location_changes")
    public void updateLocationData(String cityNameAndAreaName) {
        // Unlike the base, this ignores whether the list already holds data. The flag below allows
        // a single location-driven reload, and it stays set even if that reload fails.
        if (isDetached() || StringUtil.isEmpty(cityNameAndAreaName) || isLoading || isCityWideNearStore) {
            return;
        }
        mCurrentPage = 1;
        isCityWideNearStore = true;
        isLoading = true;
        requestData();
    }

}
