/*
 * Response listing a store's accounting entries for one statistic period. The body gives the
 * store's id, name and logo, a total amount and a list of AccountingBean entries.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class UnsettleResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        /**
         * storeid : 3325
         * totalAmount : 0
         * statisticDate : 2017-06
         * accounting : [{"accountingId":"195009","settleDay":"2017-06-26","settleAmount":"300","newFlag":true},{"accountingId":"194029","settleDay":"2017-06-05","settleAmount":"200","newFlag":false}]
         */

        public String storeid;
        /**
         * totalAmount and each settleAmount are Strings; parse them before summing or comparing,
         * as the sample sends plain numbers such as 300 and 200.
         */
        public String totalAmount;
        public String storename;
        public String statisticDate;
        public String storelogo;
        public List<AccountingBean> accounting;

        public static class AccountingBean {
            /**
             * accountingId : 195009
             * settleDay : 2017-06-26
             * settleAmount : 300
             * newFlag : true
             */

            public String accountingId;
            public String settleDay;
            public String settleAmount;
            /**
             * In the sample the first entry has true and the second false, so each entry carries
             * its own flag.
             */
            public boolean newFlag;

        }
    }
}
