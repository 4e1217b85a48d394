/*
 * Shows a banner of city-wide ads as a full-width carousel whose height is the width divided by
 * 3.125. Construction inflates the layout and sizes the banner once. showBanner keeps only ads
 * with a non-empty promImg, and stores their image URLs and beans in two lists in the same order.
 * A tapped banner position can then find its bean, whose title and link open LoadHtmlActivity.
 */
package com.normelin.royal.home.citywide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal_home.R;
import com.alrevex.bean.homes.CityWideAdvertiseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市同城 轮播广告 轮播View
 *
 */
public class CityWideCarouselAdvertiseView extends LinearLayout {

    private BannerLayout bannerStar;
    private Context mContext;

    public CityWideCarouselAdvertiseView(Context context) {
        this(context, null);
    }

    public CityWideCarouselAdvertiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideCarouselAdvertiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * 初始化轮播View
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout.
        View viewStore = LayoutInflater.from(context).inflate(R.layout.carousel_advertise_city_wide, this);
        bannerStar = (BannerLayout) viewStore.findViewById(R.id.banner);
        // The cast truncates the result, so a screen width of 1080 gives 1080 / 3.125 = 345.6,
        // which becomes a height of 345.
        int height = (int) (Constants.scrrenWidth / 3.125);
        bannerStar.setLayoutParams(new LayoutParams(Constants.scrrenWidth, height));
    }

    /**
     * 展示轮播广告
     *
     * @param bannerList 广告轮播
     */
    public void showBanner(List<CityWideAdvertiseBean> bannerList) {
        // The two lists grow together, so index i of the image list and index i of shownList
        // describe the same ad.
        List<String> bannerImList = new ArrayList<>();
        List<CityWideAdvertiseBean> shownList = new ArrayList<>();
        if (bannerList != null && bannerList.size() > 0) {
            for (CityWideAdvertiseBean body : bannerList) {
                // Ads without an image are skipped, so banner positions follow shownList rather
                // than the incoming list.
                if (!TextUtils.isEmpty(body.getPromImg())) {
                    bannerImList.add(body.getPromImg());
                    shownList.add(body);
                }
            }
        }
        if (bannerImList != null) {
            bannerStar.setViewUrls(bannerImList);
        }
        // Each call replaces the click listener, so it always captures the lists from the latest
        // call.
        bannerStar.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (null == bannerList || bannerList.size() == 0) {
                    return;
                }
                // The position indexes shownList because the banner only holds the filtered ads.
                CityWideAdvertiseBean banner = shownList.get(position);
                Intent intent = new Intent(mContext, LoadHtmlActivity.class);
                // The title and url extras are added only when non-empty, so the opened page may
                // receive neither key.
                if (!AppTools.isEmptyString(banner.getTitle())) {
                    intent.putExtra("title", banner.getTitle());
                }
                if (!AppTools.isEmptyString(banner.getLinkurl())) {
                    intent.putExtra("url", banner.getLinkurl());
                }
                mContext.startActivity(intent);
            }

        });
    }


}
