/*
 * Response for a page of market stores. The body has the same fields as StoreBranchsBean (stores,
 * last-page flag, branch type) but is not Serializable.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class StoreMarketsBean extends BaseMetaResponse {


    /**
     * body : {"stores":[],"isLastPage":true}
     */

    public BodyBean body;

    public static class BodyBean {
        /**
         * stores : []
         * isLastPage : true
         */

        public List<StoreInfoBean> stores;
        public boolean isLastPage;
        public int branchType;
    }
}
