/*
 * Response holding two coupon lists under body, one of discount coupons and one of cash coupons.
 * BodyBean owns both lists. Each element type is a flat record of getters and setters with no
 * logic, so whatever fills the fields is read back unchanged. The two element types share most
 * fields: add time, effect window, face and reach amounts, publish and received counts, store,
 * theme, an effect flag and a deletion flag. DiscouponBean adds a promotion flag, a restriction
 * count and a type. Neither list is initialized here, so each is null until assigned.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * Adds only body to whatever BaseMetaResponse already carries.
 */
public class CouponsListBean extends BaseMetaResponse{

    /**
     * body : {"cashCouponList":[],"discCouponList":[]}
     */

    private BodyBean body;

    /**
     * Returns null until body is set, so callers must check it before reaching either list.
     */
    public BodyBean getBody() {
        return body;
    }

    /**
     * Replaces the whole body; passing null is accepted and later returned by getBody.
     */
    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested, so a BodyBean can be created without an outer CouponsListBean instance.
     */
    public static class BodyBean {
        private List<DiscouponBean> discCouponList;
        private List<CashcouponBean> cashCouponList;

        /**
         * Returns the stored list itself rather than a copy, so changes made through it show up in
         * this bean.
         */
        public List<DiscouponBean> getDiscCouponList() {
            return discCouponList;
        }

        /**
         * Stores the given reference as is; null is accepted and later returned unchanged.
         */
        public void setDiscCouponList(List<DiscouponBean> discCouponList) {
            this.discCouponList = discCouponList;
        }

        /**
         * Like getDiscCouponList, this returns the live list, which is null when never assigned.
         */
        public List<CashcouponBean> getCashCouponList() {
            return cashCouponList;
        }

        public void setCashCouponList(List<CashcouponBean> cashCouponList) {
            this.cashCouponList = cashCouponList;
        }

        /**
         * One cash coupon. Every field is a plain value with no checks, so any number, including
         * zero or a negative, is stored as given.
         */
        public static class CashcouponBean {

            /**
             * Primitive long, so an unset add time reads as 0, the same as an explicit zero.
             */
            private long addtime;
            /**
             * The id is an int named cashCouponid; the discount class uses discCouponid instead,
             * so code handling both cannot read one shared id field.
             */
            private int cashCouponid;
            private String crowdFeature;
            /**
             * Start and end of the effect window are separate longs, and nothing here checks that
             * the start comes before the end.
             */
            private long effectEndTime;
            private long effectStartTime;
            private int entryType;
            /**
             * faceAmount and reachAmount are ints and hold whole numbers only, unlike the double
             * amounts in TemplateListBean.BodyBean.
             */
            private int faceAmount;
            /**
             * An int flag rather than a boolean, so values other than 0 and 1 are kept exactly as
             * given.
             */
            private int isEffected;
            /**
             * publishNum and recivedNum are independent ints, and no rule here ties the received
             * count to the published count.
             */
            private int publishNum;
            private int reachAmount;
            private int recivedNum;
            private int storeid;
            private String theme;
            /**
             * Primitive boolean, false unless set.
             */
            private boolean isdel;

            public long getAddtime() {
                return addtime;
            }

            public void setAddtime(long addtime) {
                this.addtime = addtime;
            }

            public int getCashCouponid() {
                return cashCouponid;
            }

            public void setCashCouponid(int cashCouponid) {
                this.cashCouponid = cashCouponid;
            }

            public String getCrowdFeature() {
                return crowdFeature;
            }

            public void setCrowdFeature(String crowdFeature) {
                this.crowdFeature = crowdFeature;
            }

            public long getEffectEndTime() {
                return effectEndTime;
            }

            public void setEffectEndTime(long effectEndTime) {
                this.effectEndTime = effectEndTime;
            }

            public long getEffectStartTime() {
                return effectStartTime;
            }

            public void setEffectStartTime(long effectStartTime) {
                this.effectStartTime = effectStartTime;
            }

            public int getEntryType() {
                return entryType;
            }

            public void setEntryType(int entryType) {
                this.entryType = entryType;
            }

            public int getFaceAmount() {
                return faceAmount;
            }

            public void setFaceAmount(int faceAmount) {
                this.faceAmount = faceAmount;
            }

