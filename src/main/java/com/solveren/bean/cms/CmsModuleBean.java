/*
 * CMS layout module. It holds type ids, a title, an image, a request url and parameters,
 * components, submodules and bottom menu buttons, plus location, size, color and filter settings.
 * Modules nest through subModules and filterComponent. CmsDetailBean.setLocationInfo copies its
 * latitude, longitude and region ids.
 */
package com.solveren.bean.cms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CmsModuleBean implements Serializable {
    public int nums;
    public String typeId;

    public int type;
    public String title;
    public String patternTypeId;
    public String img;
    public CmsComponentBean moreComponent;
    public int more;
    public String requestUrl;
    public String requestParam;
    public String idx;

    public String icon;


    public ArrayList<CmsComponentBean> coms = new ArrayList<>();
    public ArrayList<CmsModuleBean> subModules = new ArrayList<>();


    public ArrayList<CmsMenuBean> btmMenuButtonList = new ArrayList<>();

    public String dependViewId;
    public String richText;
    public int height;
    public double cmsLatitude = 0;

    public double cmsLongitude = 0;

    public String provId;

    public String cityId;
    public String areaId;

    public String size;

    public String color;

    public String filterParams;

    /**
     * Gson fills this field from the JSON key categoryHeadComponent, not from the field name.
     */
    @SerializedName("categoryHeadComponent")
    public CmsModuleBean filterComponent;

    public String pCategory;

}
