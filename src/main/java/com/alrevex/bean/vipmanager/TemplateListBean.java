/*
 * Response whose body is a list of templates, each a BodyBean holding plain values behind getters
 * and setters. Unlike the coupon beans, the amounts are doubles and restrictNum starts at 1
 * instead of 0. A new BodyBean therefore reads restrictNum 1 until it is set.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TemplateListBean extends BaseMetaResponse{

    /**
     * Null until set; getBody returns the stored list itself, not a copy.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Static nested, so a template can be created without an outer TemplateListBean instance.
     */
    public static class BodyBean {

        /**
         * A long that stays 0 unless set.
         */
        private long addtime;
        /**
         * faceAmount and reachAmount are stored as doubles so the payload can carry fractions, and
         * both getters return them with the fraction.
         */
        private double faceAmount;
        /**
         * An int flag, not a boolean, so any value is kept.
         */
        private int isJoinPromotion;
        private double reachAmount;
        private int restrictNum = 1;   //默认一个用户只能用一次
        private int storeid;
        private String templateName;
        private int templateid;
        /**
         * isdel and islose are primitive booleans, false unless set.
         */
        private boolean isdel;
        private boolean islose;
        /**
         * Plain int with no range check.
         */
        private int type;

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        /**
         * Keeps the fraction: after setFaceAmount(12.5) it reads 12.5.
         */
        public double getFaceAmount() {
            return faceAmount;
        }

        public void setFaceAmount(double faceAmount) {
            this.faceAmount = faceAmount;
        }

        public int getIsJoinPromotion() {
            return isJoinPromotion;
        }

        public void setIsJoinPromotion(int isJoinPromotion) {
            this.isJoinPromotion = isJoinPromotion;
        }

        /**
         * Keeps the fraction as getFaceAmount does, so a reachAmount of 49.9 reads back as 49.9.
         */
        public double getReachAmount() {
            return reachAmount;
        }

        public void setReachAmount(double reachAmount) {
            this.reachAmount = reachAmount;
        }

        public int getRestrictNum() {
            return restrictNum;
        }

        public void setRestrictNum(int restrictNum) {
            // Overwrites the default of 1; zero or a negative is accepted without checks.
            this.restrictNum = restrictNum;
        }

        public int getStoreid() {
            return storeid;
        }

        public void setStoreid(int storeid) {
            this.storeid = storeid;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public int getTemplateid() {
            return templateid;
        }

        public void setTemplateid(int templateid) {
            this.templateid = templateid;
        }

        public boolean isdel() {
            return isdel;
        }

        public void setIsdel(boolean isdel) {
            this.isdel = isdel;
        }

        /**
         * Returns islose as stored; the accessor takes the field's own name.
         */
        public boolean islose() {
            return islose;
        }

        public void setIslose(boolean islose) {
            this.islose = islose;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
