/*
 * Response for the nearby stores list. Each body is one store with its basic data, a promotion
 * list, a shake activity id and two display flags. Store bodies compare equal by storeid.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * 首页-推荐：附近商家列表
 */
public class NearbylistResponse extends BaseMetaResponse {
    public ArrayList<NearbylistResponseBody> body = new ArrayList();

    /**
     * 店铺的优惠信息
     */
    public static class NearbylistResponseBodyPromotionlist {
        public String promotionId;
        public String promotionType;
        public String iconUrl;
        public String rule;
    }

    /**
     * 店铺的基本信息
     */
    public static class NearbylistResponseBody {
        public String storeid;

        public String logo;

        public String storename;

        /**
         * distance is a double and score a float, while order amounts, fares, prices and the
         * closed state stay strings.
         */
        public double distance;

        public float score;

        public String month_order_amount;

        public String send_fare;

        public String min_order_price;

        public boolean send_ddzt;

        public boolean send_wolian;

        public String avg_send_cost_time;

        public String is_store_closed;

        /**
         * 摇一摇活动ID
         */
        public String shake_activity_id;

        /**
         * 是否有摇一摇活动
         *
         * @return 结果
         */
        public boolean isHaveShakeActivity() {
            // Returns the negation of StringUtil.isEmpty on shake_activity_id, so it follows
            // whatever that helper counts as empty.
            return !StringUtil.isEmpty(shake_activity_id);
        }

        /**
         * 活动列表
         */
        public ArrayList<NearbylistResponseBodyPromotionlist> promotionlist = new ArrayList<NearbylistResponseBodyPromotionlist>();

        // 附近推荐
        public boolean nearby_recommended = false;
        // 销量是否展开
        public boolean salesIsExpande;

        /**
         * Another NearbylistResponseBody is equal when its storeid equals this one's, so ArrayList
         * contains, indexOf and remove find a store by id even when other fields differ; any other
         * object falls back to Object identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof NearbylistResponseBody) {
                return ((NearbylistResponseBody) o).storeid.equals(storeid);
            }
            return super.equals(o);
        }
    }
}
