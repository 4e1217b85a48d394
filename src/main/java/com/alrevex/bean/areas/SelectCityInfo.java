/*
 * Serializable selection of province, city and area with names, ids and a map position; two
 * helpers check completeness and pick a display name.
 */
package com.alrevex.bean.areas;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * @类描述：省市地区集合bean
 */
public class SelectCityInfo implements Serializable {
    public String provid;// 省id
    public String cityid;// 市id
    public String areaid;// 区id
    public String provName;// 省名称
    public String cityName;// 市名称
    public String areaName;// 区名称
    public String selectName;// 用于页面显示的已选择的区名称
    public String cmsViewId;
    public String areaCode;
    public LatLng latLng;

    /**
     * 校验地址是不是有效的
     */
    public boolean isAreaUsable() {
        // All three ids must be non-empty and not "0"; for example provid "11" with cityid "0"
        // returns false.
        if (!TextUtils.isEmpty(this.provid) && !"0".equals(this.provid)
                && !TextUtils.isEmpty(this.cityid) && !"0".equals(this.cityid)
                && !TextUtils.isEmpty(this.areaid) && !"0".equals(this.areaid)) {
            return true;
        }
        return false;
    }

    /**
     * Falls back from the area name to the city name, then the province name, then "全国"; for
     * example an empty areaName with cityName set returns cityName.
     */
    public String getAreaName() {
        String areaName = this.areaName;
        if (TextUtils.isEmpty(areaName)) {
            areaName = this.cityName;
        }
        if (TextUtils.isEmpty(areaName)) {
            areaName = this.provName;
        }
        if (TextUtils.isEmpty(areaName)) {
            areaName = "全国";
        }
        return areaName;
    }
}
