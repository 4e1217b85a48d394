/*
 * Response whose body carries an int branch type and a branch URL string, named as in the sample
 * JSON.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

public class StoreBranchTypeBean extends BaseMetaResponse {

    /**
     * body : {"branchType":0,"branchUrl":""}
     */

    public BodyBean body;

    public static class BodyBean {
        /**
         * branchType : 0
         * branchUrl :
         */

        public int branchType; //0分店 1 总店
        public String branchUrl;
    }
}
