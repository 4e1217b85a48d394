/*
 * Gson model for a delivery list: body gives remain, a list of orders and type_list. Each order
 * carries ids, contact, status flag strings, prompt texts, an amount and a store photo, plus its
 * goods and a button list. Every flag and amount is a String, so callers compare text such as "1"
 * or "2" and parse amounts themselves.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 配送列表
 */
public class CityExpressListResponse extends BaseMetaResponse {


    /**
     * body : {"remain":"0","list":[{"order_no":"E272017032311104410923","user_id":"","mobile":"","goods_name":"一般物品","dealing_text":"请尽快跟商家取货","is_apply":"2","is_dealing":"1","is_result":"2","result_text":"您已送达","goods_list":[{"specstring":"颜色:白色 尺寸:110cm","goods_thumb":"","gid":"2747523","gname":"JK布娃娃电影里海绵宝宝等动漫卡通人物公仔玩偶乖巧猫睡觉抱枕装饰靠男女生日礼物 滑板公仔","nums":"4","gdiscount":"24.00"},{"specstring":"","goods_thumb":"","gid":"2742832","gname":"JK布艺卡通可爱仿真柠檬水果手抓枕毛绒布娃娃卧室休闲沙发抱枕靠垫 柠檬","nums":"3","gdiscount":"50.00"}],"btn_list":[],"alert_text":"","pay_money":"74.00","store_photo":"","is_cancel_alert":"2","is_dispute":"2","courier_info":"已生成配送单，正在配送中"}],"type_list":[]}
     */
    @SerializedName("body")
    public BodyBean body;

    /**
     * remain is a String, for example "0" in the sample, and is not converted to a number here.
     */
    public static class BodyBean {
        /**
         * remain : 0
         * list : [{"order_no":"E272017032311104410923","user_id":"","mobile":"","goods_name":"一般物品","dealing_text":"请尽快跟商家取货","is_apply":"2","is_dealing":"1","is_result":"2","result_text":"您已送达","goods_list":[{"specstring":"颜色:白色 尺寸:110cm","goods_thumb":"","gid":"2747523","gname":"JK布娃娃电影里海绵宝宝等动漫卡通人物公仔玩偶乖巧猫睡觉抱枕装饰靠男女生日礼物 滑板公仔","nums":"4","gdiscount":"24.00"},{"specstring":"","goods_thumb":"","gid":"2742832","gname":"JK布艺卡通可爱仿真柠檬水果手抓枕毛绒布娃娃卧室休闲沙发抱枕靠垫 柠檬","nums":"3","gdiscount":"50.00"}],"btn_list":[],"alert_text":"","pay_money":"74.00","store_photo":"","is_cancel_alert":"2","is_dispute":"2","courier_info":"已生成配送单，正在配送中"}]
         * type_list : []
         */

        @SerializedName("remain")
        public String remain;
        @SerializedName("list")
        public List<ListBean> list;
        @SerializedName("type_list")
        public List<TypeListBean> typeList;

        /**
         * One order entry. is_apply, is_dealing, is_result, is_cancel_alert and is_dispute are
         * kept as strings such as "1" or "2", with no helper methods here to interpret them.
         */
        public static class ListBean {
            /**
             * order_no : E272017032311104410923
             * user_id :
             * mobile :
             * goods_name : 一般物品
             * dealing_text : 请尽快跟商家取货
             * is_apply : 2
             * is_dealing : 1
             * is_result : 2
             * result_text : 您已送达
             * goods_list : [{"specstring":"颜色:白色 尺寸:110cm","goods_thumb":"","gid":"2747523","gname":"JK布娃娃电影里海绵宝宝等动漫卡通人物公仔玩偶乖巧猫睡觉抱枕装饰靠男女生日礼物 滑板公仔","nums":"4","gdiscount":"24.00"},{"specstring":"","goods_thumb":"","gid":"2742832","gname":"JK布艺卡通可爱仿真柠檬水果手抓枕毛绒布娃娃卧室休闲沙发抱枕靠垫 柠檬","nums":"3","gdiscount":"50.00"}]
             * btn_list : []
             * alert_text :
             * pay_money : 74.00
             * store_photo :
             * is_cancel_alert : 2
             * is_dispute : 2
             * courier_info : 已生成配送单，正在配送中
             */

            @SerializedName("order_no")
            public String orderNo;
            @SerializedName("user_id")
            public String userId;
            @SerializedName("mobile")
            public String mobile;
            @SerializedName("goods_name")
            public String goodsName;
            @SerializedName("dealing_text")
            public String dealingText;
            @SerializedName("is_apply")
            public String isApply;
            @SerializedName("is_dealing")
            public String isDealing;
            @SerializedName("is_result")
            public String isResult;
            @SerializedName("result_text")
            public String resultText;
            @SerializedName("alert_text")
            public String alertText;
            @SerializedName("pay_money")
            public String payMoney;
            @SerializedName("store_photo")
            public String storePhoto;
            @SerializedName("is_cancel_alert")
            public String isCancelAlert;
            @SerializedName("is_dispute")
            public String isDispute;
            @SerializedName("courier_info")
            public String courierInfo;
            /**
             * Declared as ArrayList rather than List. Both ArrayList and GoodsListBean are
             * Serializable, so the whole goods list can be Java-serialized as one value.
             */
            @SerializedName("goods_list")
            public ArrayList<GoodsListBean> goodsList;
            /**
             * An empty JSON array, such as the sample's btn_list [], gives an empty list; an
             * absent key leaves the field null.
             */
            @SerializedName("btn_list")
            public List<BtnListBean> btnList;

            /**
             * Serializable so it can travel inside the goodsList ArrayList. The Java names differ
             * from keys such as specstring, goods_thumb and gdiscount, and the annotations bind
             * them.
             */
            public static class GoodsListBean implements Serializable {
                /**
                 * specstring : 颜色:白色 尺寸:110cm
                 * goods_thumb :
                 * gid : 2747523
                 * gname : JK布娃娃电影里海绵宝宝等动漫卡通人物公仔玩偶乖巧猫睡觉抱枕装饰靠男女生日礼物 滑板公仔
                 * nums : 4
                 * gdiscount : 24.00
                 */

                @SerializedName("specstring")
                public String specString;
                @SerializedName("goods_thumb")
                public String goodsThumb;
                @SerializedName("gid")
                public String gid;
                @SerializedName("gname")
                public String gName;
                @SerializedName("nums")
                public String nums;
                /**
                 * Amounts such as "24.00" and counts such as "4" stay strings; no arithmetic is
                 * done on them here.
                 */
                @SerializedName("gdiscount")
                public String gDiscount;
            }

            /**
             * One action button: a code string such as "1" and a display name; nothing here maps
             * codes to actions.
             */
            public static class BtnListBean {
                /**
                 * code : 1
                 * name : 收货
                 */

                @SerializedName("code")
                public String code;
                @SerializedName("name")
                public String name;
            }
        }
    }
}
