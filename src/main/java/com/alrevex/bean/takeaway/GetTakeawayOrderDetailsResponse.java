/*
 * Holds the full detail of one takeaway order: ids, store and user info, amounts and fares, the
 * shipping contact, after-sale state and the goods list. Promotions arrive as JSON text in
 * promotionJson. On first use, getPromotionalBeens parses that text into promotionalBeens and
 * caches it, then returns a new list of those promotions. When points_fare is positive and no
 * promotion has type 5, it appends a disabled type-5 deduction entry. Java serialization of a body
 * needs every non-null nested field type, such as TakeawyGoodsBean, to be Serializable as well.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrevex.bean.takeaway.beans.DeliverCodeModelBean;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetTakeawayOrderDetailsResponse extends BaseMetaResponse implements Serializable {

    @SerializedName(value = "body")
    public GetTakeawayOrderDetailsResponseBody body;

    public static class GetTakeawayOrderDetailsResponseBody implements Serializable {

        @SerializedName(value = "orderid")
        public String orderid;

        @SerializedName(value = "storeid")
        public String storeid;

        @SerializedName(value = "storename")
        public String storename;

        @SerializedName(value = "status")
        public String status;

        @SerializedName(value = "osid")
        public int osid;

        @SerializedName(value = "promotion_json")
        public String promotionJson;

        /**
         * This field has no annotation, so a "promotionalBeens" key in the reply would fill it,
         * and getPromotionalBeens would then skip parsing promotionJson.
         */
        public List<TakeawayPromotionalBean> promotionalBeens;
        public String sellExpectedIncome;//商家预期收入

        @SerializedName(value = "sendway")
        public String sendway;

        @SerializedName(value = "catchtime")
        public long catchtime;

        @SerializedName(value = "deliveryTime")
        public long deliveryTime;

        @SerializedName(value = "orderTotal")
        public double orderTotal;

        public double totalFare;

        @SerializedName(value = "packing_fare")
        public double packingFare;

        @SerializedName(value = "fare")
        public double fare;

        @SerializedName(value = "userid")
        public String userid;

        @SerializedName(value = "remark")
        public String remark;

        @SerializedName(value = "logo")
        public String logo;

        @SerializedName(value = "goods")
        public List<TakeawyGoodsBean> goods;

        @SerializedName(value = "subtotal")
        public double subtotal;

        @SerializedName(value = "user_photo")
        public String userPhoto;

        @SerializedName(value = "user_phone")
        public String userPhone;

        @SerializedName(value = "user_nickname")
        public String userNickname;

        @SerializedName(value = "reminder_state")
        public int reminderState;

        @SerializedName(value = "invoice_title")
        public String invoiceTitle;// 发票抬头

        public int invoice;// 是否需要发票

        @SerializedName(value = "platform_cost")
        public double platformFare;

        @SerializedName(value = "numtotal")
        public double numtotal;

        @SerializedName(value = "is_review")
        public int isReview;

        @SerializedName(value = "orderShipInfo")
        public OrderShipInfoBean orderShipInfo;

        @SerializedName("takeout_afterState")
        public int takeoutAfterState;
        @SerializedName(value = "seller_pay_fare")
        public double sellerPayFare;// 商家支付运费
        @SerializedName(value = "smid")
        public int smid;
        @SerializedName(value = "deliverCodeModel")
        public DeliverCodeModelBean deliverCodeModel;
        @SerializedName(value = "takeout_sorder_no")
        public String takeoutSaleOrderNo;
        @SerializedName(value = "after_sale_status")
        public int afterSaleStatus;   // 售后处理状态
        @SerializedName(value = "orderRefundMoney")
        public double orderRefundMoney;
        @SerializedName(value = "noticeInfo")
        public TakeawayNoticeInfoBean noticeInfo;
        public List<TakeawayPromotionalBean> getPromotionalBeens() {
            // The list is new on each call, so appending the type-5 entry never alters the cached
            // promotionalBeens.
            List<TakeawayPromotionalBean> promotionalList = new ArrayList<TakeawayPromotionalBean>();
            try {

                if (promotionalBeens == null) {
                    // A null promotionJson makes fromJson return null, so promotionalBeens stays
                    // null and parsing is tried again on the next call.
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds TakeawayPromotionalBean objects rather than maps.
                    promotionalBeens = gson.fromJson(promotionJson,(new TypeToken<List<TakeawayPromotionalBean>>() {}).getType());

                }
            } catch (Exception e) {
                // Malformed JSON is only logged; promotionalBeens stays null and the method
                // returns at most the points entry.
                e.printStackTrace();
            }

            // Known promotions are kept, and the points entry below is added after them unless
            // one of them is already of type 5.
            if (promotionalBeens != null) {
                promotionalList.addAll(promotionalBeens);
            }
            boolean isChaiDan = true;   //是否需要补充类型5的抵扣项
            for(TakeawayPromotionalBean takeawayPromotionalBean:promotionalList){
                //已有类型5的优惠数据
                if(5 == takeawayPromotionalBean.promotionType){
                    isChaiDan = false;  //标志置false
                    break;
                }
            }
            //有积分抵扣金额且没有类型5的优惠数据时，新加一条抵扣数据并标记为不可用
            if (points_fare > 0 && isChaiDan) {
                // For example, a points_fare of 3.5 with promotions of types 1 and 2 yields those
                // two plus a type-5 entry of 3.5; if a type-5 promotion is already present, only
                // the existing promotions are returned.
                TakeawayPromotionalBean takeawayPromotionalBean = new TakeawayPromotionalBean();
                takeawayPromotionalBean.hypothecatePrice = points_fare;
                takeawayPromotionalBean.promotionName = "指定商品代金券抵扣";
                takeawayPromotionalBean.promotionType = 5;
                // isChaiDan is always true at this point, so the appended entry is always marked
                // disabled.
                takeawayPromotionalBean.disable = isChaiDan;
                promotionalList.add(takeawayPromotionalBean);
            }
            return promotionalList;
        }

        /**
         * This field is read by its name, and any value above zero can trigger the type-5 entry in
         * getPromotionalBeens.
         */
        public double points_fare;

        /**
         * OrderShipInfoBean is static and Serializable, so it can be created without an outer
         * instance and serialized along with the enclosing body.
         */
        public static class OrderShipInfoBean implements Serializable {
            @SerializedName(value = "consignee")
            public String consignee;
            @SerializedName(value = "consignee_sex")
            public String consignee_sex;
            @SerializedName(value = "fixedPhone")
            public String fixedPhone;
            @SerializedName(value = "tel")
            public String tel;
            @SerializedName(value = "addr")
            public String addr;

        }
    }
}
