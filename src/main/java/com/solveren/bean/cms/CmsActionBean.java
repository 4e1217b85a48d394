/*
 * Says where a CMS element leads through a target view id, a JSON parameter string and a type id.
 * getDetailBean parses dstParam with org.json into a new CmsDetailBean, copying only the keys that
 * are present.
 */
package com.solveren.bean.cms;

import com.solveren.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CmsActionBean implements Serializable {
    public String dstViewId;
    public String dstParam;
    public String typeId;

    /**
     * Never returns null. A blank or whitespace-only dstParam gives an empty bean. Any parse error
     * is caught and printed, and the method returns whatever fields were copied before the
     * failure.
     */
    public CmsDetailBean getDetailBean() {
        CmsDetailBean cmsDetailBean = new CmsDetailBean();
        if (StringUtils.isTrimEmpty(dstParam)) {
            return cmsDetailBean;
        }
        try {
            JSONObject json = new JSONObject(dstParam);
            // org.json isNull is true both for a missing key and for an explicit JSON null, so in
            // either case the field stays null.
            if (!json.isNull("storeId")) {
                cmsDetailBean.storeId = json.getString("storeId");
            }
            if (!json.isNull("userId")) {
                cmsDetailBean.userId = json.getString("userId");
            }
            if (!json.isNull("goodsId")) {
                cmsDetailBean.goodsId = json.getString("goodsId");
            }
            if (!json.isNull("pageId")) {
                cmsDetailBean.pageId = json.getString("pageId");
            }
            if (!json.isNull("viewId")) {
                cmsDetailBean.viewId = json.getString("viewId");
            }
            if (!json.isNull("url")) {
                cmsDetailBean.url = json.getString("url");
            }
            if (!json.isNull("requestUrl")) {
                cmsDetailBean.requestUrl = json.getString("requestUrl");
            }
            // Only these eight string fields are filled; the numeric, type and location fields of
            // CmsDetailBean keep their defaults.
            if (!json.isNull("requestParam")) {
                cmsDetailBean.requestParam = json.getString("requestParam");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmsDetailBean;
    }
}
