/*
 * Paged order list response: body carries the page fields and, in list, the TakeawayOrderBean
 * records of that page. Each record holds the order's store, user, fee, status and goods fields,
 * plus helpers that subtract the current clock from payEndTime or deliveryTime. getGiftBeans
 * parses promotion_json once into the GiftBeans cache. It returns a new list, adding a type 5
 * voucher entry for points_fare when none is present.
 */
package com.alrevex.bean.takeaway.neworder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单
 */

public class TakeawayOrderResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public int pages;
        public int total;
        public int pageSize;
        public int size;
         public int pageNum;
         public List<TakeawayOrderBean> list;

        public static class TakeawayOrderBean {
            public String storeid;
            public String storename;
            public long catchtime;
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
            public long payEndTime; //(等待支付倒计时)
            /**
             * Resolves to the nested OrderShipInfoBean below, which shadows the package-level
             * class of the same name.
             */
            public OrderShipInfoBean orderShipInfo;
            public String takeout_sorder_no;
            public long deliveryTime;
            public List<TakeawyGoodsBean> goods;

            public int takeout_afterState; // 售后状态
            public double debtAmount; // 商家欠款
            public double platform_cost; //平台服务费
            public String orderRefundMoney;
            public int after_sale_status; //售后状态
            public double points_fare;
            public String sellExpectedIncome;//商家预期收入

            /**
             * Milliseconds from now until payEndTime, read as epoch milliseconds. For example, a
             * payEndTime one minute ahead returns about 60000, and the result turns negative once
             * that time passes.
             */
            public long getTimeLeftToPay(){
                long curMills = System.currentTimeMillis();
                return payEndTime - curMills;
            }

            /**
             * Same arithmetic against deliveryTime; a deliveryTime left at 0 gives a large
             * negative result.
             */
            public long getReminderTime() {
                long curMills = System.currentTimeMillis();
                return deliveryTime - curMills;
            }

            /**
             * Lazy cache for the parsed promotion_json; a GiftBeans key in the response fills it
             * directly and skips parsing.
             */
            public List<TakeawayPromotionalBean> GiftBeans;
            public List<TakeawayPromotionalBean> getGiftBeans() {
                // A fresh list on each call, so the voucher entry never lands in GiftBeans and
                // repeated calls do not stack it.
                List<TakeawayPromotionalBean> realGiftBeans = new ArrayList<>();
                try {
                    if (null == GiftBeans) { // 为空再次解析
                        // A parse failure is swallowed and leaves GiftBeans null, so the next call
                        // parses again.
                        GiftBeans = new Gson().fromJson(promotion_json, new TypeToken<List<TakeawayPromotionalBean>>() {
                        }.getType());
                    }
                }catch(Exception e){
                }
                // A parsed list is kept, and the points_fare voucher entry is added after it
                // unless it already holds a type 5 entry.
                if (null != GiftBeans) {
                    realGiftBeans.addAll(GiftBeans);
                }
                boolean hasDiscountFlag = true;
                for (TakeawayPromotionalBean promotionalBean : realGiftBeans){
                    if (5 == promotionalBean.promotionType){
                        hasDiscountFlag = false;
                        break;
                    }
                }
                // 添加指定商品代金券抵扣
                if(points_fare>0 && hasDiscountFlag) {
                    // Example: points_fare 2.0 with parsed types 1 and 3 returns three entries,
                    // the last of type 5 with hypothecatePrice 2.0. An existing type 5 entry
                    // suppresses it.
                    TakeawayPromotionalBean promotionalBean = new TakeawayPromotionalBean();
                    promotionalBean.hypothecatePrice = points_fare;
                    promotionalBean.promotionName = "指定商品代金券抵扣";
                    promotionalBean.promotionType = 5;
                    // Always true here, since this branch runs only when hasDiscountFlag is true.
                    promotionalBean.disable = hasDiscountFlag;
                    realGiftBeans.add(promotionalBean);
                }
                return realGiftBeans;

            }

            public boolean isSelfGetOrder(){
                // True only for sendwayType 2; the default 0 and every other code give false.
                return sendwayType == 2;
            }


            public static class OrderShipInfoBean {
                public String addr;
                public String consignee;
                public String tel;
                public String fixedPhone;
            }
        }

    }
}
