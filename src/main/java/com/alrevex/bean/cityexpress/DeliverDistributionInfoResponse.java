/*
 * Gson model for one delivery's detail: order ids, goods summary, consignee, from/to address and
 * pca text, times, pay amount, store and remarks, plus a goods list. Both nested types are inner
 * classes, and every field is a String.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * Description 配送详情 Json
 */
public class DeliverDistributionInfoResponse extends BaseMetaResponse {
    public BodyBean body;

    /**
     * Inner, not static, so each BodyBean is tied to an enclosing response. add_time and grab_time
     * arrive as digit strings such as "1498744377" and "0" and are not converted here.
     */
    public class BodyBean {
        /**
         * add_time : 1498744377
         * orderid : 1125089592
         * goods_name : 文具
         * goods_weight : 10Kg内
         * consignee_name :
         * consignee_mobile :
         * from_address :
         * remark : 货代
         * to_address :
         * from_pca : 浙江省嘉兴市海宁市
         * from_time : 2017-06-29 23:59
         * to_time : 2017-06-29 23:59
         * to_pca : 浙江省嘉兴市海宁市
         * pay_money : 0.00
         * goods_list : [{"specstring":"","goods_thumb":"","gid":"","gname":"","nums":"","gdiscount":""}]
         * grab_time : 0
         * order_no :
         * store_name :
         * store_photo :
         */

        @SerializedName("add_time")
        public String addTime;
        @SerializedName("orderid")
        public String orderId;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("goods_weight")
        public String goodsWeight;
        @SerializedName("consignee_name")
        public String consigneeName;
        @SerializedName("consignee_mobile")
        public String consigneeMobile;
        @SerializedName("from_address")
        public String fromAddress;
        public String remark;
        @SerializedName("to_address")
        public String toAddress;
        @SerializedName("from_pca")
        public String fromPca;
        /**
         * The field is spelled fromeTime and reads key from_time; its counterpart toTime reads
         * to_time.
         */
        @SerializedName("from_time")
        public String fromeTime;
        @SerializedName("to_time")
        public String toTime;
        @SerializedName("to_pca")
        public String toPca;
        @SerializedName("pay_money")
        public String payMoney;
        @SerializedName("grab_time")
        public String grabTime;
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("store_name")
        public String storeName;
        @SerializedName("store_photo")
        public String storePhoto;
        /**
         * customerRemark comes from c_remark and is separate from remark, which has no annotation
         * and maps by its field name.
         */
        @SerializedName("c_remark")
        public String customerRemark;
        /**
         * Private with accessors; getGoodsList returns the stored list itself, or null when
         * goods_list was absent.
         */
        @SerializedName("goods_list")
        private List<DistributionGoods> goodsList;

        public List<DistributionGoods> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<DistributionGoods> goodsList) {
            this.goodsList = goodsList;
        }

    }

    /**
     * 配货信息
     */
    public class DistributionGoods {
        /**
         * specstring :
         * goods_thumb :
         * gid :
         * gname :
         * nums :
         * gdiscount :
         */
        public String specstring;
        /**
         * Under default naming only goods_thumb needs an annotation; specstring, gid, gname, nums
         * and gdiscount already match their keys by field name.
         */
        @SerializedName("goods_thumb")
        public String goodsThumb;
        public String gid;
        public String gname;
        public String nums;
        public String gdiscount;
    }

}
