/*
 * Holds a delivery application result: a Meta header and a Body with store name, contact name,
 * region text and ids, status, tips, a failure reason, contact id and phone, plus a timeline of
 * Status_list entries. There is no logic here, only accessors. No annotation renames any field, so
 * a name-based JSON mapper such as the Gson used in IndexBannerBean would match keys to these
 * snake_case names exactly, and renaming a field changes which key fills it.
 */
package com.normelin.royal.bean.deliver;

import java.io.Serializable;
import java.util.List;

public class DeliverApplyResultBean {
    private com.alrevex.bean.Meta meta;
    private Body body;

    public void setMeta(com.alrevex.bean.Meta meta) {
        this.meta = meta;
    }

    public com.alrevex.bean.Meta getMeta() {
        return meta;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Body and Status_list implement Serializable but the outer bean does not. Pass a Body, not
     * the whole result, through Java serialization. That works only if the runtime List held in
     * status_list is itself serializable. All values are strings, including status and the region
     * ids, so compare them with equals.
     */
    public static class Body implements Serializable {
        private String store_name;
        private String real_name;
        private String pca;
        private String status;
        private String tips;
        private String fail_reason;//配送失败原因
        private String s_user_id;//'联系人ID',
        private String s_phone;//'配送商电话',
        private String province_id;
        private String city_id;
        private String area_id;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getFail_reason() {
            return fail_reason;
        }

        public void setFail_reason(String fail_reason) {
            this.fail_reason = fail_reason;
        }

        public String getS_user_id() {
            return s_user_id;
        }

        public void setS_user_id(String s_user_id) {
            this.s_user_id = s_user_id;
        }

        public String getS_phone() {
            return s_phone;
        }

        public void setS_phone(String s_phone) {
            this.s_phone = s_phone;
        }

        /**
         * An ordinary Body field, even though it is declared among the accessors. It stays null
         * until setStatus_list assigns it.
         */
        private List<Status_list> status_list;

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public String getPca() {
            return pca;
        }

        public void setStatus_list(List<Status_list> status_list) {
            this.status_list = status_list;
        }

        public List<Status_list> getStatus_list() {
            return status_list;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTips() {
            return tips;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }
    }


    /**
     * One timeline step with a title and a time, both kept as raw strings; this class does no
     * parsing or ordering of them.
     */
    public static class Status_list implements Serializable {
        private String title;
        private String time;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }
    }
}