            public int getIsEffected() {
                return isEffected;
            }

            public void setIsEffected(int isEffected) {
                this.isEffected = isEffected;
            }

            public int getPublishNum() {
                return publishNum;
            }

            public void setPublishNum(int publishNum) {
                this.publishNum = publishNum;
            }

            public int getReachAmount() {
                return reachAmount;
            }

            public void setReachAmount(int reachAmount) {
                this.reachAmount = reachAmount;
            }

            public int getRecivedNum() {
                return recivedNum;
            }

            public void setRecivedNum(int recivedNum) {
                this.recivedNum = recivedNum;
            }

            public int getStoreid() {
                return storeid;
            }

            public void setStoreid(int storeid) {
                this.storeid = storeid;
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            /**
             * Returns isdel unchanged; the method takes the field's own name rather than isIsdel.
             */
            public boolean isdel() {
                return isdel;
            }

            public void setIsdel(boolean isdel) {
                this.isdel = isdel;
            }
        }

        /**
         * Same shape as CashcouponBean with the id named discCouponid, plus isJoinPromotion,
         * restrictNum and type. The two classes share no supertype, so code that handles both must
         * treat them separately.
         */
        public static class DiscouponBean {

            private long addtime;
            private String crowdFeature;
            private int discCouponid;
            private long effectEndTime;
            private long effectStartTime;
            private int entryType;
            private int faceAmount;
            private int isEffected;
            /**
             * Stored as an int flag, not a boolean, so any value is kept as given.
             */
            private int isJoinPromotion;
            private int publishNum;
            private int reachAmount;
            private int recivedNum;
            /**
             * No default is set here, unlike TemplateListBean's restrictNum, so this reads 0 until
             * assigned.
             */
            private int restrictNum;
            private int storeid;
            private String theme;
            /**
             * Plain int with no range check, so any value is stored.
             */
            private int type;
            private boolean isdel;

            public long getAddtime() {
                return addtime;
            }

            public void setAddtime(long addtime) {
                this.addtime = addtime;
            }

            public String getCrowdFeature() {
                return crowdFeature;
            }

            public void setCrowdFeature(String crowdFeature) {
                this.crowdFeature = crowdFeature;
            }

            public int getDiscCouponid() {
                return discCouponid;
            }

            public void setDiscCouponid(int discCouponid) {
                this.discCouponid = discCouponid;
            }

            public long getEffectEndTime() {
                return effectEndTime;
            }

            public void setEffectEndTime(long effectEndTime) {
                this.effectEndTime = effectEndTime;
            }

            public long getEffectStartTime() {
                return effectStartTime;
            }

            public void setEffectStartTime(long effectStartTime) {
                this.effectStartTime = effectStartTime;
            }

            public int getEntryType() {
                return entryType;
            }

            public void setEntryType(int entryType) {
                this.entryType = entryType;
            }

            public int getFaceAmount() {
                return faceAmount;
            }

            public void setFaceAmount(int faceAmount) {
                this.faceAmount = faceAmount;
            }

            public int getIsEffected() {
                return isEffected;
            }

            public void setIsEffected(int isEffected) {
                this.isEffected = isEffected;
            }

            public int getIsJoinPromotion() {
                return isJoinPromotion;
            }

            public void setIsJoinPromotion(int isJoinPromotion) {
                this.isJoinPromotion = isJoinPromotion;
            }

            public int getPublishNum() {
                return publishNum;
            }

            public void setPublishNum(int publishNum) {
                this.publishNum = publishNum;
            }

            public int getReachAmount() {
                return reachAmount;
            }

            public void setReachAmount(int reachAmount) {
                this.reachAmount = reachAmount;
            }

            public int getRecivedNum() {
                return recivedNum;
            }

            public void setRecivedNum(int recivedNum) {
                this.recivedNum = recivedNum;
            }

            public int getRestrictNum() {
                return restrictNum;
            }

            public void setRestrictNum(int restrictNum) {
                this.restrictNum = restrictNum;
            }

            public int getStoreid() {
                return storeid;
            }

            public void setStoreid(int storeid) {
                this.storeid = storeid;
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Returns the stored deletion flag as is.
             */
            public boolean isdel() {
                return isdel;
            }

            public void setIsdel(boolean isdel) {
                this.isdel = isdel;
            }
        }
    }
}
