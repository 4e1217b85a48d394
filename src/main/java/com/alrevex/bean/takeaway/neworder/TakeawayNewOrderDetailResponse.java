/*
 * Order detail response: body.list holds OrderDetailBean records that Gson fills field by field
 * from the order JSON, with store, user, fee, status, after-sale and goods data. Promotions arrive
 * as the raw string promotion_json. getGiftBeans parses it on first use, caches the result in
 * GiftBeans, and returns a copy that may also carry a type 5 entry built from points_fare.
 */
package com.alrevex.bean.takeaway.neworder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class TakeawayNewOrderDetailResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<OrderDetailBean> list;
    }

    public static class OrderDetailBean {
        public String storeid;
        public String storename;
        public long catchtime;
        public long deliveryTime;
        public String status;
        public String userid;
        public String orderid;
        public String logo;
        public String fare;
        public String user_nickname;
        public String user_phone;
        public String user_photo;
        public String serial_num;
        public boolean deliverSendStatus;
        public String sendway;
        public int sendwayType;
        public int is_review;
        public double seller_pay_fare;
        public double sellerPayFareAll; //用于之前计算平台补贴
        public String orderTotal;
        public String invoice_title;
        public String remark;
        public double totalFare;      // 商品的总金额- 减去 优惠券后的
        public int reminder_state;
        public String numtotal;
        public double packing_fare;//打包费
        public int ticket_state; //1:过期,0:未过期 (小票打印)
        public int osid;
        public int smid;
        public String promotion_json;//活动
        /**
         * Resolves to the nested OrderShipInfoBean below, which shadows the package-level class of
         * the same name and adds consignee_sex.
         */
        public OrderShipInfoBean orderShipInfo;
        public String takeout_sorder_no;
        public boolean isNeedHide;

        public int takeout_afterState; // 售后状态
        public double debtAmount; // 商家欠款
        public double platform_cost; //平台服务费
        public String orderRefundMoney;
        public int after_sale_status; //售后状态
        public String reminderInfo;//催单时间相关
        public double points_fare;
        public String sellExpectedIncome;//商家预期收入
        public String subtotal; //小计 （原价）

        /**
         * Lazy cache for the parsed promotion_json; if a response sends a GiftBeans key, Gson
         * fills this field and promotion_json is never parsed.
         */
        public List<TakeawayPromotionalBean> GiftBeans;

        public List<TakeawayPromotionalBean> getGiftBeans() {
            // A fresh list on each call, so the voucher entry added below never lands in GiftBeans
            // and repeated calls do not stack it.
            List<TakeawayPromotionalBean> realGiftBeans = new ArrayList<>();
            try {
                if (null == GiftBeans) { // 为空再次解析
                    // A parse failure is swallowed and leaves GiftBeans null, so the next call
                    // tries again.
                    GiftBeans = new Gson().fromJson(promotion_json, new TypeToken<List<TakeawayPromotionalBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
            }
            // A parsed list is kept, and the voucher entry below is added after it unless it
            // already holds a type 5 entry.
            if (null != GiftBeans) {
                realGiftBeans.addAll(GiftBeans);
            }
            boolean hasDiscountFlag = true;
            for (TakeawayPromotionalBean promotionalBean : realGiftBeans) {
                if (5 == promotionalBean.promotionType) {
                    hasDiscountFlag = false;
                    break;
                }
            }
            // 添加指定商品代金券抵扣
            if (points_fare > 0 && hasDiscountFlag) {
                // Example: points_fare 3.5 with parsed types 1 and 2 gives three entries, the last
                // of type 5 with hypothecatePrice 3.5. A points_fare of 0, or an existing type 5
                // entry, adds nothing.
                TakeawayPromotionalBean promotionalBean = new TakeawayPromotionalBean();
                promotionalBean.hypothecatePrice = points_fare;
                promotionalBean.promotionName = "指定商品代金券抵扣";
                promotionalBean.promotionType = 5;
                // hasDiscountFlag is always true inside this branch, so the added entry always has
                // disable set to true.
                promotionalBean.disable = hasDiscountFlag;
                realGiftBeans.add(promotionalBean);
            }
            return realGiftBeans;
        }

        public List<TakeawyGoodsBean> goods;

        public static class OrderShipInfoBean {
            public String consignee_sex;
            public String addr;
            public String consignee;
            public String fixedPhone;
            public String tel;
        }

    }
}
