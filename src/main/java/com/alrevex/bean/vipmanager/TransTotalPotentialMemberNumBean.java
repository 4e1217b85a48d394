/*
 * Response carrying member and transaction counts. Three of the six counts have getters that
 * format them through getWan, and the other three are read straight from their fields.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.text.DecimalFormat;

public class TransTotalPotentialMemberNumBean extends BaseMetaResponse {
    public Body body;

    /**
     * Values above 10000 become one-decimal numbers with 万 appended. For example, 12345 gives
     * 12345/10000.0 = 1.2345, which formats as "1.2万". 10000 and below stay plain, so 10000 gives
     * "10000".
     */
    public static String getWan(int number) {
        if (number > 10000) {
            return new DecimalFormat("0.0")
                    .format(0.0 + number / 10000.0) + "万";
        } else {
            return number + "";
        }
    }

    public static class Body {
        public int transactionNum;
        public int totalMemberNum;
        public int potentialMemberNum;
        public int increaseNum;
        public int increasePotentialMemberNum;
        public int transIncreaseNum;



        /**
         * Returns a String although the field is an int, so callers get a display value rather
         * than a number.
         */
        public String getTransactionNum() {
            return getWan(transactionNum);
        }

        public String getTotalMemberNum() {
            return getWan(totalMemberNum);
        }

        public String getPotentialMemberNum() {
            return getWan(potentialMemberNum);
        }
    }
}
