/*
 * Store profile response: Gson maps body keys by field name onto strings for the store's name,
 * categories, address, manager, contact and business details.
 */
package com.alrevex.bean.takeaway.shopinfo;

import com.alrevex.response.BaseMetaResponse;

public class ImproveStoreInfoDispalyResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String s_cgryid;
        public String s_cat_name;
        public String cat_name;
        public String storename;
        public String address;
        public String manager;
        public String leve;
        public String detail_addr;
        public String category_name;
        public String merchant_name;
        public String idName_txt;
        public String businessimg;
        /**
         * The only numeric field; an absent key leaves it 0, while every other field stays null.
         */
        public int authorized;
        public String business_name;
        public String storeid;
        public String person_business_txt;
        public String businessif;
        public String pca;
        public String managerback;
        public String contacter;
        public String contacter_phone;
    }
}
