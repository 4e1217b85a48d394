/*
 * Response for a page of branch stores, with a StoreInfoBean list, a last-page flag and the branch
 * type.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StoreBranchsBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean implements Serializable {
        public List<StoreInfoBean> stores;
        public boolean isLastPage;
        public int branchType;
    }
}
