package com.alrevex.bean.shoppingmall;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StoreMarketDetailBean extends BaseMetaResponse {

    public BodyBean body;

    /**
     * Serializable, and so is the nested StoreClassIndexsBean, so storeClassIndexs can be written
     * along with the body.
     */
    public static class BodyBean implements Serializable{
        /**
         * storeid : 2
         * storename : 租赁类铺货店铺
         * detail_addr :
         * contacter :
         * contacter_phone :
         * telephone :
         * information :
         * userid : 2398
         * hprate : 0
         * look : 0
         * audit_status : 3
         * is_pay : 0
         * is_verify : 0
         * is_invoice : 0
         * s_cgryid : 0
         * distance : 0
         * areaid : 14682
         * cityid : 14631
         * provid : 14630
         * invoice_rate : 0
         * return_promise : 1
         * discount : 0
         * points_change : 0
         * reduce_inventory_strategy : 0
         * authorized : 0
         * col_condition :
         * latitude : 41.584063
         * longitude : 123.473531
         * collCount : 0
         * share_percent : 0
         * total_income : 0
         * fansCount : 0
         * salesCount : 0
         * storeClassIndexs : []
         * month_sales_amount : 0
         * storeType : 0
         * platform : 0
         * shortname :
         * lastPage : false
         * qrcode :
         * memberCount : 0
         * currentAmount : 0
         */

        public int storeid;
        public String storename;
        public String address;
        public String contacter;
        public String market_floor_name;
        public String contacter_phone;
        public String telephone;
        public String information;
        /**
         * Region ids are ints here but Strings in StoreBranchDetailBean.
         */
        public int areaid;
        public int cityid;
        public int provid;
        public double discount;
        public int audit_status;
        public int is_pay;
        public int is_verify;
        /**
         * A String, as in StoreBranchDetailBean, since the sample sends it empty.
         */
        public String col_condition;
        public double invoice_rate;
        public int userid;
        public int s_cgryid;
        public int return_promise;
        public float total_income;
        /**
         * A String, while salesCount is an int, so parse it before arithmetic.
         */
        public String month_sales_amount;
        public int salesCount;
        public int look;
        /**
         * Coordinates are Strings, e.g. "123.473531", so parse them to double before any distance
         * math.
         */
        public String longitude;
        public String latitude;
        /**
         * An int here, but a String in StoreBranchDetailBean.
         */
        public int distance;
        public int floorid;
        public int businessIf;
        public List<StoreClassIndexsBean> storeClassIndexs;
        /**
         * Filled from the key lastPage, as in the sample, and false when that key is absent.
         */
        @SerializedName("lastPage")
        public boolean isLastPage;
        public String qrcode;
        public float share_percent;
        //是否开通发票功能
        public int is_invoice;

        public int authorized;//微信认证信息

        /**
         * A double, while StoreBranchDetailBean keeps points_change as a String.
         */
        public double points_change;
        public int memberCount;
        public int reduce_inventory_strategy;
        public String shortname;

        public String logo;
        public float hprate;
        public String store_url;

        /**
         * Same fields as StoreBranchDetailBean.BodyBean.StoreClassIndexsBean, but a distinct type,
         * so converting between them is field by field.
         */
        public static class StoreClassIndexsBean implements Serializable{
            /**
             * class_id : 32
             * class_name : 宁夏
             * parent_id : 0
             * sort : 9
             * sales : 0
             * store_id : 322
             */

            public int class_id;
            public String class_name;
            public int parent_id;
            public int sort;
            public int sales;
            public int store_id;
        }
    }
}
