/*
 * Carries a merchant certification reply whose body holds the store, contact, licence and category
 * fields.
 */
package com.normelin.royal.okhttpengine.response;

import java.io.Serializable;

/**
 * 商户认证回显
 */
public class StoreCertificationRespone extends BaseResponse {
    public Body body;

    /**
     * Body implements Serializable, so it can be written out with Java object serialization.
     */
    public static class Body implements Serializable {
        public String merchant_name;
        public String businessimg;
        public String business_name;
        public String contacter;
        public String contacter_phone;

        public int storeid;

        public String idname_txt;
        public String person_business_txt;
        public String storename;
        public String manager;
        public String managerback;

        public String cat_name;

        /**
         * category_name is private and is read only through getCategory_name, with no setter
         * shown.
         */
        private String category_name;

        public String s_cat_name;

        private String leve;

        public String businessif;
        private String address;
        private String detail_addr;
        private String pca;

        public String getCategory_name() {
            return category_name;
        }
    }
}
