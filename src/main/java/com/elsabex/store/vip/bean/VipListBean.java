/*
 * Response model for a store's member list, with getters and setters on every level so the list
 * can be built or replaced on the device as well as parsed. body starts null while the body's
 * members list starts empty. Each member holds server fields such as ids, names, photo and
 * coordinates, plus is_select and sort, which the device fills in.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

/**
 * 店铺会员列表（URL_getMembers）
 */
public class VipListBean extends MBaseBean {
    private VipListBeanBody body;

    public VipListBeanBody getBody() {
        return body;
    }

    /**
     * Lets a locally built body replace the parsed one.
     */
    public void setBody(VipListBeanBody body) {
        this.body = body;
    }

    public static class VipListBeanBody {
        /**
         * Starts as an empty list, so getMembers is non-null until setMembers is handed null.
         */
        private ArrayList<VipListBeanBodyMembers> members = new ArrayList<VipListBeanBodyMembers>();

        public ArrayList<VipListBeanBodyMembers> getMembers() {
            return members;
        }

        /**
         * Stores the given reference rather than a copy, so later edits to that list show through.
         */
        public void setMembers(ArrayList<VipListBeanBodyMembers> members) {
            this.members = members;
        }
    }

    public static class VipListBeanBodyMembers {
        private String userid;
        private String username;
        private String name;
        private String remark_name;
        /**
         * Kept apart from name and remark_name; the bean does no fallback between them.
         */
        private String display_name;
        private String photo;
        private String latitude;
        private String longitude;
        /** "1" 选中，其余未选中（本地） */
        private String is_select;
        /** display_name 的拼音，排序用（本地） */
        private String sort;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public void setRemark_name(String remark_name) {
            this.remark_name = remark_name;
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

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
