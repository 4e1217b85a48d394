/*
 * Converts a takeaway store response body into a TakeawayLocationInfo that holds region ids, the
 * region name, the address text and parsed coordinates. Any exception while building it makes the
 * method return null instead of a partly filled object. Examples are a null bean or
 * latitude/longitude text that does not parse as a double.
 */
package com.normelin.models.adapters;

import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.beans.takeaways.TakeawayLocationInfo;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;

/**
 * 转换适配器
 */
public class TakeawayLocationAdapter {
    public static TakeawayLocationInfo getTakeawayLocationInfo(TakeAwayStoreDataResponse.BodyBean bean) {
        TakeawayLocationInfo takeawayLocationInfo = null;
        try {
            SelectCityInfo selectCityInfo = new SelectCityInfo();
            // Concatenating with a string literal turns each id into its text form, whatever type
            // the bean field has.
            selectCityInfo.provid = "" + bean.provid;
            selectCityInfo.cityid = "" + bean.cityid;
            selectCityInfo.areaid = "" + bean.areaid;
            selectCityInfo.selectName = bean.pca;
            String detailAddress = bean.detailAddr;
            LocationBean locationBean = new LocationBean(Double.parseDouble(bean.latitude), Double.parseDouble(bean.longitude));

            // The result object is created only after coordinate parsing has succeeded, so a parse
            // failure leaves it null.
            takeawayLocationInfo = new TakeawayLocationInfo();
            takeawayLocationInfo.cityInfo = selectCityInfo;
            takeawayLocationInfo.detailAddress = detailAddress;
            takeawayLocationInfo.locationBean = locationBean;
        } catch (Exception ex) {
            // 数据不完整或坐标无法解析时返回 null
        }
        return takeawayLocationInfo;
    }
}
