package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 商家详情
 *
 */
public class StoreBranchDetailBean extends BaseMetaResponse {

    /**
     * Null when the response has no body key, so check it before reading any field.
     */
    public BodyBean body;

    /**
     * Field names are the JSON keys shown in the sample below. Renaming a field stops that field
     * from being filled.
     */
    public static class BodyBean {
        /**
         * storeid : 1
         * storename : 好像工厂店
         * userid : 53
         * telephone :
         * information : 我是一个河蟹的工厂
         * detail_addr : 123
         * areaid : 3792
         * cityid : 1082
         * provid : 83
         * audit_status : 3
         * hprate : 0
         * look : 0
         * pca :
         * address :
         * total_income : 0
         * return_promise : 1
         * invoice_rate : 0
         * discount : 0
         * storeType : 0
         * is_invoice : 0
         * col_condition :
         * merchant_name : 卖家名字
         * contact_list : ["小二","大神","大牛","菜鸟"]
         * manager : 副店长
         * shopkeeper : 1
         * qrcode :
         * businessif : 1
         * custom_list : []
         * latitude : 38.880609
         * longitude : 121.257877
         * distance : 0
         */

        public String storeid;
        public String storename;
        public String logo;
        /**
         * An int here, while StoreListBean.userid is a String for the same sample value 53.
         */
        public int userid;
        public String contacter;
        public String contacter_phone;
        public String telephone;
        public String information;
        public String detail_addr;
        public String areaid;
        public String cityid;
        public String provid;
        public String audit_status;
        /**
         * Read as a float, and the sample sends 0.
         */
        public float hprate;
        public String look;
        public String pca;
        public String address;
        public String total_income;
        //店铺送货时间 店铺状态  0,营业 , 1 休息( 当发送 普通商品校验的时候,如果不是0, 则不能发货)
        public String return_promise;
        public double invoice_rate;
        public double discount;
        /**
         * storeType and store_type bind to separate keys and are never merged. Read the one the
         * response sends; the other stays 0.
         */
        public int storeType;
        public int store_type;
        public int is_invoice; // 是否支持发票 0支持 , 1 不支持
        public String col_condition;
        public String merchant_name;
        public String business_name;
        public int shopkeeper;// 0是店主 1是副店长 2是客服
        public String manager;
        public String qrcode;
        public String businessif;
        public String businessimg;
        public String store_url;
        public String   is_verify;// 实体  虚拟 是否需要核验码 0 不需要 1需要(软件不需要)
        public String is_pay;//  0 不可在线支付 1可在线支付 (软件不需要)
        public String person_business_txt;// 公司名称  (软件不需要)
        public String shortname;//店铺短地址  (软件不需要)
        public String idname_txt;// 法人名字  (软件不需要)
        public String points_change;// 积分兑换金额比例  (软件不需要)
        public String reduce_inventory_strategy;// 0 下单减少,支付减库存 , 1 下单减库存,支付减库存 (软件不需要)
        public int memberCount;
        public String currentAmount;
        public String share_percent;
        public int s_cgryid;// 店铺资质 1:个人 2:企业 (软件不需要)

        public int authorized;// "是否有微信授权(0:未授权,1:已授权)" (软件不需要)
        public String managerback;// 用户说明(软件不需要)
        public String distance;
        /**
         * Lists stay null when their key is absent, and are empty when the server sends [], as
         * custom_list does in the sample.
         */
        public List<StoreClassIndexsBean> storeClassIndexs;
        public int salesCount;

        /**
         * Plain strings, four entries in the sample.
         */
        public  List<String> contact_list;

        public  List<CustomListBean> custom_list;

        /**
         * Doubles here, while StoreMarketDetailBean keeps its coordinates as Strings.
         */
        public double latitude;
        public double longitude;

        public List<ShopPicBean> shopPic;

        public int saleNum;

        /**
         * Reads false when the key is absent.
         */
        public boolean lastPage;

        /**
         * A single object, not a list.
         */
        public StoreListBean store_list;


        public static class CustomListBean {
            public String custom_id;
            public String nickname;
            public String mix_id;
        }

        public static class ShopPicBean {
            /**
             * spid : 9
             * storeid : 2
             * operatime : 170
             */

            public String spid;
            public String storetumb;
            public String storeimg;
            public String storeid;
            public String operatime;

        }

        public static class StoreListBean {
            /**
             * name : 好像工厂店
             * userid : 53
             * storeid : 1
             */

            public String name;
            public String userid;
            public String storeid;

        }
        /**
         * Has the same fields as StoreMarketDetailBean.BodyBean.StoreClassIndexsBean, but it is a
         * distinct type and is not Serializable.
         */
        public static class StoreClassIndexsBean{

            /**
             * class_id : 2
             * class_name : hao you
             * parent_id : 1
             * sort : 1
             * sales : 10
             * store_id : 11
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
