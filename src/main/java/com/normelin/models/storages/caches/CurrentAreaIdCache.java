/*
 * Finds the area id of the latest located position and keeps it in a static field, so later calls
 * skip the lookup. A city id comes from the location info, or from the city name when that id is
 * empty or "0"; the area is then matched by name within that city.
 */
package com.normelin.models.storages.caches;

import android.text.TextUtils;

import com.normelin.models.storages.dbs.AreaDBUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.utils.StringUtil;

/**
 * 当前定位区域id缓存
 */
public class CurrentAreaIdCache {

    private static String areaId;// 区域id

    /**
     * A stored non-empty id is returned as is, even if the location later changes; until one is
     * stored, each call repeats the lookup.
     */
    public static String getAreaId() {
        if (!StringUtil.isEmpty(areaId)) {
            return areaId;
        }

        // Null results unless the location name, or its white-area map entry, is non-empty.
        if (!StringUtil.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName) || !TextUtils.isEmpty(ConsumerApplication.mWhiteAreaMap.get(ConsumerApplication.getLatelyLocationInfoBean().mLocationName))) {
            // 先从缓存区域信息中，拿到城市和区域名字
            String cityId = ConsumerApplication.getLatelyLocationInfoBean().mCityId;

            if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {// 防止缓存中没有存储cityId
                CityItem cityItem = AreaDBUtil.getCityByName(ConsumerApplication.getLatelyLocationInfoBean().mCityName);
                if (cityItem != null) {
                    cityId = cityItem.cityId;
                }
            }

            if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId)) {
                String name = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
                // A non-empty white-area map entry for the location name is searched instead of
                // the name itself.
                areaId = AreaDBUtil.getAreaByNameAndCityId(TextUtils.isEmpty(ConsumerApplication.mWhiteAreaMap.get(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) ? name : ConsumerApplication.mWhiteAreaMap.get(ConsumerApplication.getLatelyLocationInfoBean().mLocationName),
                        cityId).areaId;
            }

            // Without a usable city id, areaId is still null or empty here.
            return areaId;
        }
        return null;
    }
}
