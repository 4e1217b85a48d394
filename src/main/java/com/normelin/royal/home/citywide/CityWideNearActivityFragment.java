/*
 * Fills the shared nearby-list base with activity posters, and is marked deprecated.
 * initRelativeParams builds the poster image options, and the base calls it before it creates the
 * adapter. requestData asks AppCityWideApi for the current page using the base's mCurrentPage and
 * PAGE_SIZE and the Home coordinates. Success passes to refreshSuccessUI and failure to
 * refreshErrorUI. setAdapterConvertData binds one item's HTML texts, a full-width poster and the
 * remaining days. It also wires a tap that opens the activity page in CommonWebviewActivity.
 */
package com.normelin.royal.home.citywide;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.CommonWebviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideNearActiveBean;
import com.alrevex.bean.homes.CityWideNearActiveResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 城市同城 -- 附近活动 Fragment 这种类型也没有使用了
 */
@Deprecated
public class CityWideNearActivityFragment extends CityWideNearBaseFragment<CityWideNearActiveBean> {
    private DisplayImageOptions mOptionsAvatar;

    @Override
    protected void initRelativeParams() {
        // The default poster covers three cases: while loading, when the URL is empty and when the
        // load fails. Loaded images are cached in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.city_wide_near_activity_default_poster)
                .showImageForEmptyUri(R.drawable.city_wide_near_activity_default_poster)
                .showImageOnFail(R.drawable.city_wide_near_activity_default_poster)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected int getAdapterItemLayout() {
        return R.layout.item_near_active;
    }

    /**
     * 请求活动列表数据
     */
    @Override
    protected void requestData() {
        // The returned code reports whether the request parameters passed the check. It is
        // separate from the callbacks below.
        int judgeResult = AppCityWideApi.getCityWideNearActiveCode(mCurrentPage, PAGE_SIZE, Home.latitude, Home.longitude, new BaseMetaCallBack<CityWideNearActiveResponse>() {
            @Override
            public void onSuccess(CityWideNearActiveResponse response, int id) {
                // response.body is this page's list, and refreshSuccessUI treats a null body as
                // the end of the list.
                refreshSuccessUI(response.body);
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                refreshErrorUI(message);
            }
        });
        // A failed parameter check is only logged here, and neither refresh method is called from
        // this branch.
        if (judgeResult != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(judgeResult));
        }
    }

    @Override
    protected void setAdapterConvertData(ViewHolder holder, CityWideNearActiveBean itemBean, int position) {
        if (null != itemBean) {
            HtmlUtil.setTextWithHtml(holder.<TextView>getView(R.id.near_active_way), itemBean.getAwname());
            HtmlUtil.setTextWithHtml(holder.<TextView>getView(R.id.near_active_title), itemBean.getTitle());
            ImageView mActivityLogo = holder.getView(R.id.near_active_bg);
            // The poster is stretched to the full screen width with a wrapped height. The lines
            // after this cap both its width and its height at the screen width.
            ViewGroup.LayoutParams lp = mActivityLogo.getLayoutParams();
            lp.width = mScreenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mActivityLogo.setLayoutParams(lp);
            mActivityLogo.setMaxWidth(mScreenWidth);
            mActivityLogo.setMaxHeight(mScreenWidth);
            // An empty poster URL shows the default poster.
            if (!AppTools.isEmptyString(itemBean.getProm_img())) {
                ImageLoader.getInstance().displayImage(itemBean.getProm_img(), mActivityLogo, mOptionsAvatar);
            } else {
                ImageLoader.getInstance().displayImage(null, mActivityLogo, mOptionsAvatar);
            }
            // An empty remaining-days value is shown as blank text.
            holder.setText(R.id.near_active_endtime, StringUtil.isEmpty(itemBean.getLeftDays()) ? "" : itemBean.getLeftDays());
            holder.setOnClickListener(R.id.near_active_ll, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap does nothing when the fragment is detached, the activity is
                    // finishing or the item has no promurl.
                    if (isDetached() || getActivity().isFinishing() || StringUtil.isEmpty(itemBean.getPromurl())) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CommonWebviewActivity.class);
                    // The page title is fixed text, and the link goes under the "web_url" key,
                    // which CommonWebviewActivity reads.
                    intent.putExtra("title", "活动详情");
                    intent.putExtra("web_url", itemBean.getPromurl());
                    startActivity(intent);
                }
            });
        }
    }

}
