/*
 * Holds one place as a serializable record: province, city, area and street names with their ids
 * and codes, a latitude/longitude pair, an address and a location name. isDefaultLatLng reports
 * whether the coordinates still equal their field defaults. clone copies every field into a new
 * instance.
 */
package com.solveren.bean.location;

import java.io.Serializable;

public class MapLocationInfoBean implements Serializable, Cloneable{

    public String mProvinceId = "-1";
    public String mCityId = "-3";
    public String mAreaId = "-3";
    public String mProvinceName = "";
    public String mCityName = "";
    public String mAreaName = "";
    public String mStreetName = "";

    public String mCityCode = "";
    public String mAreaCode = "";

    public double mLatitude = 39.904989;  // 纬度
    public double mLongitude = 116.405285;  // 经度

    public String mAddress = ""; // 详细地址

    public String mLocationName = "全国";


    @Override
    public String toString() {
        return "address: " + mAddress + "\nlatitude: " + mLatitude + ", longitude: " + mLongitude
                + "\nprovince: " + mProvinceName + ", id-" + mProvinceId
                + "\ncity: " + mCityName + ", id-" + mCityId + ", code-" + mCityCode
                + "\narea: " + mAreaName + ", id-" + mAreaId + ", code-" + mAreaCode
                + "\nstreet: " + mStreetName;
    }

    /**
     * This uses exact double equality, so it is true only while both fields hold the literal
     * initial values; a nearby value such as 39.9049891 gives false.
     */
    public boolean isDefaultLatLng() {
        return mLatitude == 39.904989 && mLongitude == 116.405285;
    }


    @Override
    public MapLocationInfoBean clone() {
        // This builds a new instance through the constructor instead of super.clone and assigns
        // each field by hand. Strings are immutable, so sharing them between copies is enough. A
        // field added to the class must also be copied here.
        MapLocationInfoBean mapLocationInfoBean = new MapLocationInfoBean();
        mapLocationInfoBean.mAddress = mAddress;
        mapLocationInfoBean.mProvinceId = mProvinceId;
        mapLocationInfoBean.mCityId = mCityId;
        mapLocationInfoBean.mAreaId = mAreaId;
        mapLocationInfoBean.mProvinceName = mProvinceName;
        mapLocationInfoBean.mCityName = mCityName;
        mapLocationInfoBean.mAreaName = mAreaName;
        mapLocationInfoBean.mStreetName = mStreetName;
        mapLocationInfoBean.mCityCode = mCityCode;
        mapLocationInfoBean.mAreaCode = mAreaCode;
        mapLocationInfoBean.mLatitude = mLatitude;
        mapLocationInfoBean.mLongitude = mLongitude;
        mapLocationInfoBean.mLocationName = mLocationName;
        return mapLocationInfoBean;
    }
}
