/*
 * Holds a selected province, city and area, with their ids, names, an area code and a map
 * coordinate, and is Serializable. isAreaUsable checks that all three ids are filled in, and
 * getAreaName chooses the most specific name available.
 */
package com.normelin.royal.map.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class SelectCityInfo implements Serializable {
    public String provid;
    public String cityid;
    public String areaid;
    public String selectName;
    public String provName;
    public String cityName;
    public String areaName;
    public String areaCode;
    public LatLng latLng;

    /**
     * All three ids must be non-empty and not "0", so provid "11", cityid "0" gives false.
     */
    public boolean isAreaUsable() {
        return !TextUtils.isEmpty(provid) && !"0".equals(provid) &&
                !TextUtils.isEmpty(cityid) && !"0".equals(cityid) &&
                !TextUtils.isEmpty(areaid) && !"0".equals(areaid);
    }

    /**
     * Falls back from area to city to province and then to "全国", so an empty areaName with
     * cityName set returns cityName.
     */
    public String getAreaName() {
        String locationName = areaName;
        if (TextUtils.isEmpty(locationName)) {
            locationName = cityName;
        }
        if (TextUtils.isEmpty(locationName)) {
            locationName = provName;
        }
        if (TextUtils.isEmpty(locationName)) {
            locationName = "全国";
        }
        return locationName;
    }
}
