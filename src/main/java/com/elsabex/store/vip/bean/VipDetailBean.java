/*
 * Response model for one member's details: the body carries ids, photo, display and remark names,
 * sex, store ids, discount, coordinates and a list of label id and name pairs, all as strings.
 * Everything is read through getters only, and both body and labels start as null.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

/**
 * 会员详情（URL_getMember）
 */
public class VipDetailBean extends MBaseBean {
    private VipDetailBeanBody body;

    public VipDetailBeanBody getBody() {
        return body;
    }

    public static class VipDetailBeanBody {
        private String user_id;
        private String photo;
        private String display_name;
        private String remark_name;
        private String sex;
        private String storeid;
        private String seed_store_id;
        /**
         * These labels carry only id and name, unlike VipTagBean's labels, which also hold their
         * members.
         */
        private ArrayList<VipDetailBeanBodyLabels> labels;
        private String discount;
        /**
         * Latitude and longitude stay strings; any numeric use has to parse them first.
         */
        private String latitude;
        private String longitude;

        public String getUser_id() {
            return user_id;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public String getSex() {
            return sex;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getSeed_store_id() {
            return seed_store_id;
        }

        public ArrayList<VipDetailBeanBodyLabels> getLabels() {
            return labels;
        }

        public String getDiscount() {
            return discount;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    /**
     * Minimal label reference attached to the member.
     */
    public static class VipDetailBeanBodyLabels {
        private String label_id;
        private String label_name;

        public String getLabel_id() {
            return label_id;
        }

        public String getLabel_name() {
            return label_name;
        }
    }
}
