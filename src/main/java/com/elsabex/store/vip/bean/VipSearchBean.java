/*
 * Response model for a member search: a body with a list of matches, each carrying user id,
 * display name, photo and coordinates as strings. Getters only; body and members have no defaults,
 * so a result without a members list leaves getMembers returning null.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

/**
 * 会员搜索结果（URL_search）
 */
public class VipSearchBean extends MBaseBean {
    private VipSearchBeanBody body;

    public VipSearchBeanBody getBody() {
        return body;
    }

    public static class VipSearchBeanBody {
        private ArrayList<VipSearchBeanBodyMembers> members;

        public ArrayList<VipSearchBeanBodyMembers> getMembers() {
            return members;
        }
    }

    public static class VipSearchBeanBodyMembers {
        private String userid;
        private String display_name;
        private String photo;
        private String latitude;
        private String longitude;

        public String getUserid() {
            return userid;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
