/*
 * Target of a CMS action, holding ids, a url, a request url and parameters, type codes and
 * location data. setLocationInfo copies the latitude, longitude and province, city and area ids
 * from a CmsModuleBean, overwriting the current values. It needs a non-null module.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsDetailBean implements Serializable {
    public String storeId;
    public String userId;
    public String url;
    public String pageId;
    public String goodsId;
    public String viewId;

    public String requestUrl;

    public String requestParam;

    public int storeType;

    public int goodsType = 0;
    public int marketType = 0;

    public double cmsLatitude = 0;

    public double cmsLongitude = 0;

    public String provId;

    public String cityId;

    public String areaId;


    public void setLocationInfo(CmsModuleBean cmsModuleBean) {
        this.cmsLatitude = cmsModuleBean.cmsLatitude;
        this.cmsLongitude = cmsModuleBean.cmsLongitude;
        this.provId = cmsModuleBean.provId;
        this.cityId = cmsModuleBean.cityId;
        this.areaId = cmsModuleBean.areaId;
    }

}
