/*
 * Response for one gift package. Its body wraps a single GiftPackageBean holding a discount, an
 * expiry value, two int flags, one cash coupon and one discount coupon. Each level is a plain
 * holder reached through getters, so the cash coupon is read as
 * getBody().getGiftPackage().getCashcoupon(). Any link in that chain is null until set. The coupon
 * classes use snake_case field names prefixed with cashcoupon_ or discoupon_, and their getters
 * and setters mirror those names exactly.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class GiftPackageDetailBean extends BaseMetaResponse{

    /**
     * Null until set; the getter returns it directly with no fallback.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested, so it can be built without an outer instance; it holds only the gift package.
     */
    public static class BodyBean {

        /**
         * A single object, not a list, so one response carries at most one gift package.
         */
        private GiftPackageBean giftPackage;

        /**
         * Returns the stored reference itself, which is null until setGiftPackage runs.
         */
        public GiftPackageBean getGiftPackage() {
            return giftPackage;
        }

        public void setGiftPackage(GiftPackageBean giftPackage) {
            this.giftPackage = giftPackage;
        }

        /**
         * Groups the package-wide values with its two coupon objects. The getters and setters
         * follow a different order from the fields but pair with them one to one by name.
         */
        public static class GiftPackageBean {
            /**
             * fonta : 是否鱼塘贴   0否  1是
             * is_double : 0否  1是   是否与充值卡折扣同享
             */

            private CashcouponBean cashcoupon;
            /**
             * An int, so the discount is a whole number here; nothing scales or checks it.
             */
            private int discount;
            /**
             * Null until set, like cashcoupon; the two coupon objects are independent, and either
             * or both may be absent.
             */
            private DiscouponBean discoupon;
            /**
             * Plain int with no unit conversion or range check in this class.
             */
            private int expire;
            /**
             * Stored as int rather than boolean, so the 0/1 meaning noted above is not enforced
             * here and any value is kept.
             */
            private int fonta;
            /**
             * Same as fonta: an int flag kept as given, with its underscore name mirrored in
             * getIs_double and setIs_double.
             */
            private int is_double;

            public int getExpire() {
                return expire;
            }

            public void setExpire(int expire) {
                this.expire = expire;
            }

            public int getFonta() {
                return fonta;
            }

            public void setFonta(int fonta) {
                this.fonta = fonta;
            }

            /**
             * Returns the nested cash coupon directly, or null when none was set.
             */
            public CashcouponBean getCashcoupon() {
                return cashcoupon;
            }

            public void setCashcoupon(CashcouponBean cashcoupon) {
                this.cashcoupon = cashcoupon;
            }

            public DiscouponBean getDiscoupon() {
                return discoupon;
            }

            public void setDiscoupon(DiscouponBean discoupon) {
                this.discoupon = discoupon;
            }

            public int getIs_double() {
                return is_double;
            }

            public void setIs_double(int is_double) {
                this.is_double = is_double;
            }

            public int getDiscount() {
                return discount;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            /**
             * Cash coupon inside the package. Unlike CouponsListBean.CashcouponBean it has a
             * restriction count and a template id and name, and it has no store, publish or
             * received fields.
             */
            public static class CashcouponBean {

                /**
                 * Both effect times are longs that default to 0, and no ordering between start and
                 * end is checked.
                 */
                private long cashcoupon_effect_endtime;
                private long cashcoupon_effect_starttime;
                /**
                 * Face and reach amounts are whole-number ints with no check that one exceeds the
                 * other.
                 */
                private int cashcoupon_face_amount;
                private int cashcoupon_reach_amount;
                /**
                 * Defaults to 0 with no minimum applied, unlike TemplateListBean's restrictNum,
                 * which starts at 1.
                 */
                private int cashcoupon_restrict_num;
                /**
                 * The template id and name are stored independently, and nothing here checks that
                 * they match.
                 */
                private int cashcoupon_templateid;
                /**
                 * Null until set; the getter returns it as stored.
                 */
                private String cashcoupon_templatename;

                public long getCashcoupon_effect_starttime() {
                    return cashcoupon_effect_starttime;
                }

                public void setCashcoupon_effect_starttime(long cashcoupon_effect_starttime) {
                    this.cashcoupon_effect_starttime = cashcoupon_effect_starttime;
                }

                public int getCashcoupon_face_amount() {
                    return cashcoupon_face_amount;
                }

                public void setCashcoupon_face_amount(int cashcoupon_face_amount) {
                    this.cashcoupon_face_amount = cashcoupon_face_amount;
                }

                public int getCashcoupon_templateid() {
                    return cashcoupon_templateid;
                }

                public void setCashcoupon_templateid(int cashcoupon_templateid) {
                    this.cashcoupon_templateid = cashcoupon_templateid;
                }

                public int getCashcoupon_restrict_num() {
                    return cashcoupon_restrict_num;
                }

                public void setCashcoupon_restrict_num(int cashcoupon_restrict_num) {
                    this.cashcoupon_restrict_num = cashcoupon_restrict_num;
                }

                public long getCashcoupon_effect_endtime() {
                    return cashcoupon_effect_endtime;
                }

                public void setCashcoupon_effect_endtime(long cashcoupon_effect_endtime) {
                    this.cashcoupon_effect_endtime = cashcoupon_effect_endtime;
                }

                public String getCashcoupon_templatename() {
                    return cashcoupon_templatename;
                }

                public void setCashcoupon_templatename(String cashcoupon_templatename) {
                    this.cashcoupon_templatename = cashcoupon_templatename;
                }

                public int getCashcoupon_reach_amount() {
                    return cashcoupon_reach_amount;
                }

                public void setCashcoupon_reach_amount(int cashcoupon_reach_amount) {
                    this.cashcoupon_reach_amount = cashcoupon_reach_amount;
                }
            }

            /**
             * Discount coupon inside the package. It has the same fields as CashcouponBean with a
             * discoupon_ prefix, plus is_join_promotion. The two classes share no type, so each
             * needs its own handling.
             */
            public static class DiscouponBean {

                /**
                 * Longs defaulting to 0, with no ordering check between start and end.
                 */
                private long discoupon_effect_endtime;
                private long discoupon_effect_starttime;
                private int discoupon_face_amount;
                private int discoupon_reach_amount;
                private int discoupon_restrict_num;
                private int discoupon_templateid;
                private String discoupon_templatename;
                /**
                 * The only field without the discoupon_ prefix; an int flag that is 0 unless set.
                 */
                private int is_join_promotion;

                public int getDiscoupon_face_amount() {
                    return discoupon_face_amount;
                }

                public void setDiscoupon_face_amount(int discoupon_face_amount) {
                    this.discoupon_face_amount = discoupon_face_amount;
                }

                /**
                 * Returns the raw int with no conversion to boolean.
                 */
                public int getIs_join_promotion() {
                    return is_join_promotion;
                }

                public void setIs_join_promotion(int is_join_promotion) {
                    this.is_join_promotion = is_join_promotion;
                }

                public int getDiscoupon_reach_amount() {
                    return discoupon_reach_amount;
                }

                public void setDiscoupon_reach_amount(int discoupon_reach_amount) {
                    this.discoupon_reach_amount = discoupon_reach_amount;
                }

                public int getDiscoupon_restrict_num() {
                    return discoupon_restrict_num;
                }

                public void setDiscoupon_restrict_num(int discoupon_restrict_num) {
                    this.discoupon_restrict_num = discoupon_restrict_num;
                }

                public String getDiscoupon_templatename() {
                    return discoupon_templatename;
                }

                public void setDiscoupon_templatename(String discoupon_templatename) {
                    this.discoupon_templatename = discoupon_templatename;
                }

                public long getDiscoupon_effect_endtime() {
                    return discoupon_effect_endtime;
                }

                public void setDiscoupon_effect_endtime(long discoupon_effect_endtime) {
                    this.discoupon_effect_endtime = discoupon_effect_endtime;
                }

                public int getDiscoupon_templateid() {
                    return discoupon_templateid;
                }

                public void setDiscoupon_templateid(int discoupon_templateid) {
                    this.discoupon_templateid = discoupon_templateid;
                }

                public long getDiscoupon_effect_starttime() {
                    return discoupon_effect_starttime;
                }

                public void setDiscoupon_effect_starttime(long discoupon_effect_starttime) {
                    this.discoupon_effect_starttime = discoupon_effect_starttime;
                }
            }
        }
    }
}
