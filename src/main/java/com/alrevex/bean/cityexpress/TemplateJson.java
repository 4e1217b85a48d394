/*
 * Groups two plain holders for the fee rows of a shipping template. They carry no Gson
 * annotations, so under Gson's default naming their snake_case field names are the JSON keys.
 * DefaultJson carries the five fee fields alone, and DefaultCityJson repeats them and adds four
 * region ids, tying a row to a place. Both hold every value as a String and do no parsing or
 * checking.
 */
package com.alrevex.bean.cityexpress;

public class TemplateJson {
    public static class DefaultJson{
        private String default_fee;//默认快递费
        private String default_num;//默认数量
        private String each_add_num;//单位增加数量
        private String each_add_fee;//追加费用
        private String is_default;//是否是默认物价

        public String getDefault_fee() {
            return default_fee;
        }

        public void setDefault_fee(String default_fee) {
            this.default_fee = default_fee;
        }

        public String getDefault_num() {
            return default_num;
        }

        public void setDefault_num(String default_num) {
            this.default_num = default_num;
        }

        public String getEach_add_num() {
            return each_add_num;
        }

        public void setEach_add_num(String each_add_num) {
            this.each_add_num = each_add_num;
        }

        public String getEach_add_fee() {
            return each_add_fee;
        }

        public void setEach_add_fee(String each_add_fee) {
            this.each_add_fee = each_add_fee;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
    /**
     * Does not extend DefaultJson, so the shared fee fields and their accessors are declared
     * again, and a change to one set must be made to the other by hand.
     */
    public static class DefaultCityJson{
        private String default_fee;//默认快递费
        private String default_num;//默认数量
        private String each_add_num;//单位增加数量
        private String each_add_fee;//追加费用
        private String is_default;//是否是默认物价
        /**
         * The four region ids are independent strings; nothing here requires them to be set
         * together or checks that they agree.
         */
        private String areaid;
        private String cityid;
        private String district_id;
        private String provid;

        /**
         * Accessor order differs from field order, which has no effect on mapping because Gson
         * binds the fields themselves.
         */
        public String getProvid() {
            return provid;
        }

        public void setProvid(String provid) {
            this.provid = provid;
        }

        public String getDefault_fee() {
            return default_fee;
        }

        public void setDefault_fee(String default_fee) {
            this.default_fee = default_fee;
        }

        public String getDefault_num() {
            return default_num;
        }

        public void setDefault_num(String default_num) {
            this.default_num = default_num;
        }

        public String getEach_add_num() {
            return each_add_num;
        }

        public void setEach_add_num(String each_add_num) {
            this.each_add_num = each_add_num;
        }

        public String getEach_add_fee() {
            return each_add_fee;
        }

        public void setEach_add_fee(String each_add_fee) {
            this.each_add_fee = each_add_fee;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
        }
    }
}
