/*
 * Response whose body is a list of user coupons. Each BodyBean gives coupon and user-coupon ids, a
 * type, reach and face amounts, goods and store ids, a validity window and a restrict count. All
 * access goes through getters and setters that store and return values unchanged.
 */
package com.alrevex.bean.shops;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class OrderUserCouponListBean extends BaseMetaResponse {
    /**
     * body : [{"couponid":51,"type":"CASH_COUPON","usercouponid":36,"reachamount":10,"faceamount":2,"goodsid":"gid20160614105857","storeid":1194,"effectstarttime":1466305137,"effectendtime":1467205000,"restrictnum":1}]
     */

    private List<BodyBean> body;

    /**
     * Returns the stored list itself, not a copy; null until the body is set.
     */
    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * couponid : 51
         * type : CASH_COUPON
         * usercouponid : 36
         * reachamount : 10
         * faceamount : 2
         * goodsid : gid20160614105857
         * storeid : 1194
         * effectstarttime : 1466305137
         * effectendtime : 1467205000
         * restrictnum : 1
         */

        private int couponid;
        /**
         * Free text such as CASH_COUPON in the sample; no enum restricts the values it may hold.
         */
        private String type;
        private int usercouponid;
        /**
         * reachamount and faceamount are whole-number ints; the sample pairs a reachamount of 10
         * with a faceamount of 2.
         */
        private int reachamount;
        private int faceamount;
        private String goodsid;
        private int storeid;
        /**
         * effectstarttime and effectendtime are longs while the amounts are ints. In the sample
         * the start is smaller than the end, but nothing here checks that order.
         */
        private long effectstarttime;
        private long effectendtime;
        /**
         * 1 in the sample; stored as given, with no check against zero or negative values.
         */
        private int restrictnum;

        /**
         * This accessor and those below each return or replace one field; they keep no other state
         * and do no checks.
         */
        public int getRestrictnum() {
            return restrictnum;
        }

        public void setRestrictnum(int restrictnum) {
            this.restrictnum = restrictnum;
        }

        public long getEffectendtime() {
            return effectendtime;
        }

        public void setEffectendtime(long effectendtime) {
            this.effectendtime = effectendtime;
        }

        public int getStoreid() {
            return storeid;
        }

        public void setStoreid(int storeid) {
            this.storeid = storeid;
        }

        public long getEffectstarttime() {
            return effectstarttime;
        }

        public void setEffectstarttime(long effectstarttime) {
            this.effectstarttime = effectstarttime;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public int getUsercouponid() {
            return usercouponid;
        }

        public void setUsercouponid(int usercouponid) {
            this.usercouponid = usercouponid;
        }

        public int getCouponid() {
            return couponid;
        }

        public void setCouponid(int couponid) {
            this.couponid = couponid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getReachamount() {
            return reachamount;
        }

        public void setReachamount(int reachamount) {
            this.reachamount = reachamount;
        }

        public int getFaceamount() {
            return faceamount;
        }

        public void setFaceamount(int faceamount) {
            this.faceamount = faceamount;
        }
    }
}
