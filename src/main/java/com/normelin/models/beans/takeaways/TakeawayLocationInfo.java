/*
 * Holds a city selection, a detail address and a coordinate pair as public fields, filled one by
 * one by TakeawayLocationAdapter.
 */
package com.normelin.models.beans.takeaways;

import com.alrevex.bean.areas.SelectCityInfo;

import java.io.Serializable;

public class TakeawayLocationInfo implements Serializable {
    public SelectCityInfo cityInfo;
    public String detailAddress;
    public LocationBean locationBean;
}
