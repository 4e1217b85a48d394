/*
 * Response model whose body carries two lists of township entries, town and un_town, plus is_pull
 * and update_time strings. Town and Un_town have the same five string fields: ts_id, addr_name,
 * and province, city and area ids. The only difference between them is that Un_town is an inner
 * class. Body and both lists stay null until set, so a reader must null-check before iterating.
 */
package com.alrevex.bean;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TownShipData extends BaseMetaResponse {

    public Body body;

    /**
     * The getters return the stored list itself, not a copy, so any change a caller makes to it
     * shows up in every later getTown or getUn_town call.
     */
    public static class Body {
        private List<Town> town;

        public void setTown(List<Town> town) {
            this.town = town;
        }

        public List<Town> getTown() {
            return town;
        }

        private List<Un_town> un_town;
        /**
         * is_pull and update_time are kept as raw strings, with no parsing or validation here.
         */
        private String is_pull;

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;

        }

        public String getUpdate_time() {
            return update_time;
        }

        private String update_time;

        public void setIs_pull(String is_pull) {
            this.is_pull = is_pull;
        }

        public String getIs_pull() {
            return is_pull;
        }

        public void setUn_town(List<Un_town> un_town) {
            this.un_town = un_town;
        }

        public List<Un_town> getUn_town() {
            return un_town;
        }

    }

    public static class Town {
        private String ts_id;

        public void setTs_id(String ts_id) {
            this.ts_id = ts_id;
        }

        public String getTs_id() {
            return ts_id;
        }

        private String addr_name;
        private String provid;
        private String cityid;
        private String areaid;

        public void setAddr_name(String addr_name) {
            this.addr_name = addr_name;
        }

        public String getAddr_name() {
            return addr_name;
        }

        public void setProvid(String provid) {
            this.provid = provid;
        }

        public String getProvid() {
            return provid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityid() {
            return cityid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getAreaid() {
            return areaid;
        }

    }

    /**
     * Not static, so each Un_town instance holds a reference to an enclosing TownShipData and can
     * only be created through one, unlike the static Town.
     */
    public class Un_town {
        private String ts_id;

        public void setTs_id(String ts_id) {
            this.ts_id = ts_id;
        }

        public String getTs_id() {
            return ts_id;
        }

        private String addr_name;
        private String provid;
        private String cityid;
        private String areaid;

        public void setAddr_name(String addr_name) {
            this.addr_name = addr_name;
        }

        public String getAddr_name() {
            return addr_name;
        }

        public void setProvid(String provid) {
            this.provid = provid;
        }

        public String getProvid() {
            return provid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityid() {
            return cityid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getAreaid() {
            return areaid;
        }

    }


}
