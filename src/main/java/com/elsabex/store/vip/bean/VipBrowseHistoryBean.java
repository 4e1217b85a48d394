/*
 * Response model for a member's browsing footprints: the base bean wraps a body holding a list of
 * entries, each with goods id, name, image, price and browse time as strings. There are only
 * getters, and body has no default, so it is null until something fills it.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

/**
 * 会员浏览本店商品的足迹（URL_getFootprints）
 */
public class VipBrowseHistoryBean extends MBaseBean {
    private VipBrowseHistoryBeanBody body;

    public VipBrowseHistoryBeanBody getBody() {
        return body;
    }

    public static class VipBrowseHistoryBeanBody {
        /**
         * No default list, so getFootprints can return null.
         */
        private ArrayList<VipBrowseHistoryBeanBodyFootprints> footprints;

        public ArrayList<VipBrowseHistoryBeanBodyFootprints> getFootprints() {
            return footprints;
        }
    }

    public static class VipBrowseHistoryBeanBodyFootprints {
        private String gid;
        private String gname;
        private String img;
        private String price;
        /**
         * Kept as the raw string from the response; no parsing happens here.
         */
        private String browse_time;

        public String getGid() {
            return gid;
        }

        public String getGname() {
            return gname;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getBrowse_time() {
            return browse_time;
        }
    }
}
