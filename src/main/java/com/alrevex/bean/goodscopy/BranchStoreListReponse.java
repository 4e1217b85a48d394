/*
 * Response whose body is a list of store entries, each with ID, name, address, logo, region text,
 * a type number and a selection flag.
 */
package com.alrevex.bean.goodscopy;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class BranchStoreListReponse extends BaseMetaResponse{

    /**
     * storeid : 2
     * storename : 平台测试1
     * pca : 广东省广州市番禺区
     */

    public List<BodyBean> body;

    public static class BodyBean {
        public String storeid;
        public String storename;
        public String address;
        public String logo;
        public String pca;
        /**
         * Every new entry starts unselected, and nothing in this class changes the flag.
         */
        public boolean isSelect = false;
        public int storeType;
    }
}
