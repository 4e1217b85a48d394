/*
 * Ad item with an image, titles, share info, a sort order, show start and end times, and a detail
 * JSON string. getDetailBean maps detail onto a CmsDetailBean with Gson first, then reads six
 * string keys again with org.json and overwrites them.
 */
package com.solveren.bean.cms;

import com.google.gson.Gson;
import com.solveren.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CmsAdvertisingBean implements Serializable {
    public String img;
    public String title;
    public String subTitle;
    public int type;
    public String detail;
    public String shareTitle;
    public String shareIntro;
    public String shareImg;
    public String shareUrl;

    public int sort;
    public long showStart;
    public long showEnd;


    /**
     * A blank detail returns an empty bean. If Gson throws, the exception is printed and the empty
     * bean created at the top is returned. If only the later org.json pass fails, the bean that
     * Gson filled is returned.
     */
    public CmsDetailBean getDetailBean() {
        CmsDetailBean cmsDetailBean = new CmsDetailBean();
        if (StringUtils.isTrimEmpty(detail)) {
            return cmsDetailBean;
        }
        try {
            Gson gson = new Gson();
            cmsDetailBean = gson.fromJson(detail, CmsDetailBean.class);


            // This pass sets storeId, userId, goodsId, pageId, viewId and url; requestUrl,
            // requestParam and the numeric fields keep whatever Gson assigned.
            JSONObject jsonObject = new JSONObject(detail);
            if (!jsonObject.isNull("storeId")) {
                cmsDetailBean.storeId = jsonObject.getString("storeId");
            }
            if (!jsonObject.isNull("userId")) {
                cmsDetailBean.userId = jsonObject.getString("userId");
            }
            if (!jsonObject.isNull("goodsId")) {
                cmsDetailBean.goodsId = jsonObject.getString("goodsId");
            }
            if (!jsonObject.isNull("pageId")) {
                cmsDetailBean.pageId = jsonObject.getString("pageId");
            }
            if (!jsonObject.isNull("viewId")) {
                cmsDetailBean.viewId = jsonObject.getString("viewId");
            }
            if (!jsonObject.isNull("url")) {
                cmsDetailBean.url = jsonObject.getString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmsDetailBean;
    }

}
