/*
 * Response model for a store's member labels, each with the members it holds, plus the store's
 * total member count. Setters exist at every level so the tree can be built or edited locally, and
 * both lists start empty instead of null, though setLabels or setUsers may still put null in.
 * VipTagAdapter and VipTagManageAdapter read label names and users from these objects and treat a
 * null users list as zero members.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

/**
 * 店铺会员分类及各分类下的会员（URL_getLabels / URL_getLabelsAndMemberCount）
 */
public class VipTagBean extends MBaseBean {
    private VipTagBeanBody body;

    public VipTagBeanBody getBody() {
        return body;
    }

    public void setBody(VipTagBeanBody body) {
        this.body = body;
    }

    public static class VipTagBeanBody {
        /** 店铺会员总数 */
        private String member_count;
        /**
         * The empty default means getLabels is non-null on a freshly built body.
         */
        private ArrayList<VipTagBeanBodyLabels> labels = new ArrayList<VipTagBeanBodyLabels>();

        public String getMember_count() {
            return member_count;
        }

        public void setMember_count(String member_count) {
            this.member_count = member_count;
        }

        public ArrayList<VipTagBeanBodyLabels> getLabels() {
            return labels;
        }

        public void setLabels(ArrayList<VipTagBeanBodyLabels> labels) {
            this.labels = labels;
        }
    }

    public static class VipTagBeanBodyLabels {
        private String label_id;
        private String label_name;
        /**
         * Each label's member list also defaults to empty; its size is the count shown in the
         * label rows.
         */
        private ArrayList<VipTagBeanBodyLabelsUsers> users = new ArrayList<VipTagBeanBodyLabelsUsers>();

        public String getLabel_id() {
            return label_id;
        }

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public ArrayList<VipTagBeanBodyLabelsUsers> getUsers() {
            return users;
        }

        public void setUsers(ArrayList<VipTagBeanBodyLabelsUsers> users) {
            this.users = users;
        }
    }

    /**
     * Only id, name and photo per member, enough for an avatar row.
     */
    public static class VipTagBeanBodyLabelsUsers {
        private String userid;
        private String display_name;
        private String photo;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
