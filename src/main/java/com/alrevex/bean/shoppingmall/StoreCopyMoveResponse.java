/*
 * Response whose body splits a result into a success model, with a count and a list of sku ids,
 * and a fail model that holds only a count.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class StoreCopyMoveResponse extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class SuccessModelBean implements Serializable {
        /**
         * The count is stored apart from skuId, and nothing here makes num equal the list size.
         */
        private int num;
        private List<String> skuId;

        public int getNum() {
            return num;
        }

        public List<String> getSkuId() {
            return skuId;
        }
    }

    public static class FailModelBean implements Serializable {
        private int num;

        public int getNum() {
            return num;
        }
    }

    public static class Body implements Serializable {
        /**
         * Either model may be null when absent, so check both before reading their counts.
         */
        private SuccessModelBean successModel;
        private FailModelBean failModel;

        public SuccessModelBean getSuccessModel() {
            return successModel;
        }

        public FailModelBean getFailModel() {
            return failModel;
        }
    }
}
