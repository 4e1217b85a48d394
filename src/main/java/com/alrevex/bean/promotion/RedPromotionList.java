/*
 * Response type that adds to BaseMetaResponse a three-level list: one BodyBean per store, each
 * holding TypeModesBean entries, each of which holds TypeListBean entries with two int values.
 * Every field changes only through a plain setter, and lists are stored by reference, not copied.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 小号红包促销列表
 */

public class RedPromotionList extends BaseMetaResponse{

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Declared after its accessors; starts null, so check getBody before iterating.
     */
    private List<BodyBean> body;

    public static class BodyBean {

        /**
         * An int here, while CreatePromotionParams and the other responses keep storeid as a
         * String in lowercase spelling.
         */
        private int storeId;
        private List<TypeModesBean> typeModes;

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public List<TypeModesBean> getTypeModes() {
            return typeModes;
        }

        public void setTypeModes(List<TypeModesBean> typeModes) {
            this.typeModes = typeModes;
        }
    }

    public static class TypeModesBean {

        /**
         * Four Strings describe the entry and typeList holds its TypeListBean items; each stays
         * null until set.
         */
        private String activityDetail;
        private String activityId;
        private String promImg;
        private String url;
        private List<TypeListBean> typeList;

        public String getActivityDetail() {
            return activityDetail;
        }

        public void setActivityDetail(String activityDetail) {
            this.activityDetail = activityDetail;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getPromImg() {
            return promImg;
        }

        public void setPromImg(String promImg) {
            this.promImg = promImg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<TypeListBean> typeList) {
            this.typeList = typeList;
        }
    }

    public static class TypeListBean {

        /**
         * Both values are plain ints, 0 if never set, so a missing value cannot be told apart from
         * a real 0.
         */
        private int activitytype;
        private int reachAmount;

        public int getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(int activitytype) {
            this.activitytype = activitytype;
        }

        public int getReachAmount() {
            return reachAmount;
        }

        public void setReachAmount(int reachAmount) {
            this.reachAmount = reachAmount;
        }
    }
}
