/*
 * Response whose body holds a value string, a per-store list, a total count and an unsettled
 * amount; each store entry carries a name, a numeric amount and a store id.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class MallMonthUnissuedAccountResponse extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String value;
        private List<StoreListBean> storeList;
        /**
         * The count and the unsettled amount are strings while each store's amount is a double, so
         * combining them requires parsing.
         */
        private String totalNum;
        private String unsettleAmount;

        public String getValue() {
            return value;
        }

        public List<StoreListBean> getStoreList() {
            return storeList;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getUnsettleAmount() {
            return unsettleAmount;
        }

        public static class StoreListBean implements Serializable {
            private String storename;
            /**
             * A double rather than a string, so decimal amounts may show binary rounding when
             * summed or displayed.
             */
            private double amount;
            private String storeid;

            public String getStorename() {
                return storename;
            }

            public double getAmount() {
                return amount;
            }

            public String getStoreid() {
                return storeid;
            }
        }
    }
}
